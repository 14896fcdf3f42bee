package com.velvotia.serveturelibrary.jobsearch.model.rgs

import com.google.gson.annotations.SerializedName

/**
 * The jobs a WorkN job search found.
 */
class RGSSearchResults(
        @SerializedName("searchResults") val searchResults: List<RGSExternalJob>? = null
)
