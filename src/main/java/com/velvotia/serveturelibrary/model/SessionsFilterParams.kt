package com.velvotia.serveturelibrary.model

/**
 * The requester's sessions query: one page of their requests, optionally of one job instance and
 * only of the statuses chosen in the status filter (system filter type 3).
 */
class SessionsFilterParams {

    var requesterOnly: Boolean = false

    /** 1-based. */
    var pageNumber: Int = 1

    var jobId: Int? = null

    var jobInstance: Int? = null

    /** Starts with the status filter (type 3) holding every status, 1 to 7. */
    val systemFilters: List<SystemFilter> = listOf(SystemFilter(STATUS_FILTER, listOf(1, 2, 3, 4, 5, 6, 7)))

    /**
     * The query as sent: page_number, page_size, requester_only, job_id and job_instance when
     * set, and status, the statuses of the status filter.
     */
    fun toMap(): Map<String, Any> {
        val map = HashMap<String, Any>()
        map["page_number"] = pageNumber
        map["page_size"] = PAGE_SIZE
        map["requester_only"] = requesterOnly
        jobId?.let { map["job_id"] = it }
        jobInstance?.let { map["job_instance"] = it }
        systemFilters.firstOrNull { it.type == STATUS_FILTER }?.let { map["status"] = it.options }
        return map
    }

    /**
     * One filter of the query: its type and the values chosen.
     */
    class SystemFilter(val type: Int, var options: List<Int>)

    companion object {
        private const val STATUS_FILTER = 3
        private const val PAGE_SIZE = 50
    }
}
