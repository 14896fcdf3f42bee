package com.velvotia.serveturelibrary.eventBus.provider

/**
 * The EmployStream token is in place.
 */
class EmployStreamAuthenticatedEvent
