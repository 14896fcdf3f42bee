/*
 * Declares the Retrofit endpoints for paychecks, payroll setup and delivery codes, and builds the
 * client for them. Callers use Factory.create() to get an ApiService and then subscribe to the
 * returned RxJava Observables. Both the base URL and the auth token come from the shared
 * DataManager singleton. The base URL is read once, inside create(). The token is read again on
 * every request, so it must be set before the first call goes out.
 */
package paystub.com.serveture.paystublibrary.network

import io.reactivex.Observable

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import paystub.com.serveture.paystublibrary.network.model.DeliveryCodeResponse
import paystub.com.serveture.paystublibrary.network.model.PayCheck
import paystub.com.serveture.paystublibrary.network.model.PayListResponse
import paystub.com.serveture.paystublibrary.network.model.PayrollSetup
import paystub.com.serveture.paystublibrary.util.DataManager

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Path

interface ApiService {
    @GET("Employees/{employeeId}/paychecks/{payCheckId}")
    fun getPayCheckDetails(@Path("employeeId") employeeId: Long, @Path("payCheckId") payCheckId: Long): Observable<PayCheck>

    @GET("Employees/{employeeId}/paychecks")
    fun getPayCheckList(@Path("employeeId") employeeId: Long): Observable<PayListResponse>

    @GET("Employees/{employeeId}/PayrollSetup")
    fun getPayrollSetup(@Path("employeeId") employeeId: Long): Observable<PayrollSetup>

    /**
     * The leading slash makes this path absolute, so it replaces any path part of the base URL. It
     * also sends a fixed window of 256 codes starting at 0.
     */
    @GET("/DataLists/paycheckDeliveryCodes?skip=0&take=256")
    fun getPaycheckDeliveryCodes(): Observable<DeliveryCodeResponse>

    companion object Factory {

        // The !! throws a NullPointerException when DataManager has no baseURL, so create() fails
        // until that value is set.
        private fun getBaseUrl(): String {
            val baseUrl = DataManager.getInstance().baseURL
            return baseUrl!!
        }

        fun create(): ApiService {
            // BODY logs full request and response bodies, not just headers.
            val okHttpLogging = HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY)
            // keep the auth token out of the logs
            okHttpLogging.redactHeader("x-tw-token")

            // Runs for every call and reads the token at that moment, so a token refreshed later
            // is used without rebuilding the service. A null token throws at request time.
            val headerAuthorizationInterceptor = Interceptor { chain ->

                val request = chain?.request()?.newBuilder()?.
                        addHeader("Accept","application/json")?.
                        addHeader("x-tw-token", DataManager.getInstance().authToken!!)
                        ?.build()
                chain.proceed(request!!)
            }

            // Interceptors run in the order they are added, so the logger receives each request
            // before the header interceptor adds Accept and the token.
            val httpClient = OkHttpClient.Builder().addInterceptor(okHttpLogging)
                    .addInterceptor(headerAuthorizationInterceptor)
                    .build()


            // Retrofit rejects a base URL that does not end in "/". The relative paths above are
            // resolved against it.
            val retrofit = Retrofit.Builder().client(httpClient)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(getBaseUrl())
                    .build()

            return retrofit.create(ApiService::class.java)
        }
    }
}
