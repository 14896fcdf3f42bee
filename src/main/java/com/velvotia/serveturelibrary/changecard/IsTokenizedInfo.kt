package com.velvotia.serveturelibrary.changecard

/**
 * Whether the card named by identifier is already in the wallet.
 */
data class IsTokenizedInfo(val isTokenized: Boolean, val identifier: String)
