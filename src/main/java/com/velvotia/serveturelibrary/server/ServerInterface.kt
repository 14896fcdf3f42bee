package com.velvotia.serveturelibrary.server

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.velvotia.serveturelibrary.jobsearch.model.er.ERJobsearchResults
import com.velvotia.serveturelibrary.jobsearch.model.rgs.RGSBranch
import com.velvotia.serveturelibrary.jobsearch.model.rgs.RGSSearchResponse
import com.velvotia.serveturelibrary.jobsearch.server.dynamicJS.DynamicJSApplyForJobRequest
import com.velvotia.serveturelibrary.jobsearch.server.dynamicJS.DynamicJSGetJobsRequestModel
import com.velvotia.serveturelibrary.jobsearch.server.shc.ShcJSGetJobsResponseModel
import com.velvotia.serveturelibrary.model.ServerModelRequest
import com.velvotia.serveturelibrary.model.prism.PrismResponse
import com.velvotia.serveturelibrary.model.TimeSheetRequest
import com.velvotia.serveturelibrary.model.requester.job.JobOrderReports
import com.velvotia.serveturelibrary.model.requester.job.JobTemplatesResponse
import com.velvotia.serveturelibrary.model.requester.jobQualifiedProviders.JobQualifiedProvidersRequest
import com.velvotia.serveturelibrary.model.requester.jobQualifiedProviders.QualifiedProvider
import com.velvotia.serveturelibrary.model.requester.pools.Pool
import com.velvotia.serveturelibrary.model.response.AttributeListResponse
import com.velvotia.serveturelibrary.model.response.BaseResponse
import com.velvotia.serveturelibrary.model.response.EarningsResponse
import com.velvotia.serveturelibrary.model.response.FileUploadResponse
import com.velvotia.serveturelibrary.model.response.InitialAttributesResponse
import com.velvotia.serveturelibrary.model.response.InitialDataResponse
import com.velvotia.serveturelibrary.model.response.LocationsResponse
import com.velvotia.serveturelibrary.model.response.ProfileInfoResponse
import com.velvotia.serveturelibrary.model.response.RegistrationInfoResponse
import com.velvotia.serveturelibrary.model.response.S3FileResponse
import com.velvotia.serveturelibrary.model.response.ScheduleJobResponse
import com.velvotia.serveturelibrary.model.response.SendServiceRequestResponse
import com.velvotia.serveturelibrary.model.response.TimeSheetBillingInfo
import com.velvotia.serveturelibrary.model.response.TimeSheetOrderInfo
import com.velvotia.serveturelibrary.model.response.UserResponse
import com.velvotia.serveturelibrary.model.serverRequest.JobOrderReportsRequest
import com.velvotia.serveturelibrary.model.serverRequest.RegistrationForm
import com.velvotia.serveturelibrary.model.serverRequest.ServiceRequestCompletion
import com.velvotia.serveturelibrary.model.serverRequest.SubmitBreakRequest
import com.velvotia.serveturelibrary.model.serverRequest.TimeSheetShiftsRequest
import com.velvotia.serveturelibrary.model.serverRequest.TimesheetChoicesRequest
import com.velvotia.serveturelibrary.model.serverRequest.UnVerifyShiftRequest
import com.velvotia.serveturelibrary.model.serverRequest.UserProfileDiff
import com.velvotia.serveturelibrary.model.serverRequest.VerifyShiftsRequest
import com.velvotia.serveturelibrary.model.teb.AvionteValidateRequest
import com.velvotia.serveturelibrary.model.teb.AvionteValidateResponse
import com.velvotia.serveturelibrary.model.teb.CheckAviontePhoneRequest
import com.velvotia.serveturelibrary.model.teb.RegisterExistingTalentRequest
import com.velvotia.serveturelibrary.server.dto.jobsearch.BoldJobApplyResponseDTO
import com.velvotia.serveturelibrary.server.dto.jobsearch.BoldJobDTO
import io.reactivex.Observable
import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.QueryMap

/**
 * The app's backend, relative to Server.SERVER_BASE (".../api/"). Built by [Server.getInstance].
 *
 * JSON both ways uses the snake_case Gson of Server (`requestId` <-> `request_id`). The token
 * arguments are the value of UserAuth.getAuthToken ("Token <token>" or null) and go out as the
 * Authorization header; a null token sends no header.
 * Reads take their map as query parameters, writes and object arguments go as a JSON body.
 */
@JvmSuppressWildcards
interface ServerInterface {

    //region Start, sign-in and account

    @GET("initial_data")
    fun getInitialData(@QueryMap params: Map<String, String>): Call<InitialDataResponse>

    @GET("initial_data")
    fun rxGetInitialData(@Header("Authorization") authToken: String?,
                         @QueryMap params: Map<String, String>): Observable<Response<InitialDataResponse>>

    @GET("initial_attributes")
    fun rxGetInitialAttributes(@QueryMap params: Map<String, String>): Observable<Response<InitialAttributesResponse>>

    /** Body: username, password, app_id. */
    @POST("login")
    fun rxLogin(@Body body: Map<String, Any>): Observable<Response<UserResponse>>

    /** Body: user_id, validation_code, app_id (smart link / SMS code sign-in). */
    @POST("auto_login")
    fun rxAutoLogin(@Body body: Map<String, Any>): Observable<Response<UserResponse>>

    /** Form field push_token (the callers send ""). */
    @FormUrlEncoded
    @POST("logout")
    fun logout(@Header("Authorization") authToken: String?,
               @Field("push_token") pushToken: String): Call<BaseResponse>

    /** Body: push_token, device_type. */
    @POST("push_token")
    fun registerPushToken(@Header("Authorization") authToken: String?,
                          @Body body: Map<String, String>): Call<BaseResponse>

    /** Query: user_id and request_id, both optional; none means the signed-in user. */
    @GET("profile")
    fun getProfileInfo(@Header("Authorization") authToken: String?,
                       @QueryMap params: Map<String, Int>): Call<ProfileInfoResponse>

    @POST("profile")
    fun setProfileInfo(@Header("Authorization") authToken: String?,
                       @Body profileDiff: UserProfileDiff): Call<BaseResponse>

    /** Body: user_id. */
    @POST("disable_user")
    fun disableUser(@Header("Authorization") authToken: String?,
                    @Body body: Map<String, Int>): Observable<BaseResponse>

    @GET("auth0_content")
    fun getAuth0Content(@Header("Authorization") authToken: String?): Observable<Auth0ContentResponse>

    //endregion

    //region Registration

    /** Query: user_type and market_place_id, both optional. */
    @GET("registration_info")
    fun getRegInfo(@QueryMap params: Map<String, String>): Call<RegistrationInfoResponse>

    @POST("register")
    fun registerNewUser(@Body registrationForm: RegistrationForm?): Call<BaseResponse>

    /** Multipart part "file"; the answer's file_key names the stored file. */
    @Multipart
    @POST("upload_file")
    fun uploadResume(@Header("Authorization") authToken: String?,
                     @Part file: MultipartBody.Part): Observable<Response<FileUploadResponse>>

    /** Query: file_key. */
    @GET("file_url")
    fun getS3AbsoluteUrl(@Header("Authorization") authToken: String?,
                         @QueryMap params: Map<String, String>): Observable<Response<S3FileResponse?>>

    /** Body: method, destination ("Api/WorkN/Department/WithinProximity/..."), marketplace_id. */
    @POST("branches")
    fun getBranchByCoordinate(@Header("Authorization") authToken: String?,
                              @Body body: Map<String, Any>): Observable<Response<BranchesResponse>>

    @POST("avionte/check_phone")
    fun checkAviontePhone(@Body request: CheckAviontePhoneRequest): Observable<Response<AviontePhoneResponse>>

    @POST("avionte/validate")
    fun avionteValidate(@Body request: AvionteValidateRequest): Observable<Response<AvionteValidateResponse>>

    @POST("avionte/register_existing_talent")
    fun registerExistingTalent(@Body request: RegisterExistingTalentRequest): Observable<Response<RegisterExistingTalentResponse>>

    @POST("avionte/create_update_user")
    fun avionteCreateUpdateUser(@Header("Authorization") authToken: String?): Observable<Response<Void>>

    //endregion

    //region Requests and shifts

    /** Body: location_id (0 for all). */
    @POST("places")
    fun getPlaces(@Header("Authorization") authToken: String?,
                  @Body body: JsonObject): Call<LocationsResponse>

    @POST("places")
    fun getPlacesRx(@Header("Authorization") authToken: String?,
                    @Body body: JsonObject): Observable<LocationsResponse>

    /** Body: a RealmAttributeList, or a map {realm_list, marketplace_id}. */
    @POST("realm_attributes")
    fun getRealmAttributes(@Header("Authorization") authToken: String?,
                           @Body body: Any): Observable<AttributeListResponse>

    @GET("jobs")
    fun getJobs(@Header("Authorization") authToken: String?): Observable<JobTemplatesResponse>

    /** Body: the request form's ServiceRequestSubmission. */
    @POST("schedule_job")
    fun scheduleJob(@Header("Authorization") authToken: String?,
                    @Body submission: Any): Observable<ScheduleJobResponse>

    /** Body: the request form's ServiceRequestSubmission. */
    @POST("requests")
    fun submitServiceRequest(@Header("Authorization") authToken: String?,
                             @Body submission: Any): Call<SendServiceRequestResponse>

    /** Query: request_id. */
    @GET("request_details")
    fun getRequestDetails(@Header("Authorization") authToken: String?,
                          @QueryMap params: Map<String, Int>): Call<ServerModelRequest>

    /** Query: request_id. */
    @GET("request_details")
    fun getRequestDetailsRx(@Header("Authorization") authToken: String?,
                            @QueryMap params: Map<String, Any>): Observable<ServerModelRequest>

    /** Body: the sessions filter (page, statuses, dates ...). */
    @POST("my_requests")
    fun getMyRequestsRx(@Header("Authorization") authToken: String?,
                        @Body params: Map<String, Any>): Observable<MyRequestsResponse>

    /** The open offers of the signed-in worker's marketplace. */
    @GET("available_requests")
    fun getAvailableRequestsRx(@Header("Authorization") authToken: String?): Observable<MyRequestsResponse>

    /** Body: request_id, eta? (minutes). */
    @POST("accept_request")
    fun acceptServiceRequest(@Header("Authorization") authToken: String?,
                             @Body body: Map<String, Any>): Observable<Response<BaseResponse>>

    /** Body: request_id. The worker applies for an open shift (interest). */
    @POST("apply_interest")
    fun applyForInterest(@Header("Authorization") authToken: String?,
                         @Body body: Map<String, Any>): Observable<Response<BaseResponse>>

    /** Body: request_id, choice_id? and attrib_id? (the reason). */
    @POST("decline_request")
    fun declineServiceRequest(@Header("Authorization") authToken: String?,
                              @Body body: Map<String, Any>): Observable<Response<BaseResponse>>

    /** Body: request_id, latitude, longitude. */
    @POST("check_in")
    fun checkInServiceRequest(@Header("Authorization") authToken: String?,
                              @Body body: Map<String, Any>): Observable<Response<BaseResponse>>

    /** Body: request_id, checkin_datetime?, checkout_datetime?, breaks, resolved attributes and fields, latitude, longitude. */
    @POST("end_request")
    fun endServiceRequest(@Header("Authorization") authToken: String?,
                          @Body body: Map<String, Any>): Observable<Response<BaseResponse>>

    /** Cancels (cancelled flag, cancel_comment) or completes a request. */
    @POST("complete_request")
    fun completeServiceRequest(@Header("Authorization") authToken: String?,
                               @Body completion: ServiceRequestCompletion): Observable<Response<Void>>

    /** Body: job_id, job_instance, unassigned_only, provider_id?, attrib_list? (the cancel comment). */
    @POST("cancel_job_order")
    fun cancelBundledAndUnbundledJobs(@Header("Authorization") authToken: String?,
                                      @Body body: Map<String, Any>): Observable<Response<BaseResponse>>

    @POST("job_order_reports")
    fun getJobOrdersForReports(@Header("Authorization") authToken: String?,
                               @Body request: JobOrderReportsRequest): Observable<Response<JobOrderReportsResponse>>

    @POST("qualified_providers")
    fun getPreliminaryWorkers(@Header("Authorization") authToken: String?,
                              @Body request: JobQualifiedProvidersRequest): Observable<JobQualifiedProvidersResponse>

    @GET("pools")
    fun getServicePools(@Header("Authorization") authToken: String?,
                        @QueryMap params: Map<String, Any>): Observable<PoolsResponse>

    /** Query: pool_id. */
    @GET("pool_details")
    fun getPoolDetails(@Header("Authorization") authToken: String?,
                       @QueryMap params: Map<String, Int>): Observable<PoolDetailsResponse>

    @GET("earnings")
    fun getMyEarnings(@Header("Authorization") authToken: String?,
                      @QueryMap params: Map<String, String>): Call<EarningsResponse>

    //endregion

    //region Timesheets

    @POST("timesheet_choices")
    fun getTimeSheetChoices(@Header("Authorization") authToken: String?,
                            @Body request: TimesheetChoicesRequest): Observable<Response<TimeSheetChoicesResponse>>

    @POST("timesheet_shifts")
    fun getTimeSheetShifts(@Header("Authorization") authToken: String?,
                           @Body request: TimeSheetShiftsRequest): Observable<Response<TimeSheetShiftsResponse>>

    @POST("verify_shifts")
    fun verifyShifts(@Header("Authorization") authToken: String?,
                     @Body request: VerifyShiftsRequest): Observable<Response<Void>>

    @POST("unverify_shifts")
    fun unVerifyShifts(@Header("Authorization") authToken: String?,
                       @Body request: UnVerifyShiftRequest): Observable<Response<Void>>

    //endregion

    //region Job search

    /** Body: method, payload, destination (a WorkN path), marketplace_id. */
    @POST("staffmark_proxy")
    fun callStaffmarkProxy(@Header("Authorization") authToken: String?,
                           @Body body: Map<String, Any?>): Observable<Response<RGSSearchResponse>>

    /** Query: market_place_id. */
    @GET("er/jobs")
    fun getERJobs(@Header("Authorization") authToken: String?,
                  @QueryMap params: Map<String, Any>): Observable<Response<ERJobsearchResults>>

    /** Body: app_info {CandidateID, PositionID, ApplicationSourceID, ApplicationNote}. */
    @POST("er/apply")
    fun applyForERJob(@Header("Authorization") authToken: String?,
                      @Body body: Map<String, Any>): Observable<Response<Void>>

    @POST("shc/jobs")
    fun getShcJobs(@Header("Authorization") authToken: String?,
                   @Body request: DynamicJSGetJobsRequestModel): Observable<Response<ShcJSGetJobsResponseModel>>

    @POST("shc/apply")
    fun applyForShcJob(@Header("Authorization") authToken: String?,
                       @Body request: DynamicJSApplyForJobRequest): Observable<Response<Void>>

    /** Query: market_place_id, resultsPerPage, city, state, postalCode, radius, keywords. */
    @GET("bold/jobs")
    fun getBoldJobs(@Header("Authorization") authToken: String?,
                    @QueryMap params: Map<String, Any?>): Observable<BoldJobsResponseDTO>

    /** Body: app_info {talentId, jobId, applicationSource}. */
    @POST("bold/apply")
    fun applyForBoldJob(@Header("Authorization") authToken: String?,
                        @Body body: Map<String, Any>): Observable<BoldJobApplyResponseDTO>

    /** Body: joborder_id, joborder_title. */
    @POST("job_order_note")
    fun createJobOrderNote(@Header("Authorization") authToken: String?,
                           @Body body: Map<String, Any?>): Observable<Response<Void>>

    //endregion

    //region Worker: interests, availability, partners, breaks, wallet cards

    /** Every open shift the worker may apply for; the applied ones carry applied = true. */
    @GET("interests")
    fun getInterestRequestsRx(@Header("Authorization") authToken: String?): Observable<MyRequestsResponse>

    /** Body: request_id, action (apply, decline or remove). */
    @POST("interest")
    fun updateInterest(@Header("Authorization") authToken: String?,
                       @Body body: Map<String, Any>): Observable<Response<BaseResponse>>

    /** Body: available_status (4 available, 5 not available). */
    @POST("availability")
    fun setUserAvailability(@Header("Authorization") authToken: String?,
                            @Body body: Map<String, Int>): Call<BaseResponse>

    @GET("prism/pay_and_hours")
    fun getPrismPayAndHours(@Header("Authorization") authToken: String?): Observable<Response<PrismResponse>>

    /** Answer: {html}. */
    @GET("bullhorn/time_and_expense")
    fun getBullhornTimeAndExpense(@Header("Authorization") authToken: String?): Observable<Response<JsonObject>>

    /** Body: partner_id. Answer: {jwt}. */
    @POST("avionte/jwt")
    fun getAvionteJwt(@Header("Authorization") authToken: String?,
                      @Body body: Map<String, Any>): Observable<Response<JsonObject>>

    /** Body: partner_id, type (totp or saml). Answer: {url} or {html}. */
    @POST("partner_authentication")
    fun getPartnerAuthenticationUrl(@Header("Authorization") authToken: String?,
                                    @Body body: Map<String, Any>): Observable<Response<JsonObject>>

    @POST("break")
    fun submitBreak(@Header("Authorization") authToken: String?,
                    @Body body: SubmitBreakRequest): Observable<Response<BaseResponse>>

    /** Answer: {cards:[{account_last4, already_in_wallet}]}. */
    @GET("change/cards")
    fun getChangeCards(@Header("Authorization") authToken: String?): Observable<Response<JsonObject>>

    /** Body: account_last4. Answer: {opc, address{line1, city, state, country_code, zip_code, phone_number}}. */
    @POST("change/provisioning_data")
    fun getProvisioningData(@Header("Authorization") authToken: String?,
                            @Body body: Map<String, Any>): Observable<Response<JsonObject>>

    /** Body: token_key, account_last4. */
    @POST("change/provisioning_token")
    fun registerProvisioningToken(@Header("Authorization") authToken: String?,
                                  @Body body: Map<String, Any>): Observable<Response<BaseResponse>>

    //endregion

    //region Answer bodies that have no class of their own

    class Auth0ContentResponse(
        val success: Boolean = false,
        val organizationId: String? = null,
        val passwordResetUrl: String? = null
    )

    class AviontePhoneResponse(val newUser: Boolean = false)

    class RegisterExistingTalentResponse(val userId: Int = 0)

    class BranchesResponse(val branches: List<RGSBranch>? = null)

    class MyRequestsResponse(
        @SerializedName("success") val isSuccess: Boolean = false,
        val requestList: List<ServerModelRequest> = emptyList(),
        val totalCount: Int = 0
    )

    class JobOrderReportsResponse(
        val jobList: List<JobOrderReports>? = null,
        val totalCount: Int? = null
    )

    class TimeSheetChoicesResponse(
        val billingInfo: TimeSheetBillingInfo? = null,
        val orderInfo: ArrayList<TimeSheetOrderInfo>? = null
    )

    class TimeSheetShiftsResponse(val requestList: ArrayList<TimeSheetRequest>? = null)

    class JobQualifiedProvidersResponse(
        val success: Boolean = false,
        val message: String? = null,
        val providerList: List<QualifiedProvider> = emptyList()
    )

    class PoolsResponse(
        val success: Boolean = false,
        val message: String? = null,
        val poolList: ArrayList<Pool>? = null
    )

    class PoolDetailsResponse(
        val success: Boolean = false,
        val message: String? = null,
        val providerList: List<PoolProvider> = emptyList()
    )

    class PoolProvider(val providerId: Int = 0)

    /** Bold answers use the JSON keys as they are (camelCase), like [BoldJobDTO]. */
    class BoldJobsResponseDTO internal constructor(
        @SerializedName("success") val success: Boolean,
        @SerializedName("results") internal val results: BoldJobsResultsDTO
    )

    class BoldJobsResultsDTO internal constructor(
        @SerializedName("jobs") internal val jobs: List<BoldJobDTO>
    )

    //endregion
}
