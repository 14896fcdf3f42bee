package com.velvotia.serveturelibrary.jobsearch.server.bullhorn

import com.velvotia.serveturelibrary.jobsearch.model.bullhorn.BHJobDetailsResponse
import com.velvotia.serveturelibrary.jobsearch.model.bullhorn.BHJobResponse
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Bullhorn job orders through the app's backend, which holds the Bullhorn session (base URL
 * Server.RESOURCE_BASE).
 */
interface BullHornRestNetworkInterface {

    /**
     * Searches the marketplace's job orders with a Lucene query; fields lists what each job
     * carries, start and count page through the results.
     */
    @GET("api/bullhorn/jobs")
    fun getJobs(@QueryMap marketplace: Map<String, String>,
                @Query("query") query: String,
                @Query("fields") fields: String,
                @Query("start") start: Int,
                @Query("count") count: Int): Observable<Response<BHJobResponse>>

    /**
     * One job order; params hold market_place_id and job_id.
     */
    @GET("api/bullhorn/job")
    fun getJobDetails(@QueryMap params: Map<String, String>,
                      @Query("fields") fields: String): Observable<Response<BHJobDetailsResponse>>

    /**
     * Submits the candidate to the job order. Body: app_info {jobOrder {id}, candidate {id}, status}.
     */
    @POST("api/bullhorn/apply")
    fun applyJob(@Header("Authorization") authToken: String,
                 @Body body: HashMap<String, Any>): Observable<Response<Void>>

    /**
     * Withdraws a submission. Body: submission_id, app_info {isDeleted, status}.
     */
    @POST("api/bullhorn/cancel")
    fun cancelJob(@Header("Authorization") authToken: String?,
                  @Body body: HashMap<String, Any>): Observable<Response<Void>>
}
