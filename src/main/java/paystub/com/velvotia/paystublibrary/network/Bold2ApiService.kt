/*
 * Declares the endpoints for listing paychecks, fetching one paycheck's detail and logging on, all
 * returning RxJava Observables. create() builds an OkHttp client whose interceptors run in this
 * order: logging, then the auth header, then the profiler. The header name, token and base URL all
 * come from DataManager. Header name and token are read per request, while the base URL and the
 * name to redact are read once when create() runs.
 */
package paystub.com.serveture.paystublibrary.network

import com.itkacher.okhttpprofiler.OkHttpProfilerInterceptor

import io.reactivex.Observable

import java.util.HashMap
import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import paystub.com.serveture.paystublibrary.network.model.bold.Bold2TokenResponse
import paystub.com.serveture.paystublibrary.network.model.bold.BoldPaycheck
import paystub.com.serveture.paystublibrary.network.model.bold.BoldPaycheckResponse
import paystub.com.serveture.paystublibrary.util.DataManager

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface Bold2ApiService {
    @GET("/WebApp/api/paycheck/{applicantId}")
    fun getBold2PayChecks(@Path("applicantId") applicantId: String): Observable<BoldPaycheckResponse>

    @GET("/WebApp/api/paycheck/{applicantId}/{checkId}/detail")
    fun getBold2PayCheckDetails(
        @Path("applicantId") applicantId: String,
        @Path("checkId") checkId: String
    ): Observable<BoldPaycheck>

    /**
     * Gson serializes the map into a JSON object for the body, so the keys and values of the map
     * decide the request fields.
     */
    @POST("/WebApp/api/domains/WoodPersonnel/logon")
    fun login(@Body loginRequest: HashMap<String, Any>): Observable<Bold2TokenResponse>

    companion object {
        fun create(): Bold2ApiService {
            // HEADERS logs request and response headers but not bodies. The redacted name is the
            // one held by DataManager when create() runs; a name set later is not masked.
            val okHttpLogging = HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.HEADERS)
            // keep the auth token out of the logs
            DataManager.getInstance().authHeaderName?.let { okHttpLogging.redactHeader(it) }
            // Rebuilds each request with the header whose name and value DataManager holds at send
            // time.
            val headerAuthorizationInterceptor = Interceptor { chain ->
                var request = chain.request()
                // A null name becomes "", and OkHttp's addHeader rejects an empty header name.
                // authHeaderName therefore has to be set before requests are sent. A null token
                // simply yields an empty header value.
                val headerString = DataManager.getInstance().authHeaderName ?: ""
                val tokenString = DataManager.getInstance().authToken ?: ""
                val newHeader = request.newBuilder().addHeader(headerString, tokenString).build()
                request = newHeader
                chain.proceed(request)
            }

            // The profiler is added after the auth interceptor, so it sees requests that already
            // carry the token. Connect, read and write each wait up to 60 seconds.
            val httpClient = OkHttpClient.Builder()
                .addInterceptor(okHttpLogging)
                    .addInterceptor(headerAuthorizationInterceptor)
                    .addInterceptor(OkHttpProfilerInterceptor())
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                .build()

            // A null baseURL becomes "", which Retrofit cannot parse as a URL, so create() throws
            // unless DataManager has a base URL.
            val retrofit = Retrofit.Builder().client(httpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(DataManager.getInstance().baseURL ?: "")
                .build()

            return retrofit.create(Bold2ApiService::class.java)
        }
    }
}
