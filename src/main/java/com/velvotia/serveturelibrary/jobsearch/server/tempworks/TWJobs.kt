package com.velvotia.serveturelibrary.jobsearch.server.tempworks

import com.velvotia.serveturelibrary.jobsearch.model.ExternalJob

/**
 * One page of TempWorks job orders: {"data": [...]}.
 */
class TWJobs(
        val data: List<ExternalJob>? = null
)
