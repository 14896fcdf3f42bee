package com.velvotia.serveturelibrary.server.dto.jobsearch

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Work site of a Bold job. Serializable because BoldJobSearchItem carries it in Intent extras.
 */
data class WorkSiteAddress(
        @SerializedName("city") val city: String?,
        @SerializedName("state") val state: String?,
        @SerializedName("postalCode") val postalCode: String?
) : Serializable
