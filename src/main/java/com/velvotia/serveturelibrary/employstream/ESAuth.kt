package com.velvotia.serveturelibrary.employstream

/**
 * The EmployStream auth server's token answer. The client's Gson maps the fields to the snake-case
 * keys access_token and expires_in (the token's lifetime in seconds).
 */
class ESAuth(
    val accessToken: String = "",
    val expiresIn: Long = 0
)
