package com.velvotia.serveturelibrary.model.teb

/**
 * Checks the code texted to the worker's phone.
 */
data class AvionteValidateRequest(
    val marketplaceId: Int,
    val validationCode: Int
)
