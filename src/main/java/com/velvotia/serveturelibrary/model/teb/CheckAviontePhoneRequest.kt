package com.velvotia.serveturelibrary.model.teb

/**
 * Asks whether a phone number belongs to a known Avionte talent of the marketplace.
 */
data class CheckAviontePhoneRequest(
    val marketPlaceId: Int,
    val phoneNumber: String
)
