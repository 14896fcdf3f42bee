package com.velvotia.serveturelibrary.jobsearch.model

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem

/**
 * A job-search result placed on the map. jobId is the job's order id and distance its distance
 * in miles from the search location (null when unknown).
 */
data class ExternalJobLocation(
        val latLng: LatLng,
        private val title: String,
        val jobId: Long,
        val distance: Int?,
        val job: JobSearchItem
) : ClusterItem {

    override fun getPosition(): LatLng = latLng

    override fun getTitle(): String = title

    override fun getSnippet(): String? = distance?.let { "$it mi" }

    companion object {
        /**
         * A pin for the job, or null when the job has no position yet. A missing title becomes ""
         * and a missing order id 0.
         */
        fun createOrNull(job: JobSearchItem): ExternalJobLocation? =
                job.latLong?.let { ExternalJobLocation(it, job.jobTitle ?: "", job.orderId ?: 0L, job.distance, job) }
    }
}
