package com.velvotia.serveturelibrary.model.teb

/**
 * A valid code names either an existing app user (userId) or a talent known only to Avionte
 * (talentId).
 */
data class AvionteValidateResponse(
    val userId: Int?,
    val talentId: Int?
)
