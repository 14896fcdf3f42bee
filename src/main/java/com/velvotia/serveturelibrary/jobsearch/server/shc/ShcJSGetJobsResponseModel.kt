package com.velvotia.serveturelibrary.jobsearch.server.shc

import com.velvotia.serveturelibrary.jobsearch.server.dynamicJS.DynamicJSGetJobsResponseModel

/**
 * The backend's job search answer for SHC: the partner's answer wrapped in "results".
 */
class ShcJSGetJobsResponseModel(
        val results: DynamicJSGetJobsResponseModel? = null
)
