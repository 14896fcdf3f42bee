package com.velvotia.serveturelibrary.jobsearch.model.bullhorn

/**
 * The Bullhorn submission statuses this integration uses for an application and for a
 * withdrawal; null when the integration keeps Bullhorn's defaults.
 */
data class BHJobSubmissionMapping(
        val submitted: String? = null,
        val declined: String? = null
)
