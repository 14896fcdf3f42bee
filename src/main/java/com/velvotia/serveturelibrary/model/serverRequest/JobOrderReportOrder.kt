package com.velvotia.serveturelibrary.model.serverRequest

/**
 * Sort order of the job-order reports: by fieldId (2 start date, 5 submit date, 6 status),
 * ascending or not. Body: {"asc", "field_id"}.
 */
data class JobOrderReportOrder(val asc: Boolean, val fieldId: Int)
