package com.velvotia.serveturelibrary.jobsearch.presenter

import android.content.Context
import android.location.Geocoder
import android.location.Location
import com.google.android.gms.maps.model.LatLng
import com.velvotia.serveturelibrary.jobsearch.model.BaseJobSearchItem
import com.velvotia.serveturelibrary.jobsearch.model.FilterCategory
import com.velvotia.serveturelibrary.jobsearch.model.JobSearchItem
import com.velvotia.serveturelibrary.jobsearch.model.rgs.RGSExternalJob
import com.velvotia.serveturelibrary.jobsearch.screen.FilterScreen
import com.velvotia.serveturelibrary.model.City
import com.velvotia.serveturelibrary.repository.GeocodeCache
import com.velvotia.serveturelibrary.util.MapCalculation
import java.util.Locale

/**
 * Applies the job-search filters (pay, city, radius, category, remote, closest) to search results
 * and derives the city, category and title lists offered for them. One instance serves the whole
 * app; the screen last added gets the results of filterList.
 */
class FilterPresenter(
        private val mapCalculation: MapCalculation,
        private val geocodeCache: GeocodeCache,
        private val context: Context
) {
    private var screen: FilterScreen? = null

    fun addView(screen: FilterScreen) {
        this.screen = screen
    }

    //region Filtering

    /**
     * Filters a fresh server result. A job without a distance passes the distance filter, as its
     * distance is only known after geocoding.
     */
    fun filterSearchResult(
            jobs: List<JobSearchItem>,
            filterPay: Int?,
            filterCity: City?,
            filterClosest: Boolean,
            distance: Int? = null
    ): List<JobSearchItem> {
        var result = jobs.filter { it.paysAtLeast(filterPay) && it.isIn(filterCity) }
        if (distance != null) result = result.filter { it.distance == null || it.distance!! <= distance }
        return if (filterClosest) result.sortedWith(JobSearchItem.DISTANCE_COMPARATOR) else result
    }

    /**
     * Filters the loaded jobs and hands the outcome to the screen: the jobs with their distances
     * recounted from currentLocation (when given), the filtered list, and the list to show,
     * ordered by distance when filterClosest is set. Remote jobs are kept.
     */
    fun filterList(
            filterPay: Int?,
            filterCity: City?,
            filterRadius: Int?,
            filterClosest: Boolean?,
            filterCategory: FilterCategory?,
            searchList: MutableList<JobSearchItem>,
            recountedList: MutableList<JobSearchItem>,
            eRecruitId: Int?,
            currentLocation: Location?,
            filterOnlyQualified: Boolean?
    ) {
        val recounted = currentLocation?.let { location ->
            (if (recountedList.isNotEmpty()) recountedList else searchList).toMutableList().also {
                recountDistances(it, LatLng(location.latitude, location.longitude))
                screen?.setRecountedList(it)
            }
        } ?: recountedList
        val filtered = returnFilteredList(filterPay, filterCity, filterRadius, filterClosest, true, filterCategory,
                searchList, recounted, null, eRecruitId, filterOnlyQualified)
        screen?.changeFilteredList(filtered)
        if (filterClosest == true) screen?.changeListByClosest(filtered.toMutableList())
        else screen?.filterList(filtered.toMutableList(), false)
    }

    /**
     * The jobs that pass every filter. They are taken from recountedList when it holds any (their
     * distances were recounted from the chosen place), else from searchList. A location given
     * here first recounts the distances of the jobs with a known position. The radius counts from
     * the chosen city when it has coordinates (it is geocoded once for that), else it keeps the
     * distances the jobs have. Remote jobs ignore the radius when filterShowRemote is set and are
     * dropped otherwise. With filterOnlyQualified and an eRecruit id, only jobs owned by that
     * eRecruit id remain.
     */
    fun returnFilteredList(
            filterPay: Int?,
            filterCity: City?,
            filterRadius: Int?,
            filterClosest: Boolean?,
            filterShowRemote: Boolean?,
            filterCategory: FilterCategory?,
            searchList: MutableList<JobSearchItem>,
            recountedList: MutableList<JobSearchItem>,
            location: Location?,
            eRecruitId: Int?,
            filterOnlyQualified: Boolean?
    ): List<JobSearchItem> {
        val source = if (recountedList.isNotEmpty()) recountedList.toList() else searchList.toList()
        location?.let { recountDistances(source, LatLng(it.latitude, it.longitude)) }
        val cityCenter = filterCity?.let { cityCoordinates(it) }

        var result = source.filter { it.paysAtLeast(filterPay) && it.isIn(filterCity) && it.isFiledUnder(filterCategory) }
        if (filterShowRemote != true) result = result.filterNot { it.isRemote() }
        if (filterRadius != null) {
            result = result.filter { job ->
                if (job.isRemote()) return@filter true
                val distance = cityCenter?.let { center -> job.position()?.let { mapCalculation.countDistance(it, center) } }
                        ?: job.distance
                distance != null && distance <= filterRadius
            }
        }
        if (filterOnlyQualified == true && eRecruitId != null) result = result.filter { it.primaryOwnerId == eRecruitId }
        return if (filterClosest == true) result.sortedWith(JobSearchItem.DISTANCE_COMPARATOR) else result
    }

    //endregion

    //region Lists offered by the filters

    /**
     * The distinct cities of the jobs (by name and region, ignoring case), sorted by name.
     */
    fun mapCities(jobs: List<JobSearchItem>): MutableList<City> =
            jobs.filter { !it.municipality.isNullOrBlank() }
                    .distinctBy { "${it.municipality?.lowercase()}|${it.region?.lowercase()}" }
                    .map { City(it.municipality, it.region, it.postalCode) }
                    .sortedBy { it.name?.lowercase() }
                    .toMutableList()

    /**
     * The distinct categories the jobs are filed under, sorted by name.
     */
    fun mapCategories(jobs: List<JobSearchItem>): MutableList<FilterCategory> =
            jobs.flatMap { (it as? BaseJobSearchItem)?.categories ?: emptyList() }
                    .filter { it.name != null }
                    .distinctBy { it.id ?: it.name }
                    .sortedBy { it.name?.lowercase() }
                    .toMutableList()

    /**
     * The distinct job titles, offered as search suggestions.
     */
    fun mapTitles(jobs: List<JobSearchItem>): MutableList<String> =
            jobs.mapNotNull { it.jobTitle?.trim() }.filter { it.isNotEmpty() }.distinct().toMutableList()

    //endregion

    private fun JobSearchItem.paysAtLeast(filterPay: Int?): Boolean {
        val rate = payRate
        return filterPay == null || filterPay <= 0 || rate == null || rate == 0.0 || rate >= filterPay
    }

    private fun JobSearchItem.isIn(city: City?): Boolean =
            city == null || (municipality.equals(city.name, ignoreCase = true) &&
                    (city.region.isNullOrEmpty() || region.isNullOrEmpty() || region.equals(city.region, ignoreCase = true)))

    private fun JobSearchItem.isFiledUnder(category: FilterCategory?): Boolean =
            category == null || (this as? BaseJobSearchItem)?.categories?.any {
                if (category.id != null) it.id == category.id else it.name == category.name
            } == true

    private fun JobSearchItem.isRemote(): Boolean = (this as? RGSExternalJob)?.isRemote == true

    /**
     * The job's position: its own, else the one geocoded for it before.
     */
    private fun JobSearchItem.position(): LatLng? = latLong ?: geocodeCache.getExternalJobLocation(orderId)

    private fun recountDistances(jobs: List<JobSearchItem>, from: LatLng) {
        jobs.forEach { job -> job.position()?.let { job.distance = mapCalculation.countDistance(it, from) } }
    }

    /**
     * The city's coordinates, geocoded on first use and then kept on the city.
     */
    private fun cityCoordinates(city: City): LatLng? {
        city.coordinates?.let { return it }
        val query = listOfNotNull(city.name, city.region, city.postalCode).filter { it.isNotBlank() }.joinToString(", ")
        if (query.isEmpty()) return null
        val address = try {
            @Suppress("DEPRECATION")
            Geocoder(context, Locale.getDefault()).getFromLocationName(query, 1)?.firstOrNull()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        return address?.let { LatLng(it.latitude, it.longitude) }?.also { city.coordinates = it }
    }
}
