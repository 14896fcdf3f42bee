package com.velvotia.serveturelibrary.jobsearch.model

import com.velvotia.serveturelibrary.model.AvailableListItem
import com.velvotia.serveturelibrary.model.Request

/**
 * A Bold job the worker has applied to, listed among the worker's interests. It is no internal
 * job and has no request; opening it shows the job-search details of jobSearchItem.
 */
class AppliedBoldJob(
        val jobSearchItem: BoldJobSearchItem
) : AvailableListItem {

    override fun isJob(): Boolean = false

    override fun getJobId(): Int = 0

    override fun getJobInstanceId(): Int = 0

    override fun getRequest(): Request? = null
}
