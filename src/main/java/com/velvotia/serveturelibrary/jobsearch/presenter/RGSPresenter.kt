package com.velvotia.serveturelibrary.jobsearch.presenter

import android.location.Location
import com.velvotia.serveturelibrary.jobsearch.model.JobSearchItem
import com.velvotia.serveturelibrary.util.LocationUtil
import kotlin.math.roundToInt

/**
 * Prepares WorkN (RGS) search results for the screen.
 */
class RGSPresenter {

    /**
     * Sets each job's distance in whole miles from location. Only jobs in the searched state (or
     * with no state) that have a position get one; the others keep theirs, so a job elsewhere
     * shows no distance. Without a location nothing changes.
     */
    fun calculateDistances(location: Location?, state: String, jobs: ArrayList<JobSearchItem>) {
        if (location == null) return
        jobs.forEach { job ->
            val position = job.latLong
            val region = job.region
            if (position != null && (region.isNullOrEmpty() || region.equals(state, ignoreCase = true))) {
                val meters = FloatArray(1)
                Location.distanceBetween(location.latitude, location.longitude, position.latitude, position.longitude, meters)
                job.distance = LocationUtil.meterToMile(meters[0].toDouble()).roundToInt()
            }
        }
    }

    /**
     * Keeps the jobs whose brand is one of the app's brands; brandCode lists them separated by
     * commas, e.g. "staffmark,arna". Brands compare ignoring case. Without brand codes every job
     * is kept.
     */
    fun filterByBrandCodes(jobs: ArrayList<JobSearchItem>, brandCode: String?): List<JobSearchItem> {
        val brands = brandCode?.split(",")?.map { it.trim() }?.filter { it.isNotEmpty() }
        if (brands.isNullOrEmpty()) return jobs
        return jobs.filter { job -> brands.any { it.equals(job.brandCode, ignoreCase = true) } }
    }
}
