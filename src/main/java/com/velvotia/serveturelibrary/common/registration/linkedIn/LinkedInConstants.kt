package com.velvotia.serveturelibrary.common.registration.linkedIn

/**
 * LinkedIn sign-in (OAuth 2) and profile API endpoints and this app's registration with it. The
 * client id and secret are the app's LinkedIn credentials, which this build does not carry; they
 * are empty. LinkedIn sends the member back to REDIRECT_URI, on the app's backend.
 * A set system property "staffmark.server.base" (scheme://host:port) puts LinkedIn's hosts under
 * its /linkedin path and the backend on its host, as Server does for the app's other hosts.
 */
object LinkedInConstants {
    private val BASE = System.getProperty("staffmark.server.base")
    val AUTHURL = (BASE?.let { "$it/linkedin" } ?: "https://www.linkedin.com") + "/oauth/v2/authorization"
    val TOKENURL = (BASE?.let { "$it/linkedin" } ?: "https://www.linkedin.com") + "/oauth/v2/accessToken"
    val APIURL = (BASE?.let { "$it/linkedin" } ?: "https://api.linkedin.com") + "/v2"
    val CLIENT_ID = ""
    val CLIENT_SECRET = ""
    val SCOPE = "r_liteprofile%20r_emailaddress"
    val REDIRECT_URI = (BASE ?: "https://prod1.service.example") + "/linkedin/redirect"
}
