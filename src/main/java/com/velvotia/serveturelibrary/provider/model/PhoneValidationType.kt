package com.velvotia.serveturelibrary.provider.model

/**
 * Why a phone number is being validated. MFA is the periodic multi-factor re-check, whose
 * failures show as a popup instead of the error page.
 */
enum class PhoneValidationType {
    MFA
}
