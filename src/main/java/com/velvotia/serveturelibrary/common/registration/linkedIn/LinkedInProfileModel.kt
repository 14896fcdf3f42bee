/*
 * Groups a LinkedIn profile's names, picture and ID as immutable values.
 */
package com.velvotia.serveturelibrary.common.registration.linkedIn

data class LinkedInProfileModel(
    val firstName: StName,
    val lastName: StName,
    val profilePicture: ProfilePicture,
    val id: String
)
