package com.velvotia.serveturelibrary.eventBus

import com.velvotia.serveturelibrary.model.serverRequest.ServiceRequestCompletion

/**
 * The client's review of a completed request, to be sent to the server.
 */
class SubmitReviewEvent(val serviceRequestCompletion: ServiceRequestCompletion)
