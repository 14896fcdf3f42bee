/*
 * Declares the endpoints that fetch a paystub PDF and yearly tax-form documents for an applicant,
 * each returned as an Observable of String. create() builds a client that adds three headers from
 * DataManager to every request: the token, the tenant and the subscription key. Requests are
 * logged with full bodies, with the token and key headers masked. The base URL is taken from
 * DataManager once, when create() runs, while the header values are read again on each request.
 */
package paystub.com.serveture.paystublibrary.network

import com.itkacher.okhttpprofiler.OkHttpProfilerInterceptor

import io.reactivex.Observable

import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import paystub.com.serveture.paystublibrary.util.DataManager

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Path

interface BoldApiService {
    /**
     * The Kotlin parameter checkId fills the {paymentCheckGuid} segment. A caller passes the
     * check's GUID here, not a numeric id.
     */
    @GET("v2/talent/paycheck/{applicantId}/{paymentCheckGuid}/paystub-pdf")
    fun getBoldPayStubPdf(
        @Path("applicantId") applicantId: String,
        @Path("paymentCheckGuid") checkId: String
    ): Observable<String>

    @GET("v1/reports/w2/{applicantId}/{w2Guid}")
    fun getBoldPayStubPdfW2s(
        @Path("applicantId") applicantId: String,
        @Path("w2Guid") w2Guid: String
    ): Observable<String>

    /**
     * yearId is an Int and is written into the path as decimal text, for example 2023 gives
     * ".../{supplierGuid}/2023".
     */
    @GET("v1/reports/T4/{applicantId}/{supplierGuid}/{yearId}")
    fun getBoldPayStubPdfT4s(
        @Path("applicantId") applicantId: String,
        @Path("supplierGuid") supplierGuid: String,
        @Path("yearId") yearId: Int
    ): Observable<String>

    @GET("v1/reports/T4A/{applicantId}/{supplierGuid}/{yearId}")
    fun getBoldPayStubPdfT4As(
        @Path("applicantId") applicantId: String,
        @Path("supplierGuid") supplierGuid: String,
        @Path("yearId") yearId: Int
    ): Observable<String>

    @GET("v1/reports/1095c/{applicantId}/{form1095cId}")
    fun getBoldPayStubPdf1095c(
        @Path("applicantId") applicantId: String,
        @Path("form1095cId") form1095cId: String
    ): Observable<String>

    @GET("v1/reports/1099/{applicantId}/{quarterGuid}")
    fun getBoldPayStubPdf1099(
        @Path("applicantId") applicantId: String,
        @Path("quarterGuid") quarterGuid: String
    ): Observable<String>

    companion object {

        // The interceptor and the log redaction share this constant, so both always refer to the
        // same header name.
        private const val AUTHORIZATION_HEADER = "Authorization"

        fun create(): BoldApiService {
            // Each null value in DataManager is sent as an empty header value instead of failing.
            // The request still goes out, without usable credentials.
            val headerAuthorizationInterceptor = Interceptor { chain ->
                val newBuilder = chain.request().newBuilder()
                newBuilder.addHeader(AUTHORIZATION_HEADER, DataManager.getInstance().authToken ?: "")
                    .addHeader("Tenant", DataManager.getInstance().tenant ?: "")
                .addHeader("Ocp-Apim-Subscription-Key", DataManager.getInstance().subscriptionKey ?: "")
                chain.proceed(
                    newBuilder.build()
                )
            }
            // BODY logs full bodies. Because the logger runs before the header interceptor, it
            // receives each request before the three headers are added.
            val okHttpLogging = HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY)
            // keep the credentials out of the logs
            okHttpLogging.redactHeader(AUTHORIZATION_HEADER)
            okHttpLogging.redactHeader("Ocp-Apim-Subscription-Key")

            // Uses the same interceptor order and 60-second timeouts as the other Bold clients.
            val httpClient = OkHttpClient.Builder()
                .addInterceptor(okHttpLogging)
                .addInterceptor(headerAuthorizationInterceptor)
                .addInterceptor(OkHttpProfilerInterceptor())
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build()

            var retrofit = Retrofit.Builder().client(httpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())

            // A null baseURL becomes "", which Retrofit refuses, so build() throws unless
            // DataManager has a base URL.
            retrofit = retrofit.baseUrl(DataManager.getInstance().baseURL ?: "")

            return retrofit.build().create(BoldApiService::class.java)
        }
    }

}
