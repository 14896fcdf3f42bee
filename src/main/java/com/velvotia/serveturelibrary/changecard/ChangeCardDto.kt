package com.velvotia.serveturelibrary.changecard

import java.io.Serializable

/**
 * One of the user's payment cards: its last four digits and whether the wallet already holds it.
 */
data class ChangeCardDto(
    val accountLast4: String,
    val alreadyInWallet: Boolean
) : Serializable
