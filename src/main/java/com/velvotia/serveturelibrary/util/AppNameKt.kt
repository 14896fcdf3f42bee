@file:JvmName("AppNameKt")

package com.velvotia.serveturelibrary.util

/**
 * Reads the current Config appId on every call, and unmapped ids count as workn.
 */
fun appIsOneOf(vararg apps: AppName): Boolean = AppConfig.getAppName(
    Config.getInstance().appId
) in apps
