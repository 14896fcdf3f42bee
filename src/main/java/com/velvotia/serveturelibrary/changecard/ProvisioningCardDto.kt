package com.velvotia.serveturelibrary.changecard

/**
 * What the card issuer gives for adding a card to a wallet: the opaque payment card (opc) and the
 * card holder's address.
 */
data class ProvisioningCardDto(
    val opc: String,
    val address: Address
) {
    data class Address(
        val line1: String,
        val city: String,
        val state: String,
        val countryCode: String,
        val zipCode: String,
        val phoneNumber: String
    )
}
