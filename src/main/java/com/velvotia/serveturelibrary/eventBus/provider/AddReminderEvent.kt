package com.velvotia.serveturelibrary.eventBus.provider

/**
 * Pre-shift reminders were switched on (true) or off (false).
 */
class AddReminderEvent(val enabled: Boolean)
