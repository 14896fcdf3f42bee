package com.velvotia.serveturelibrary.eventBus.requester

import com.velvotia.serveturelibrary.model.Request

/**
 * The latest state of one request, as fetched from the server.
 */
class RequestUpdateEvent(val request: Request)
