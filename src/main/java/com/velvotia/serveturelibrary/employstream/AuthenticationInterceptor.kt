package com.velvotia.serveturelibrary.employstream

import com.velvotia.serveturelibrary.util.DataManager

import java.io.IOException
import java.util.Calendar

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Puts the stored EmployStream bearer token on every request. When no token is stored, or the
 * stored one has expired, a new one is fetched first, on the calling thread, with the client
 * credentials this interceptor was built with. landingPage is accepted for the caller's
 * signature; no request carries it.
 */
class AuthenticationInterceptor(
    private val authNetworkInterface: EmployStreamAuthNetworkInterface,
    private val clientId: String,
    private val clientSecret: String,
    private val audience: String,
    private val grantType: String,
    landingPage: String
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        if (!EmployStreamServer.isEmployStreamServerHasTokens() || EmployStreamServer.isEmployStreamServerExpired()) {
            refreshToken()
        }

        val request = chain.request().newBuilder()
        // The stored value already carries the "Bearer " prefix.
        val token = DataManager.stringValueWithKey("ESApiTokenKey")
        if (!token.isNullOrEmpty()) request.header("Authorization", token)
        return chain.proceed(request.build())
    }

    /**
     * Stores the new token as EmployStreamServer does, with its expiry as an epoch-millisecond
     * time. A failed answer leaves the stored values as they were.
     */
    private fun refreshToken() {
        val parameters = HashMap<String, String>()
        parameters["client_id"] = clientId
        parameters["client_secret"] = clientSecret
        parameters["audience"] = audience
        parameters["grant_type"] = grantType

        val response = try {
            authNetworkInterface.getAuthTokenRx(parameters).blockingFirst()
        } catch (e: RuntimeException) {
            throw (e.cause as? IOException) ?: e
        }
        val esAuthResponse = response.body()
        if (response.isSuccessful && esAuthResponse != null) {
            DataManager.putStringValueWithKey("ESApiTokenKey", "Bearer " + esAuthResponse.accessToken)
            DataManager.putLongValueWithKey("ESApiTokenExpirationKey",
                    Calendar.getInstance().time.time + esAuthResponse.expiresIn * 1000)
        }
    }
}
