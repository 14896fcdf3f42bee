package com.velvotia.serveturelibrary.eventBus.provider

import com.velvotia.serveturelibrary.model.Request

/**
 * Sessions whose pre-shift reminders are to be removed.
 */
class DeletePreShiftRemindersEvent(@JvmField val sessions: List<Request>)
