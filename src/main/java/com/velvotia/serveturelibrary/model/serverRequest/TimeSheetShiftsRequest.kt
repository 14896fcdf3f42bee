package com.velvotia.serveturelibrary.model.serverRequest

/**
 * Asks for the shifts of one job order (jobId, jobInstance) or of a time period (dates as
 * "yyyyMMdd HHmm"). Body: {"end_date", "job_id", "job_instance", "start_date"}; null values are
 * left out.
 */
data class TimeSheetShiftsRequest(
        val endDate: String?,
        val jobId: Int?,
        val jobInstance: Int?,
        val startDate: String?)
