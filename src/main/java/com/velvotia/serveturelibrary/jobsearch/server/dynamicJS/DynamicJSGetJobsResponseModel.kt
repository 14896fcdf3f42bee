package com.velvotia.serveturelibrary.jobsearch.server.dynamicJS

import com.google.gson.annotations.SerializedName

/**
 * The partner's job search answer: {"orders": [...]}.
 */
class DynamicJSGetJobsResponseModel(
        @SerializedName("orders") val orders: List<DynamicJSExternalJob>? = null
)
