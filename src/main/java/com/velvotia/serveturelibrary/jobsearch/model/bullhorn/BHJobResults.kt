package com.velvotia.serveturelibrary.jobsearch.model.bullhorn

/**
 * The job orders a Bullhorn search found.
 */
class BHJobResults(
        val data: List<BHExternalJob>? = null
)
