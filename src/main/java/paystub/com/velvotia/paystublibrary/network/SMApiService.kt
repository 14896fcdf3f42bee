/*
 * Declares one POST endpoint that sends pay-and-hours parameters and returns SMPayAndHours.
 * create() builds a client that reads DataManager's auth token on every request and adds it as the
 * Authorization header. The base URL is read once, when create() runs.
 */
package paystub.com.serveture.paystublibrary.network

import io.reactivex.Observable

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import paystub.com.serveture.paystublibrary.network.model.sm.SMPayAndHours
import paystub.com.serveture.paystublibrary.network.model.sm.SMPayAndHoursParams
import paystub.com.serveture.paystublibrary.util.DataManager

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST

interface SMApiService {
    /**
     * Gson serializes params into the JSON request body, so its fields decide what the server
     * receives.
     */
    @POST("Api/WorkN/User/PayAndHours")
    fun getSMPayAnyHours(@Body params: SMPayAndHoursParams): Observable<SMPayAndHours>

    companion object {

        private const val AUTHORIZATION_HEADER = "Authorization"

        fun create(): SMApiService {
            // A null token is sent as an empty Authorization value. The safe calls end in !!, so a
            // missing request would throw instead of being skipped.
            val headerAuthorizationInterceptor = Interceptor { chain ->
                val newBuilder = chain?.request()?.newBuilder()
                val request = newBuilder?.addHeader(AUTHORIZATION_HEADER, DataManager.getInstance().authToken ?: "")
                    ?.build()
                chain.proceed(
                    request!!
                )
            }
            // The logger is added first, so it receives each request before Authorization is
            // attached. The redaction masks that header in any log line that shows it.
            val okHttpLogging = HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY)
            // keep the auth token out of the logs
            okHttpLogging.redactHeader(AUTHORIZATION_HEADER)

            // No timeouts are set here, so OkHttp's defaults apply, unlike the 60-second limits in
            // the Bold clients.
            val httpClient = OkHttpClient.Builder()
                .addInterceptor(okHttpLogging)
                .addInterceptor(headerAuthorizationInterceptor)
                .build()

            var retrofit = Retrofit.Builder().client(httpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())

            // A null baseURL becomes "", which Retrofit rejects, so build() throws until
            // DataManager has a base URL.
            retrofit = retrofit.baseUrl(DataManager.getInstance().baseURL ?: "")

            return retrofit.build().create(SMApiService::class.java)
        }
    }

}
