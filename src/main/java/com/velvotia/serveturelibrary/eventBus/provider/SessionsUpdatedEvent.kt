package com.velvotia.serveturelibrary.eventBus.provider

import com.velvotia.serveturelibrary.model.Request

/**
 * The worker's sessions, freshly fetched or changed.
 */
class SessionsUpdatedEvent(val requests: List<Request>)
