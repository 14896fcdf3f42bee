package com.velvotia.serveturelibrary.common.registration.linkedIn

import com.google.gson.annotations.SerializedName

/**
 * The member's profile picture in its sizes; each element's identifiers hold the image addresses.
 */
data class ProfilePicture(
    @SerializedName("displayImage~") val displayImage: DisplayImage
) {
    data class DisplayImage(
        val elements: List<Element>
    )

    data class Element(
        val identifiers: List<Identifier>
    )

    data class Identifier(
        val identifier: String
    )
}
