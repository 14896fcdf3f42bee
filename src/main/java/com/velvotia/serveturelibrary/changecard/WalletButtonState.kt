package com.velvotia.serveturelibrary.changecard

/**
 * Whether the shown card can still be added to the wallet.
 */
enum class WalletButtonState {
    ALREADY_ADDED,
    CAN_ADD
}
