/*
 * Gson-mapped job record from a job search response. toSearchItem turns it into the
 * BoldJobSearchItem list model by parsing both date strings and copying the pay range and address.
 * Salary, employment type, custom details and posted date are read from JSON but not passed on.
 */
package com.velvotia.serveturelibrary.server.dto.jobsearch

import com.google.gson.annotations.SerializedName
import com.velvotia.serveturelibrary.jobsearch.model.BoldJobSearchItem
import com.velvotia.serveturelibrary.util.toDate

/**
 * Each SerializedName repeats its property name, so renaming a property here leaves the JSON key
 * unchanged.
 */
internal data class BoldJobDTO(
        @SerializedName("jobId") val jobId: Long,
        @SerializedName("hourlyMinimum") val hourlyMinimum: Double,
        @SerializedName("hourlyMaximum") val hourlyMaximum: Double,
        @SerializedName("salaryMinimum") val salaryMinimum: Double,
        @SerializedName("salaryMaximum") val salaryMaximum: Double,
        @SerializedName("startDate") val startDate: String,
        @SerializedName("endDate") val endDate: String,
        @SerializedName("workSiteAddress") val workSiteAddress: WorkSiteAddress,
        @SerializedName("employmentType") val employmentType: String,
        @SerializedName("description") val description: String?,
        @SerializedName("title") val title: String,
        @SerializedName("customJobDetails") val customJobDetails: List<CustomJobDetail>?,
        @SerializedName("postedDate") val postedDate: String) {

    // Maps this DTO to the job search list model; a missing description becomes empty
    fun toSearchItem(): BoldJobSearchItem {
        // Both dates are parsed with the pattern yyyy-MM-dd'T'HH:mm:ss, so 2020-03-01T09:30:00
        // fits but a value with a zone suffix or milliseconds does not.
        return BoldJobSearchItem(
                id = jobId,
                title = title,
                description = description ?: "",
                startDateTime = startDate.toDate("yyyy-MM-dd'T'HH:mm:ss"),
                endDate = endDate.toDate("yyyy-MM-dd'T'HH:mm:ss"),
                hourlyMinimum = hourlyMinimum,
                hourlyMaximum = hourlyMaximum,
                workSiteAddress = workSiteAddress
        )
    }
}
