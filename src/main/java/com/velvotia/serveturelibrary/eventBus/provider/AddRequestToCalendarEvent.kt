package com.velvotia.serveturelibrary.eventBus.provider

import com.velvotia.serveturelibrary.model.Request

/**
 * A shift the worker has taken on, to be put in the device calendar.
 */
class AddRequestToCalendarEvent(val request: Request)
