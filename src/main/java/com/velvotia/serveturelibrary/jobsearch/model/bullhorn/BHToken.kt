package com.velvotia.serveturelibrary.jobsearch.model.bullhorn

/**
 * The answer of Bullhorn's OAuth token request; the access token opens a REST session.
 */
class BHToken(
        val access_token: String? = null
)
