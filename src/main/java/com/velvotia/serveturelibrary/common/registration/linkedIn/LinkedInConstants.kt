package com.velvotia.serveturelibrary.common.registration.linkedIn

/**
 * LinkedIn sign-in (OAuth 2) endpoints and this app's registration with it. The client id and
 * secret are the app's LinkedIn credentials, which this build does not carry; they are empty.
 * LinkedIn sends the member back to REDIRECT_URI, on the app's backend.
 */
object LinkedInConstants {
    val AUTHURL = "https://www.linkedin.com/oauth/v2/authorization"
    val TOKENURL = "https://www.linkedin.com/oauth/v2/accessToken"
    val CLIENT_ID = ""
    val CLIENT_SECRET = ""
    val SCOPE = "r_liteprofile%20r_emailaddress"
    val REDIRECT_URI = "https://prod1.service.example/linkedin/redirect"
}
