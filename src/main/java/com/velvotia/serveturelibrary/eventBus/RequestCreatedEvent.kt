package com.velvotia.serveturelibrary.eventBus

import com.velvotia.serveturelibrary.model.Request

/**
 * A request the client has just created.
 */
class RequestCreatedEvent(val request: Request?)
