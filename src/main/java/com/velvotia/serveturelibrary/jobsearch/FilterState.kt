package com.velvotia.serveturelibrary.jobsearch

/**
 * What a Bold job search asked for, kept so the local filters can be applied to its results.
 * queryParameters are the parameters sent to the server (city, state, postalCode, radius,
 * keywords, ...); otherLocalFilters are only applied on the device (payRate, refCity, ...).
 */
data class FilterState(
        val queryParameters: Map<String, Any?>,
        val showRemote: Boolean,
        val closest: Boolean,
        val otherLocalFilters: Map<String, Any>?
)
