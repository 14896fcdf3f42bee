package com.velvotia.serveturelibrary.model.serverRequest

/**
 * One page of an enterprise's job orders as of a time ("yyyyMMdd HHmm"). Body: {"enterprise_id",
 * "page", "page_size", "as_of", "order_by": {...}}.
 */
data class JobOrderReportsRequest(
        val enterpriseId: Int,
        val page: Int,
        val pageSize: Int,
        val asOf: String,
        val orderBy: JobOrderReportOrder)
