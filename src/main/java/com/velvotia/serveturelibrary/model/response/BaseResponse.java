package com.velvotia.serveturelibrary.model.response;

/**
 * The envelope every backend answer carries: {"success": true|false, "message": "..."}.
 * The fields are public so Kotlin callers can read {@code success} as well as {@code isSuccess}.
 */
public class BaseResponse {

    public boolean success;

    public String message;

    public boolean isSuccess() {
        return success;
    }

    /**
     * The server's text for a failed call; null when it sent none.
     */
    public String getMessage() {
        return message;
    }
}
