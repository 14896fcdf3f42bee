/*
 * Declares the proxy endpoints for paycheck lists, paycheck detail, tax-form lists and header
 * configuration. Apart from the detail call, none takes a path parameter, so the server identifies
 * the user from the Authorization header. create() builds a client that sends DataManager's login
 * token on every request. It uses a separate base URL, workNbaseURL, rather than the baseURL used
 * by the other services.
 */
package paystub.com.serveture.paystublibrary.network

import com.itkacher.okhttpprofiler.OkHttpProfilerInterceptor

import io.reactivex.Observable

import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import paystub.com.serveture.paystublibrary.network.model.PayHoursConfig
import paystub.com.serveture.paystublibrary.network.model.bold.BoldTax1095cResponse
import paystub.com.serveture.paystublibrary.network.model.bold.BoldTax1099sResponse
import paystub.com.serveture.paystublibrary.network.model.bold.BoldTaxT4AsResponse
import paystub.com.serveture.paystublibrary.network.model.bold.BoldTaxT4sResponse
import paystub.com.serveture.paystublibrary.network.model.bold.BoldTaxW2sResponse
import paystub.com.serveture.paystublibrary.network.model.bold.PaycheckDetail
import paystub.com.serveture.paystublibrary.network.model.bold.PaycheckResponseDefault
import paystub.com.serveture.paystublibrary.util.DataManager

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Path

interface BoldApiWorkNProxyService {
    /**
     * Every path here ends with "/" and is relative, so it is appended to the path of
     * workNbaseURL.
     */
    @GET("api/get_talent_paycheck/")
    fun getBoldPayAnyHours(
    ): Observable<PaycheckResponseDefault>

    /**
     * The Kotlin parameter checkId fills the {paymentCheckGuid} segment.
     */
    @GET("api/get_talent_paycheck_detail/{paymentCheckGuid}/")
    fun getBoldPaycheckDetails(
        @Path("paymentCheckGuid") checkId: String
    ): Observable<PaycheckDetail>

/**
 * The tax-form calls differ only in the form segment of the path and in the response model Gson
 * decodes into.
 */
@GET("api/get_talent_taxes/W2s/")
fun getBoldPayAnyHoursW2(
): Observable<BoldTaxW2sResponse>

    @GET("api/get_talent_taxes/T4s/")
    fun getBoldPayAnyHoursT4s(
    ): Observable<BoldTaxT4sResponse>

    @GET("api/get_talent_taxes/T4As/")
    fun getBoldPayAnyHoursT4A(
    ): Observable<BoldTaxT4AsResponse>

    @GET("api/get_talent_taxes/1095c/")
    fun getBoldPayAnyHours1095C(
    ): Observable<BoldTax1095cResponse>

    @GET("api/get_talent_taxes/1099s/")
    fun getBoldPayAnyHours1099(
    ): Observable<BoldTax1099sResponse>

    /**
     * Fetches a PayHoursConfig, a configuration object, rather than paycheck data.
     */
    @GET("api/get_avionte_header_info/")
    fun getAvionteHeader(
    ): Observable<PayHoursConfig>

    companion object {

        // Shared by the interceptor and the redaction so both refer to the same header.
        private const val AUTHORIZATION_HEADER = "Authorization"

        fun create(): BoldApiWorkNProxyService {

            // Reads loginToken, not authToken, at send time. A null token is sent as an empty
            // Authorization value.
            val headerAuthorizationInterceptor = Interceptor { chain ->
                val newBuilder = chain.request().newBuilder()
                newBuilder.addHeader(AUTHORIZATION_HEADER, DataManager.getInstance().loginToken ?: "")
                chain.proceed(
                    newBuilder.build()
                )
            }
            // BODY logs full bodies with Authorization masked. The logger runs first, so it
            // receives each request before the header is added.
            val okHttpLogging = HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY)
            // keep the login token out of the logs
            okHttpLogging.redactHeader(AUTHORIZATION_HEADER)

            // The profiler comes after the auth interceptor and so sees the header. Each timeout
            // is 60 seconds.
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

            // A null workNbaseURL becomes "", which Retrofit cannot parse, so create() throws
            // until that URL is set.
            retrofit = retrofit.baseUrl(DataManager.getInstance().workNbaseURL ?: "")

            return retrofit.build().create(BoldApiWorkNProxyService::class.java)
        }
    }

}
