package com.velvotia.serveturelibrary.jobsearch.server.tempworks

import com.velvotia.serveturelibrary.jobsearch.server.ServerInitializer
import com.velvotia.serveturelibrary.model.ApiInfo
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The TempWorks job board of the app. Its URL and token are the "url" and "authtoken" credentials
 * of the TempWorks integration (api id 2); every request carries the token as x-tw-token.
 */
object TempWorksServer {

    private var baseUrl: String? = null
    private var authToken: String? = null
    private var networkInterface: TempWorksNetworkInterface? = null

    /**
     * Reads the credentials of the first TempWorks integration. Field names compare ignoring
     * case. Without such an integration the settings stay as they were.
     */
    @Synchronized
    fun initializeTempWorksService(apiInfoList: List<ApiInfo>?) {
        val credentials = apiInfoList?.firstOrNull { it.apiId == ServerInitializer.TEMPWORKS_API_ID }?.credentials ?: return
        for (credential in credentials) {
            when {
                credential.fieldName.equals("url", ignoreCase = true) -> baseUrl = credential.fieldValue
                credential.fieldName.equals("authtoken", ignoreCase = true) -> authToken = credential.fieldValue
            }
        }
        networkInterface = null
    }

    fun getTempWorksBaseUrl(): String? = baseUrl

    /**
     * Null until a TempWorks URL is known.
     */
    @Synchronized
    fun getInterface(): TempWorksNetworkInterface? {
        val url = baseUrl?.takeIf { it.isNotEmpty() }?.let { if (it.endsWith("/")) it else "$it/" } ?: return null
        if (networkInterface == null) {
            val token = authToken
            val client = OkHttpClient.Builder()
                    .addInterceptor { chain ->
                        val request = chain.request().newBuilder()
                        token?.let { request.header("x-tw-token", it) }
                        chain.proceed(request.build())
                    }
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
                    .create(TempWorksNetworkInterface::class.java)
        }
        return networkInterface
    }
}
