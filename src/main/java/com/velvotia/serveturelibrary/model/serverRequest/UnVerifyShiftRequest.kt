package com.velvotia.serveturelibrary.model.serverRequest

/**
 * Takes back the verification of one shift. Body: {"request_id"}.
 */
class UnVerifyShiftRequest {
    var requestId: Int = 0
}
