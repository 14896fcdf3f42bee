package com.velvotia.serveturelibrary.model.teb

/**
 * Creates an app user for an existing Avionte talent, confirmed by the texted code.
 */
data class RegisterExistingTalentRequest(
    val marketPlaceId: Int,
    val phoneNumber: String,
    val talentId: Int,
    val validationCode: Int
)
