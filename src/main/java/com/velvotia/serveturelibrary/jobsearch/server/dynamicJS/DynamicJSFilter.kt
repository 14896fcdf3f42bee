package com.velvotia.serveturelibrary.jobsearch.server.dynamicJS

/**
 * How a dynamic search field is sent to the partner: the field with attribute attribute_id goes
 * into the request's filters under output_name. Gson reads the ids as Double.
 */
data class DynamicJSFilter(
        val output_name: String?,
        val type: String?,
        val attribute_id: Double?,
        val output_type: String?
)
