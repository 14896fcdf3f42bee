package com.velvotia.serveturelibrary.jobsearch.server.dynamicJS

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Where a partner job is. The partner sends the coordinates as text; they may be empty.
 */
data class DynamicJSLocationModel(
        @SerializedName("city") val city: String? = null,
        @SerializedName("state") val state: String? = null,
        @SerializedName("postalCode") val postalCode: String? = null,
        @SerializedName("latitude") val latitude: String? = null,
        @SerializedName("longitude") val longitude: String? = null
) : Serializable
