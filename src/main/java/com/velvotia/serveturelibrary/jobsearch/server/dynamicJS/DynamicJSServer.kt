package com.velvotia.serveturelibrary.jobsearch.server.dynamicJS

import com.velvotia.serveturelibrary.util.DataManager
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The job-search partner's own server. Its base URL is the partner's base_url, stored under
 * "dyanmic_js_base_url" before each search; the interface is built again when that URL changes.
 */
object DynamicJSServer {

    private const val BASE_URL_KEY = "dyanmic_js_base_url"

    private var baseUrl: String? = null
    private var networkInterface: DynamicJSNetworkInterface? = null

    /**
     * Null while no base URL is stored.
     */
    @Synchronized
    fun getDynamicJSNetworkInterface(): DynamicJSNetworkInterface? {
        val storedUrl = DataManager.stringValueWithKey(BASE_URL_KEY)
        if (storedUrl.isNullOrEmpty()) return null
        // Retrofit needs a base URL with a path to end in a slash.
        val url = if (storedUrl.endsWith("/")) storedUrl else "$storedUrl/"
        if (networkInterface == null || url != baseUrl) {
            val client = OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build()
            networkInterface = Retrofit.Builder()
                    .client(client)
                    .baseUrl(url)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(DynamicJSNetworkInterface::class.java)
            baseUrl = url
        }
        return networkInterface
    }
}
