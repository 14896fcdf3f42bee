package com.velvotia.serveturelibrary.jobsearch.model.bullhorn

/**
 * A Bullhorn job search answer: {"results": {"data": [...]}}.
 */
class BHJobResponse(
        val results: BHJobResults? = null
)
