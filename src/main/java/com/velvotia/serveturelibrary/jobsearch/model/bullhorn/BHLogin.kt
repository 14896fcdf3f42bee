package com.velvotia.serveturelibrary.jobsearch.model.bullhorn

import com.google.gson.annotations.SerializedName

/**
 * The answer of Bullhorn's REST login: the session token and the REST URL of the corporation.
 */
class BHLogin(
        @SerializedName("BhRestToken") val bhRestToken: String? = null,
        @SerializedName("restUrl") val restUrl: String? = null
)
