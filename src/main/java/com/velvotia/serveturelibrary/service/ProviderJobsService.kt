package com.velvotia.serveturelibrary.service

import android.content.Context
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.velvotia.serveturelibrary.eventBus.EventBus
import com.velvotia.serveturelibrary.eventBus.provider.AddRequestToCalendarEvent
import com.velvotia.serveturelibrary.eventBus.provider.AvailableRequestsUpdatedEvent
import com.velvotia.serveturelibrary.eventBus.provider.JobOrderCancelledProviderEvent
import com.velvotia.serveturelibrary.eventBus.provider.RequestUnavailableEvent
import com.velvotia.serveturelibrary.eventBus.provider.SessionsUpdatedEvent
import com.velvotia.serveturelibrary.eventBus.requester.RequestUpdateEvent
import com.velvotia.serveturelibrary.model.AvailableListItem
import com.velvotia.serveturelibrary.model.Job
import com.velvotia.serveturelibrary.model.Request
import com.velvotia.serveturelibrary.model.requester.resolvedAttributes.ResolvedAttribute
import com.velvotia.serveturelibrary.model.response.BaseResponse
import com.velvotia.serveturelibrary.model.serverRequest.SubmitBreakRequest
import com.velvotia.serveturelibrary.server.Server
import com.velvotia.serveturelibrary.server.callback.VelvotiaApiCallback
import com.velvotia.serveturelibrary.util.RequestListParser
import com.velvotia.serveturelibrary.util.UserAuth
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import retrofit2.HttpException
import retrofit2.Response

/**
 * The worker's jobs as the backend has them: the sessions (shifts taken on), the open offers and
 * the actions on one request. Fetched lists and requests go out on EventBus; the latest sessions
 * are also kept for the whole process (getAllSessions).
 */
class ProviderJobsService(context: Context) {

    private val context: Context = context.applicationContext
    private val disposables = CompositeDisposable()
    private val eventBus: EventBus get() = EventBus.instance
    private val authToken: String? get() = UserAuth.getAuthToken(context)

    //region Lists
    /** Fetches the sessions; posts SessionsUpdatedEvent. */
    fun loadSessions() {
        disposables.add(
            Server.getInstance().getMyRequestsRx(authToken, HashMap<String, Any>())
                .subscribeOn(Schedulers.io())
                .subscribe({ response ->
                    if (response.isSuccess) {
                        publishSessions(RequestListParser().createRequestList(response.requestList.orEmpty()))
                    }
                }, Throwable::printStackTrace)
        )
    }

    /** Fetches the offers open to the worker; posts AvailableRequestsUpdatedEvent. */
    fun loadAvailable(isSilentUpdate: Boolean) {
        disposables.add(
            Server.getInstance().getAvailableRequestsRx(authToken)
                .subscribeOn(Schedulers.io())
                .subscribe({ response ->
                    if (response.isSuccess) {
                        val requests = RequestListParser().createRequestList(response.requestList.orEmpty())
                        eventBus.putAvailableRequestsUpdatedEvent(AvailableRequestsUpdatedEvent(toListItems(requests), isSilentUpdate))
                    }
                }, Throwable::printStackTrace)
        )
    }

    /** The cached sessions, or null before the first fetch. */
    fun getSessions(): List<Request>? = sessions
    //endregion

    //region One request
    /**
     * Fetches one request; posts RequestUpdateEvent (and AddRequestToCalendarEvent when asked).
     * A request the server refuses to give is reported with RequestUnavailableEvent.
     */
    fun refreshRequestDetails(requestId: Int, addToCalendar: Boolean = false) {
        disposables.add(
            Server.getInstance().getRequestDetailsRx(authToken, hashMapOf<String, Any>("request_id" to requestId))
                .subscribeOn(Schedulers.io())
                .subscribe({ serverModelRequest ->
                    val request = serverModelRequest.createRequest()
                    sessions?.let { current ->
                        if (current.any { it.requestId == request.requestId }) {
                            publishSessions(current.map { if (it.requestId == request.requestId) request else it })
                        }
                    }
                    eventBus.putRequestUpdateEvent(RequestUpdateEvent(request))
                    if (addToCalendar) eventBus.putAddRequestToCalendarEvent(AddRequestToCalendarEvent(request))
                }, { error ->
                    if (error is HttpException) {
                        eventBus.putRequestUnavailableEvent(RequestUnavailableEvent(errorText(error.response())))
                    } else {
                        error.printStackTrace()
                    }
                })
        )
    }

    /** Accepts an offer; eta is the worker's arrival time in minutes, -1 when not asked. */
    fun acceptJob(requestId: Int, eta: Int, callback: VelvotiaApiCallback) {
        val body = hashMapOf<String, Any>("request_id" to requestId)
        if (eta != -1) body["eta"] = eta
        send(Server.getInstance().acceptServiceRequest(authToken, body), callback) {
            refreshRequestDetails(requestId, addToCalendar = true)
            loadSessions()
            loadAvailable(false)
        }
    }

    /** Declines an offer, with the chosen reason (choiceId of attribute reasonAttributeId; 0 = none). */
    fun declineJob(requestId: Int, choiceId: Int, reasonAttributeId: Int, callback: VelvotiaApiCallback) {
        val body = hashMapOf<String, Any>("request_id" to requestId)
        if (choiceId != 0) body["choice_id"] = choiceId
        if (reasonAttributeId != 0) body["attrib_id"] = reasonAttributeId
        send(Server.getInstance().declineServiceRequest(authToken, body), callback) {
            loadAvailable(false)
        }
    }

    fun checkIn(requestId: Int, location: LatLng, callback: VelvotiaApiCallback) {
        val body = hashMapOf<String, Any>(
            "request_id" to requestId,
            "latitude" to location.latitude,
            "longitude" to location.longitude,
        )
        send(Server.getInstance().checkInServiceRequest(authToken, body), callback) {
            refreshRequestDetails(requestId)
        }
    }

    /** Ends (checks out of) a shift with the review's fields, the worked times and the breaks. */
    fun endJob(
        requestId: Int,
        resolvedAttributes: List<ResolvedAttribute>?,
        resolvedDynamicFields: List<JsonObject>?,
        checkinDateTime: String?,
        checkoutDateTime: String?,
        location: LatLng,
        breaks: List<SubmitBreakRequest>?,
        callback: VelvotiaApiCallback,
    ) {
        val body = hashMapOf<String, Any>(
            "request_id" to requestId,
            "resolved_attributes" to resolvedAttributes.orEmpty(),
            "resolved_dynamic_fields" to resolvedDynamicFields.orEmpty(),
            "latitude" to location.latitude,
            "longitude" to location.longitude,
            "breaks" to breaks.orEmpty(),
        )
        checkinDateTime?.let { body["checkin_datetime"] = it }
        checkoutDateTime?.let { body["checkout_datetime"] = it }
        send(Server.getInstance().endServiceRequest(authToken, body), callback) {
            refreshRequestDetails(requestId)
            loadSessions()
        }
    }
    //endregion

    //region Local changes
    /** Drops a request the worker no longer has from the cached sessions. */
    fun cancelRequest(requestId: Int) {
        val current = sessions ?: return
        publishSessions(current.filter { it.requestId != requestId })
    }

    /** Drops the sessions of a cancelled job order; posts them in JobOrderCancelledProviderEvent. */
    fun onJobOrderCancelled(jobOrderId: Int) {
        val current = sessions ?: return
        val (cancelled, remaining) = current.partition { it.jobOrderId == jobOrderId }
        eventBus.putJobOrderCancelledProviderEvent(JobOrderCancelledProviderEvent(cancelled))
        publishSessions(remaining)
    }
    //endregion

    fun dispose() = disposables.clear()

    /** Requests of one job instance are listed together as a Job; the others one by one. */
    private fun toListItems(requests: List<Request>): List<AvailableListItem> {
        val jobs = requests.filter { it.isJob }.groupBy { it.jobId to it.jobInstanceId }
        val listed = HashSet<Pair<Int, Int>>()
        return requests.mapNotNull { request ->
            if (!request.isJob) return@mapNotNull request
            val key = request.jobId to request.jobInstanceId
            if (listed.add(key)) Job(jobs.getValue(key)) else null
        }
    }

    private fun publishSessions(list: List<Request>) {
        sessions = list
        eventBus.putSessionsUpdatedEvent(SessionsUpdatedEvent(list))
    }

    /** Reports success only for a 2xx reply whose body says success; then runs onSuccess. */
    private fun send(call: Observable<Response<BaseResponse>>, callback: VelvotiaApiCallback, onSuccess: () -> Unit) {
        disposables.add(
            call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    val body = response.body()
                    if (response.isSuccessful && body != null && body.isSuccess) {
                        callback.onSuccess()
                        onSuccess()
                    } else {
                        callback.onError(errorText(response))
                    }
                }, { error -> callback.onError(error.message) })
        )
    }

    /** The server's message: from the answer, or from a refusal's body (a BaseResponse too). */
    private fun errorText(response: Response<*>?): String? =
        (response?.body() as? BaseResponse)?.message ?: response?.errorBody()?.string()?.let(::messageOf) ?: response?.message()

    private fun messageOf(errorBody: String): String =
        runCatching { Gson().fromJson(errorBody, BaseResponse::class.java)?.message }.getOrNull() ?: errorBody

    companion object {
        @Volatile
        private var sessions: List<Request>? = null

        /** The worker's sessions as last fetched in this process; empty before the first fetch. */
        @JvmStatic
        fun getAllSessions(): List<Request> = sessions ?: emptyList()
    }
}
