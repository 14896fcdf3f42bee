package com.velvotia.serveturelibrary.model.response;

/**
 * Answer to submitting a request: {"success": true, "message": "...", "request_id": 12}.
 */
public class SendServiceRequestResponse extends BaseResponse {

    private int requestId;

    public int getRequestId() {
        return requestId;
    }
}
