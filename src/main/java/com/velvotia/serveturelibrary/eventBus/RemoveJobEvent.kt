package com.velvotia.serveturelibrary.eventBus

/**
 * Requests that were taken away from the worker. EventBus delivers one event per id.
 */
class RemoveJobEvent(val requestIds: IntArray) {
    /** True when the requests were removed one by one rather than as a whole job. */
    var unbundled: Boolean = false

    /** The (first) removed request id. */
    val requestId: Int get() = requestIds.first()
}
