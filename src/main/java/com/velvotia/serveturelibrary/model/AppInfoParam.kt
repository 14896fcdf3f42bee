package com.velvotia.serveturelibrary.model

import com.google.gson.annotations.SerializedName
import com.velvotia.serveturelibrary.jobsearch.model.bullhorn.BHBody

/**
 * Bullhorn job submission sent as "app_info": the job order, the candidate and the submission
 * status. Bullhorn spells its keys in camel case, so jobOrder keeps its name.
 */
data class AppInfoParam(
    @SerializedName("jobOrder") val jobOrder: BHBody,
    @SerializedName("candidate") val candidate: BHBody,
    @SerializedName("status") val status: String?
)
