package com.velvotia.serveturelibrary.eventBus.provider

/**
 * A request could not be fetched (it is gone or no longer open to the worker).
 */
class RequestUnavailableEvent(val message: String?)
