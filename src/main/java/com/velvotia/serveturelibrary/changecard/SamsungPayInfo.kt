package com.velvotia.serveturelibrary.changecard

/**
 * The Samsung wallet's device and user ids.
 */
data class SamsungPayInfo(val deviceId: String, val walletUserId: String)
