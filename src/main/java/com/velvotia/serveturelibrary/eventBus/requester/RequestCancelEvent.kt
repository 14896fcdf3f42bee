package com.velvotia.serveturelibrary.eventBus.requester

import com.velvotia.serveturelibrary.model.Request

/**
 * A request the client cancelled.
 */
class RequestCancelEvent(val request: Request)
