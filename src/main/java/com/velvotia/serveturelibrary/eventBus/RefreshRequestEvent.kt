package com.velvotia.serveturelibrary.eventBus

/**
 * Asks for one request (requestId) or the requests of one job order (jobOrderId) to be fetched
 * again; 0 means not given.
 */
class RefreshRequestEvent(val requestId: Int) {
    var jobOrderId: Int = 0
    /** The push action that caused the refresh, if any. */
    var action: String? = null
    /** True when the worker's sessions tab should be shown once the request is refreshed. */
    var shouldChangeTab: Boolean = false
}
