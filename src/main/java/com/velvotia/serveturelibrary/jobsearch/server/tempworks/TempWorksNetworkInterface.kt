package com.velvotia.serveturelibrary.jobsearch.server.tempworks

import com.velvotia.serveturelibrary.jobsearch.model.ExternalJob
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The TempWorks job board (base URL from the TempWorks integration of the backend's api_info).
 */
interface TempWorksNetworkInterface {

    /**
     * Open job orders near a position or a postal code, skip and take paging through them.
     */
    @GET("Jobs")
    fun getJobs(@Query("skip") skip: Int,
                @Query("take") take: Int,
                @Query("sortBy") sortBy: Int,
                @Query("countryCode") countryCode: Int,
                @Query("distance") distance: Int?,
                @Query("keywords") keywords: String?,
                @Query("latitude") latitude: Double?,
                @Query("longitude") longitude: Double?,
                @Query("postalCode") postalCode: Int?): Observable<Response<TWJobs>>

    /**
     * The job order as published externally; it carries the pay rate.
     */
    @GET("Jobs/{orderId}/ExternalDetails")
    fun getExternalJobDetails(@Path("orderId") orderId: Long): Observable<Response<ExternalJob>>

    @GET("Jobs/{orderId}")
    fun getJobDetails(@Path("orderId") orderId: Long): Observable<Response<ExternalJob>>

    /**
     * Moves the candidate of the order to another status. Body: jobOrderCandidateStatusId.
     */
    @PUT("Jobs/{orderId}/Candidates/{jobOrderCandidateId}")
    fun cancelJob(@Path("orderId") orderId: Long,
                  @Path("jobOrderCandidateId") jobOrderCandidateId: Long,
                  @Body body: HashMap<String, String>): Observable<Response<Void>>

    /**
     * Adds the employee to the order's candidates. Body: employeeId. An existing candidate is
     * answered with 409 Conflict.
     */
    @POST("Jobs/{orderId}/Candidates")
    fun applyForJob(@Path("orderId") orderId: Long,
                    @Body body: HashMap<String, String>): Observable<Response<Void>>
}
