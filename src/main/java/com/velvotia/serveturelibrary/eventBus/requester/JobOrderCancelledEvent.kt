package com.velvotia.serveturelibrary.eventBus.requester

/**
 * The client cancelled a whole job order (starting from request requestId).
 */
class JobOrderCancelledEvent(val requestId: Int, val jobOrderId: Int)
