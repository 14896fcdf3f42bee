/*
 * Holds process-wide connection state for a partner REST service in a companion object. The auth
 * Retrofit interface is built once when the companion initializes. initializeESService then reads
 * client credentials and the REST base URL from the matching partner's info map and requests a
 * token. That token is stored through DataManager with its expiry and announced on the EventBus.
 * getEmployStreamRestInterface can build the REST interface only after the base URL is set, and it
 * gives an AuthenticationInterceptor the credentials held at that moment.
 */
package com.velvotia.serveturelibrary.employstream

import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.itkacher.okhttpprofiler.OkHttpProfilerInterceptor
import com.velvotia.serveturelibrary.eventBus.EventBus
import com.velvotia.serveturelibrary.eventBus.provider.EmployStreamAuthenticatedEvent
import com.velvotia.serveturelibrary.model.response.MobilePartner
import com.velvotia.serveturelibrary.util.DataManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.Calendar

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class EmployStreamServer {

    companion object {
        /**
         * Partner id whose info map supplies the credentials and the REST base URL.
         */
        private const val ES_MOBILE_PARTNER_ID = 1
        /**
         * Null until getEmployStreamRestInterface first runs with a non-empty REST_BASEURL, and
         * then cached.
         */
        private var employStreamRestNetworkInterface: EmployStreamRestNetworkInterface? = null
        /**
         * Assigned in the companion init, which runs before any companion member is used, so it is
         * always set when authenticateESService reads it.
         */
        private lateinit var employStreamAuthNetworkInterface: EmployStreamAuthNetworkInterface
        /**
         * Empty means not configured, and getEmployStreamRestInterface returns null while it stays
         * empty.
         */
        private var REST_BASEURL = ""
        /**
         * Stays false unless partner 24's info carries the flag.
         */
        private var is_tel_remote_job = false

        /**
         * Credentials from the last initializeESService call for the matching partner; they are
         * read when the REST client is first built.
         */
        private var clientId = ""
        private var clientSecret = ""
        private var audience = ""
        private var grantType = ""
        private var landingPage = ""

        /**
         * Runs once, on first use of the companion. Redirects aren't followed, so a 3xx comes back
         * as the response.
         */
        init {
            // Request bodies of this client carry the client secret, so they are not logged
            val client = OkHttpClient.Builder()
                    .addInterceptor(HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.HEADERS })
                    .followRedirects(false)
                    .build()

            // The underscore naming policy maps snake_case JSON keys to camelCase properties, such
            // as expires_in to expiresIn, and parsing is lenient. The base URL is the system
            // property when set, else AUTH_BASEURL.
            val retrofit = Retrofit.Builder()
                    .client(client)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(GsonBuilder()
                            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                            .setLenient().create()))
                    .baseUrl(System.getProperty("staffmark.server.base", AUTH_BASEURL))
                    .build()

            employStreamAuthNetworkInterface = retrofit.create(EmployStreamAuthNetworkInterface::class.java)
        }

        fun getEmployStreamRestInterface(): EmployStreamRestNetworkInterface? {
            // Built lazily and only once, because the null check keeps the first instance.
            // Credentials changed by a later initializeESService call therefore don't reach its
            // AuthenticationInterceptor.
            if (employStreamRestNetworkInterface == null && REST_BASEURL != "") {

                val gson = GsonBuilder()
                        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                        .setLenient().create()

                // Logs full bodies and adds a profiler and the authentication interceptor, which
                // run in the order added.
                val client = OkHttpClient.Builder()
                        .addInterceptor(HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BODY })
                        .addInterceptor(OkHttpProfilerInterceptor())
                        .addInterceptor(AuthenticationInterceptor(employStreamAuthNetworkInterface, clientId, clientSecret, audience,
                                grantType, landingPage))
                        .followRedirects(false)
                        .build()

                val retrofit = Retrofit.Builder()
                        .client(client)
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create(gson))
                        .baseUrl(REST_BASEURL)
                        .build()

                employStreamRestNetworkInterface = retrofit.create(EmployStreamRestNetworkInterface::class.java)
            }

            return employStreamRestNetworkInterface
        }

        /**
         * A null list does nothing. Entries are scanned in order, so if two carry
         * ES_MOBILE_PARTNER_ID the later one's values win and authentication starts for each.
         */
        fun initializeESService(mobilePartners: List<MobilePartner>?) {
            if(mobilePartners != null) {
                mobilePartners.forEach {
                    val partnerInfo = it.getPartnerInfo()
                    if(it.getPartnerId() == ES_MOBILE_PARTNER_ID && partnerInfo != null) {
                            // client_id, client_secret, audience, grant_type and custom_url must
                            // be present as strings or the cast throws. landing_page is optional
                            // and keeps its earlier value when absent.
                            clientId = partnerInfo["client_id"] as String
                            clientSecret = partnerInfo["client_secret"] as String
                            audience = partnerInfo["audience"] as String
                            grantType = partnerInfo["grant_type"] as String
                        if (partnerInfo["landing_page"] != null) landingPage = partnerInfo["landing_page"] as String

                            // The "staffmark.server.base" setting replaces the host, as in Server.java
                            REST_BASEURL = (partnerInfo["custom_url"] as String).let { url ->
                                System.getProperty("staffmark.server.base")?.let { it + java.net.URI(url).rawPath } ?: url }
                        // REST_BASEURL is set before authentication starts. With the property set
                        // to P and a custom_url whose path is /api/v1/, it becomes P/api/v1/.
                        authenticateESService(clientId, clientSecret, audience, grantType, landingPage)
                    }

                    if(it.getPartnerId() == 24 && partnerInfo != null) {
                        val is_tel_remote = partnerInfo["is_tele_remote_job_search"]
                        // The flag changes only when the key exists, and its value must then be a
                        // Boolean.
                        if (is_tel_remote != null) is_tel_remote_job = is_tel_remote as Boolean
                    }

                }
            }
        }

        fun is_tel_remote(): Boolean {
            return is_tel_remote_job
        }

        /**
         * True when a non-empty token and a non-zero expiry are stored; it doesn't check whether
         * that expiry has passed.
         */
        fun isEmployStreamServerHasTokens(): Boolean {
            return (DataManager.stringValueWithKey("ESApiTokenKey") != null
                    && DataManager.stringValueWithKey("ESApiTokenKey") != ""
                    && DataManager.longValueWithKey("ESApiTokenExpirationKey") != 0L)
        }

        /**
         * Expiry is in epoch milliseconds. Zero means none is stored and counts as not expired.
         */
        fun isEmployStreamServerExpired(): Boolean {
            return (DataManager.longValueWithKey("ESApiTokenExpirationKey") != 0L &&
                DataManager.longValueWithKey("ESApiTokenExpirationKey") <= Calendar.getInstance().time.time)
        }

        private fun authenticateESService(clientId: String, clientSecret: String, audience: String, grantType: String, landingPage: String?) {
            // The landing page is saved even when no new token is requested.
            DataManager.putStringValueWithKey("landing_page", landingPage)

            // Any stored token, expired or not, skips the request, and the else branch posts the
            // event at once.
            if (!isEmployStreamServerHasTokens()) {
                val parameters = HashMap<String, String>()
                parameters["client_id"] = clientId
                parameters["client_secret"] = clientSecret
                parameters["audience"] = audience
                parameters["grant_type"] = grantType

                // The request runs on the IO scheduler, and its result is handled on the main
                // thread.
                employStreamAuthNetworkInterface.getAuthTokenRx(parameters)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                {response ->
                                    if (response.isSuccessful) {
                                        val esAuthResponse = response.body()

                                        if (esAuthResponse != null) {
                                            // The 'Bearer ' prefix is stored with the token. The
                                            // expiry is now plus expiresIn seconds in
                                            // milliseconds, so expiresIn 3600 gives now +
                                            // 3,600,000.
                                            DataManager.putStringValueWithKey("ESApiTokenKey", "Bearer " + esAuthResponse.accessToken)
                                            DataManager.putLongValueWithKey("ESApiTokenExpirationKey", Calendar.getInstance().time.time + esAuthResponse.expiresIn * 1000)

                                            // Posted only after both values are stored. A failed
                                            // response, a null body or an error stores and posts
                                            // nothing.
                                            EventBus.instance.putESAuthenticationFinishedEvent(EmployStreamAuthenticatedEvent())
                                        }
                                    }

                                },
                                { error ->
                                    error.printStackTrace()

                                }
                        )
            } else {
                EventBus.instance.putESAuthenticationFinishedEvent(EmployStreamAuthenticatedEvent())
            }
        }

        /**
         * A const is inlined at compile time, so init can use it even though it is declared later.
         */
        private const val AUTH_BASEURL = "https://auth-api.example"
    }
}
