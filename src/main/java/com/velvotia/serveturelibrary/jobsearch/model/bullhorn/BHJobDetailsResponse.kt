package com.velvotia.serveturelibrary.jobsearch.model.bullhorn

/**
 * A Bullhorn job order fetched by id: {"results": {"data": {...}}}.
 */
class BHJobDetailsResponse(
        val results: BHJobDetails? = null
)
