package com.velvotia.serveturelibrary.provider.presenter

import com.google.gson.JsonParser
import com.google.gson.internal.LinkedTreeMap
import com.velvotia.serveturelibrary.model.response.MobilePartner
import io.reactivex.Single
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.TimeUnit

/**
 * Signs the worker in to the employee portal (mobile partner 4) with the OAuth client
 * credentials of the partner's auth_info, and builds the portal address to open with the token.
 * Shared by the main screen's more menu and the Home menu.
 */
object EmployeePortalAuthorization {

    const val EMPLOYEE_PORTAL_PARTNER_ID = 4

    private val client = OkHttpClient.Builder()
        .connectTimeout(60, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .build()

    /**
     * The token request: a form POST to loginUrl; the answer's access_token.
     */
    @JvmStatic
    fun requestAccessToken(loginUrl: String, grantType: String, clientId: String, clientSecret: String, clinicianId: String): Single<String> =
        Single.fromCallable {
            val form = FormBody.Builder()
                .add("grant_type", grantType)
                .add("client_id", clientId)
                .add("client_secret", clientSecret)
                .add("clinician_id", clinicianId)
                .build()
            client.newCall(Request.Builder().url(loginUrl).post(form).build()).execute().use { response ->
                val body = response.body?.string()
                check(response.isSuccessful && body != null) { "Employee portal sign-in failed (${response.code})" }
                val token = JsonParser.parseString(body).asJsonObject.get("access_token")
                check(token != null && !token.isJsonNull) { "Employee portal sign-in returned no token" }
                token.asString
            }
        }

    /**
     * The portal page to open once signed in: the partner's access_url with the token and the
     * worker's external employee id.
     */
    @JvmStatic
    fun portalUrl(callbackUrl: String, accessToken: String, extEmployeeId: String?): String =
        callbackUrl + (if (callbackUrl.contains("?")) "&" else "?") +
            "access_token=" + accessToken + "&employee_id=" + (extEmployeeId ?: "")

    /**
     * The sign-in values of the partner: (url, grantType, clientId, clientSecret, clinicianId),
     * or null when its auth_info is incomplete.
     */
    @JvmStatic
    fun credentialsOf(partner: MobilePartner): List<String>? {
        val authInfo = partner.partnerInfo?.get("auth_info") as? LinkedTreeMap<*, *> ?: return null
        val params = authInfo["params"] as? LinkedTreeMap<*, *> ?: return null
        val values = listOf(authInfo["url"], params["grantType"], params["clientId"], params["clientSecret"], params["clinicianId"])
        return if (values.all { it != null }) values.map { it.toString() } else null
    }
}
