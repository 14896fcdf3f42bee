package com.velvotia.serveturelibrary.eventBus.provider

import com.velvotia.serveturelibrary.model.Request

/**
 * The worker's sessions that went away with a cancelled job order.
 */
class JobOrderCancelledProviderEvent(val requests: List<Request>)
