package com.velvotia.serveturelibrary.model

/**
 * One step of the job-submission tracker: its status id and short label.
 */
data class SubmissionTrackerStep(
    val status_id: Int,
    val status_short: String?
)
