package com.velvotia.serveturelibrary.util

/**
 * Values that describe one app build; every implementation must supply all seven.
 */
interface AppConfigData {
    val appId: Int
    val appToken: String
    val versionCode: Int
    val applicationId: String
    val versionName: String
    val marketPlace: Int
    val splashVideoResourceName: String
}
