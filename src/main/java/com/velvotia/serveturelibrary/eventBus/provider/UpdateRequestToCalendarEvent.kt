package com.velvotia.serveturelibrary.eventBus.provider

/**
 * A job order whose shifts changed for the given worker.
 */
class UpdateRequestToCalendarEvent(val jobOrderId: Int, val providerId: Int)
