package com.velvotia.serveturelibrary.server.dto.jobsearch

import com.google.gson.annotations.SerializedName

/**
 * Reply to a Bold job application; message explains a failure.
 */
data class BoldJobApplyResponseDTO(
        @SerializedName("success") val success: Boolean,
        @SerializedName("message") val message: String
)
