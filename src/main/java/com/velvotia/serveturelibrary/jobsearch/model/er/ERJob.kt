package com.velvotia.serveturelibrary.jobsearch.model.er

import com.velvotia.serveturelibrary.jobsearch.model.ExternalJob
import com.velvotia.serveturelibrary.jobsearch.model.JobSearchItem
import com.velvotia.serveturelibrary.jobsearch.model.JobSearchType
import org.joda.time.DateTime

/**
 * An open position of the ER job board (keys in snake case, like the backend's). startDate is an
 * ISO date.
 */
class ERJob(
        val positionId: Long? = null,
        val title: String? = null,
        val description: String? = null,
        val address: String? = null,
        val city: String? = null,
        val state: String? = null,
        val postalCode: String? = null,
        val payRate: Double? = null,
        val startDate: String? = null,
        val department: ERDepartment? = null
) {
    /**
     * The position as a job-search item; its start becomes epoch milliseconds in text, the form
     * the list reads.
     */
    fun toModel(type: JobSearchType): JobSearchItem = when (type) {
        JobSearchType.ER -> ExternalJob().also {
            it.orderId = positionId
            it.jobTitle = title
            it.setDescription(description)
            it.addressLine1 = address
            it.municipality = city
            it.region = state
            it.postalCode = postalCode
            it.payRate = payRate
            it.startDate = startDate?.let { date -> DateTime(date).millis.toString() }
        }
    }
}
