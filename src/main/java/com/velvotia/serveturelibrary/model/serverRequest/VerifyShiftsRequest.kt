package com.velvotia.serveturelibrary.model.serverRequest

/**
 * Verifies several shifts at once. Body: {"request_list": [...]}.
 */
class VerifyShiftsRequest {
    var requestList: List<VerifyRequest> = listOf()
}
