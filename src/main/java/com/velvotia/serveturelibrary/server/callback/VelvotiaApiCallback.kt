package com.velvotia.serveturelibrary.server.callback

/**
 * Result of a backend action: onSuccess, or onError with the server's message or error body.
 */
interface VelvotiaApiCallback {
    fun onSuccess()

    fun onError(errorBody: String?)
}
