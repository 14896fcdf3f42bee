package com.velvotia.serveturelibrary.jobsearch.server.dynamicJS

import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * The job-search partner's API. Each call carries the partner's authorization value.
 */
interface DynamicJSNetworkInterface {

    @POST("jobs/search")
    fun getJobs(@Header("Authorization") authorization: String?,
                @Body request: DynamicJSGetJobsRequestModel): Observable<Response<DynamicJSGetJobsResponseModel>>

    /**
     * Applies the candidate to the order, or withdraws the application when apply is false.
     */
    @POST("jobs/apply")
    fun applyForJob(@Header("Authorization") authorization: String?,
                    @Body request: DynamicJSApplyForJobRequest): Observable<Response<Void>>
}
