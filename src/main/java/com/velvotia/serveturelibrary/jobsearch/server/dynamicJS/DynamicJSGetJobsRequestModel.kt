package com.velvotia.serveturelibrary.jobsearch.server.dynamicJS

/**
 * A job search sent to the partner: around a position or in a state and municipality, within
 * distance miles, one page of results, with the partner filters keyed by their output names.
 * order_id is the candidate's external employee id, when signed in.
 */
data class DynamicJSGetJobsRequestModel(
        val order_id: Int?,
        val latitude: Double?,
        val longitude: Double?,
        val distance: Int?,
        val page: Int,
        val results_per_page: Int,
        val filters: HashMap<String?, Any?>,
        val state: String,
        val municipality: String?
)
