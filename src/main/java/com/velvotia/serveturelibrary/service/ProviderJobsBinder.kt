package com.velvotia.serveturelibrary.service

import android.os.Binder
import com.google.android.gms.maps.model.LatLng
import com.google.gson.JsonObject
import com.velvotia.serveturelibrary.model.Request
import com.velvotia.serveturelibrary.model.requester.resolvedAttributes.ResolvedAttribute
import com.velvotia.serveturelibrary.model.serverRequest.SubmitBreakRequest
import com.velvotia.serveturelibrary.server.callback.VelvotiaApiCallback

/**
 * What ProviderJobsPushService offers the screens bound to it: the worker's job actions and
 * sessions, answered through the callbacks and EventBus.
 */
class ProviderJobsBinder(private val jobsService: ProviderJobsService) : Binder() {

    /** Answers with RequestUpdateEvent (or RequestUnavailableEvent). */
    fun refreshRequestDetails(requestId: Int) = jobsService.refreshRequestDetails(requestId)

    fun acceptJob(requestId: Int, eta: Int, callback: VelvotiaApiCallback) =
        jobsService.acceptJob(requestId, eta, callback)

    fun declineJob(requestId: Int, choiceId: Int, reasonAttributeId: Int, callback: VelvotiaApiCallback) =
        jobsService.declineJob(requestId, choiceId, reasonAttributeId, callback)

    fun checkIn(requestId: Int, location: LatLng, callback: VelvotiaApiCallback) =
        jobsService.checkIn(requestId, location, callback)

    fun endJob(
        requestId: Int,
        resolvedAttributes: List<ResolvedAttribute>?,
        resolvedDynamicFields: List<JsonObject>?,
        checkinDateTime: String?,
        checkoutDateTime: String?,
        location: LatLng,
        breaks: List<SubmitBreakRequest>?,
        callback: VelvotiaApiCallback,
    ) = jobsService.endJob(requestId, resolvedAttributes, resolvedDynamicFields, checkinDateTime,
        checkoutDateTime, location, breaks, callback)

    /** Removes the request from the cached sessions (no server call). */
    fun cancelRequest(requestId: Int) = jobsService.cancelRequest(requestId)

    /** The cached sessions, or null before the first fetch has answered. */
    fun getSessions(): List<Request>? = jobsService.getSessions()

    fun onJobOrderCancelled(offerId: Int) = jobsService.onJobOrderCancelled(offerId)
}
