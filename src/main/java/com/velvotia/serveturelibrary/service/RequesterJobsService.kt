package com.velvotia.serveturelibrary.service

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import android.util.Log
import com.velvotia.serveturelibrary.eventBus.EventBus
import com.velvotia.serveturelibrary.eventBus.RefreshRequestEvent
import com.velvotia.serveturelibrary.eventBus.RequestCreatedEvent
import com.velvotia.serveturelibrary.eventBus.SubmitReviewEvent
import com.velvotia.serveturelibrary.eventBus.requester.RequestCancelEvent
import com.velvotia.serveturelibrary.eventBus.requester.RequestUpdateEvent
import com.velvotia.serveturelibrary.model.Request
import com.velvotia.serveturelibrary.server.Server
import com.velvotia.serveturelibrary.util.RequestListParser
import com.velvotia.serveturelibrary.util.UserAuth
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Bound service behind the client's request screens. While bound it fetches the client's
 * requests, re-fetches a request when a RefreshRequestEvent names it (posting RequestUpdateEvent),
 * sends submitted reviews, and keeps the request list (getRequests) in step with created and
 * cancelled requests.
 */
class RequesterJobsService : Service() {

    private val subscriptions = CompositeDisposable()
    private val authToken: String? get() = UserAuth.getAuthToken(this)

    override fun onCreate() {
        super.onCreate()
        val eventBus = EventBus.instance
        subscriptions.add(eventBus.refreshRequestEvent.subscribe(::onRefreshRequest, Throwable::printStackTrace))
        subscriptions.add(eventBus.requestCreatedEvent.subscribe(::onRequestCreated, Throwable::printStackTrace))
        subscriptions.add(eventBus.cancelRequestEvent.subscribe(::onRequestCancelled, Throwable::printStackTrace))
        subscriptions.add(eventBus.submitReviewEvent.subscribe(::onSubmitReview, Throwable::printStackTrace))
        loadRequests()
    }

    override fun onBind(intent: Intent?): IBinder = Binder()

    override fun onDestroy() {
        subscriptions.clear()
        super.onDestroy()
    }

    private fun loadRequests() {
        subscriptions.add(
            Server.getInstance().getMyRequestsRx(authToken, HashMap<String, Any>())
                .subscribeOn(Schedulers.io())
                .subscribe({ response ->
                    if (response.isSuccess) {
                        requests = RequestListParser().createRequestList(response.requestList.orEmpty())
                    }
                }, Throwable::printStackTrace)
        )
    }

    private fun onRefreshRequest(event: RefreshRequestEvent) {
        if (event.requestId != 0) refreshRequest(event.requestId)
    }

    private fun refreshRequest(requestId: Int) {
        subscriptions.add(
            Server.getInstance().getRequestDetailsRx(authToken, hashMapOf<String, Any>("request_id" to requestId))
                .subscribeOn(Schedulers.io())
                .subscribe({ serverModelRequest ->
                    val request = serverModelRequest.createRequest()
                    storeRequest(request)
                    EventBus.instance.putRequestUpdateEvent(RequestUpdateEvent(request))
                }, Throwable::printStackTrace)
        )
    }

    private fun onRequestCreated(event: RequestCreatedEvent) {
        event.request?.let { storeRequest(it) }
    }

    private fun onRequestCancelled(event: RequestCancelEvent) {
        synchronized(Companion) { requests = requests.filter { it.requestId != event.request.requestId } }
    }

    /** Sends the client's review of a completed request. */
    private fun onSubmitReview(event: SubmitReviewEvent) {
        subscriptions.add(
            Server.getInstance().completeServiceRequest(authToken, event.serviceRequestCompletion)
                .subscribeOn(Schedulers.io())
                .subscribe({ response ->
                    if (!response.isSuccessful) Log.e(TAG, "review not sent: ${response.code()}")
                }, Throwable::printStackTrace)
        )
    }

    private fun storeRequest(request: Request) = synchronized(Companion) {
        val current = requests
        requests = if (current.any { it.requestId == request.requestId }) {
            current.map { if (it.requestId == request.requestId) request else it }
        } else {
            current + request
        }
    }

    companion object {
        private const val TAG = "RequesterJobsService"

        @Volatile
        private var requests: List<Request> = emptyList()

        /** The client's requests as last known in this process. */
        @JvmStatic
        fun getRequests(): List<Request> = requests
    }
}
