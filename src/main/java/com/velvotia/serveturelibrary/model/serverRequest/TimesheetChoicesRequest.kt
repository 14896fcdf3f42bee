package com.velvotia.serveturelibrary.model.serverRequest

/**
 * Asks for the job orders that have shifts to verify; with showVerified also those already
 * verified. Body: {"show_verified": true}.
 */
data class TimesheetChoicesRequest(val showVerified: Boolean)
