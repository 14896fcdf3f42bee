/*
 * Adds coordinates to job search results and, given a reference point, the distance to each job.
 * Each job is checked in the geocode cache first and otherwise geocoded over the network, with
 * fresh results saved back to the cache. Lookups run on the io scheduler and mapping on the
 * computation scheduler. When the config hides addresses, no stream is returned at all.
 */
package com.velvotia.serveturelibrary.repository

import com.google.android.gms.maps.model.LatLng
import com.velvotia.serveturelibrary.jobsearch.model.JobSearchItem
import com.velvotia.serveturelibrary.server.GoogleGeocode
import com.velvotia.serveturelibrary.server.Server
import com.velvotia.serveturelibrary.util.DataManager
import com.velvotia.serveturelibrary.util.MapCalculation
import com.velvotia.serveturelibrary.util.debugPrint

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import retrofit2.Response

class GeocodeRepositoryImpl(
    private val mapCalculation: MapCalculation,
    private val geocodeCache: GeocodeCache,
    private val geoApiKey: String,
) : GeocodeRepository {
    override fun calculateLocations(
        searchResults: List<JobSearchItem>,
        latLngRef: LatLng?,
    ): Observable<JobSearchItem>? {
        // Returns null rather than an empty Observable when isSuperHideAddress is set, so callers
        // must check for null.
        return if (DataManager.configInfo.isSuperHideAddress) return null else {
            debugPrint("calculateLocations")
            val withLocations: Observable<JobSearchItem> = Observable.fromIterable(searchResults)
            // flatMap merges the per-job streams, so jobs can be emitted in a different order from
            // searchResults.
            withLocations
                .flatMap { job ->
                    Observable.defer {
                        // Has this been geocoded already
                        val cached = geocodeCache.getExternalJobLocation(job.orderId)
                        // defer postpones the cache check until subscription, so it runs on the io
                        // scheduler set below along with the network call.
                        if (cached != null) return@defer Observable.just(cached)

                        // Else look up the job location
                        Server.getGeoInterface().geocodeRx(
                            job.locationName,
                            geoApiKey,
                        )
                    }
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.computation())
                        .map { item ->
                            val latLong: LatLng? = when (item) {
                                is LatLng -> item
                                is Response<*> -> {
                                    val location = extractLatLongFromResponse(item)
                                    // Jobs without an orderId are still geocoded but are not
                                    // cached.
                                    job.orderId?.let { geocodeCache.saveExternalJobLocation(it, location) }
                                    location
                                }
                                else -> null
                            }

                            // Position and distance are set only when both points are known;
                            // otherwise the job passes through with its fields unchanged.
                            if (latLong != null && latLngRef != null) {
                                setGeodataOnJob(latLong, latLngRef, job)
                            }
                            job
                        }
                        .onErrorReturn {
                            debugPrint("ERROR ${job.locationName} ")
                            job
                        }
                }
        }
    }

    private fun extractLatLongFromResponse(it: Response<*>): LatLng? {
        // Uses only the first result's location. It yields null if the body is not a
        // GoogleGeocode, has no results, or lacks any nested field.
        return (it.body() as? GoogleGeocode)?.results?.firstOrNull()?.geometry?.location?.run {
            LatLng(lat, long)
        }
    }

    private fun setGeodataOnJob(
        latLong: LatLng,
        latLngRef: LatLng,
        it: JobSearchItem,
    ) {
        // Changes the passed job in place instead of making a copy.
        val distanceToJob = mapCalculation.countDistance(latLong, latLngRef)
        it.latLong = latLong
        it.distance = distanceToJob
    }
}
