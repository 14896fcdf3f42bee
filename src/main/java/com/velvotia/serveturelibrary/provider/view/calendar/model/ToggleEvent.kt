package com.velvotia.serveturelibrary.provider.view.calendar.model

/**
 * Switches the worker's sessions between the calendar and the list.
 */
class ToggleEvent(@JvmField val isCalendarMode: Boolean)
