package com.velvotia.serveturelibrary.jobsearch.model.rgs

import com.google.gson.annotations.SerializedName

/**
 * The WorkN job search answer as the backend's proxy passes it on: {"response": {"searchResults": [...]}}.
 */
class RGSSearchResponse(
        @SerializedName("response") val response: RGSSearchResults? = null
)
