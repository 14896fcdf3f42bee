package com.velvotia.serveturelibrary.jobsearch.model

import com.google.gson.annotations.SerializedName

/**
 * A job category offered as a filter. Bullhorn sends a job's categories as {id, name} pairs.
 */
data class FilterCategory(
        @SerializedName("id") val id: Long?,
        @SerializedName("name") val name: String?
)
