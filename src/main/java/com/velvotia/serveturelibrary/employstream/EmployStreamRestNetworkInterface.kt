package com.velvotia.serveturelibrary.employstream

import com.google.gson.JsonObject
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * EmployStream's REST API on the partner's custom_url, reached through AuthenticationInterceptor.
 */
interface EmployStreamRestNetworkInterface {

    /** Answer: {applicant_id}. */
    @GET("applicant")
    fun getApplicant(@Query("external_id") externalId: String): Observable<Response<JsonObject>>

    /** Answer: {workflows:[{workflow}]}. */
    @GET("workflows")
    fun getWorkflows(@Query("applicant_id") applicantId: String): Observable<Response<JsonObject>>

    /** Answer: {access_token, callback_url}. */
    @GET("workflow_authentication")
    fun getWorkflowAuthentication(
        @Query("applicant_id") applicantId: String,
        @Query("workflow") workflow: String
    ): Observable<Response<JsonObject>>
}
