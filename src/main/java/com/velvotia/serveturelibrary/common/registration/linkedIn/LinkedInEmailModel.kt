package com.velvotia.serveturelibrary.common.registration.linkedIn

import com.google.gson.annotations.SerializedName

/**
 * The member's e-mail addresses as LinkedIn's emailAddress API returns them.
 */
data class LinkedInEmailModel(
    val elements: List<Element>
) {
    data class Element(
        @SerializedName("handle~") val elementHandle: Handle
    )

    data class Handle(
        val emailAddress: String
    )
}
