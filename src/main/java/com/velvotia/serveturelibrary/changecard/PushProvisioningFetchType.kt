package com.velvotia.serveturelibrary.changecard

/**
 * The wallet requests whose answers are logged.
 */
enum class PushProvisioningFetchType {
    HARDWARE_ID,
    WALLET_ID,
    ENVIRONMENT,
    IS_TOKENIZED,
    TOKEN_LIST
}
