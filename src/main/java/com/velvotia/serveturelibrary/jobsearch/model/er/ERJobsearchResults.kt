package com.velvotia.serveturelibrary.jobsearch.model.er

/**
 * The ER job board's open positions of one marketplace.
 */
class ERJobsearchResults(
        val results: List<ERJob>? = null
)
