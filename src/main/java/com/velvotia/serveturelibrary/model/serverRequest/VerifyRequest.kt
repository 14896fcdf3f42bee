package com.velvotia.serveturelibrary.model.serverRequest

/**
 * Verifies one shift with its confirmed hours. Body: {"request_id", "changes": {...}}.
 */
class VerifyRequest {
    var requestId: Int = 0
    var changes: VerifyChanges = VerifyChanges()
}
