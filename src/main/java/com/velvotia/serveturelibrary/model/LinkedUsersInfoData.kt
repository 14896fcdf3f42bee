package com.velvotia.serveturelibrary.model

/**
 * One linked account: the marketplace (id as decimal text, and name), the user id there and the
 * account's auth token.
 */
data class LinkedUsersInfoData(
    val mkt_id: String,
    val mkt_name: String?,
    val user_id: String?,
    val token: String?
)
