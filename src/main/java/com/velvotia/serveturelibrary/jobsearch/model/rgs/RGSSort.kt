package com.velvotia.serveturelibrary.jobsearch.model.rgs

import com.google.gson.annotations.SerializedName

/**
 * One sort criterion of a WorkN job search. The default sorts by eRecruit id, ascending.
 */
class RGSSort(
        @SerializedName("field") val field: String = "ERecruitId",
        @SerializedName("ascending") val ascending: Boolean = true
)
