package com.velvotia.serveturelibrary.jobsearch.model.bullhorn

/**
 * The one job order of a details answer.
 */
class BHJobDetails(
        val data: BHExternalJob? = null
)
