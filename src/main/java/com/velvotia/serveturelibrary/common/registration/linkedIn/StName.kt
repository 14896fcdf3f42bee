package com.velvotia.serveturelibrary.common.registration.linkedIn

import com.google.gson.annotations.SerializedName

/**
 * A localized LinkedIn name; only the US English text is read.
 */
data class StName(
    val localized: Localized
) {
    data class Localized(
        @SerializedName("en_US") val enUS: String
    )
}
