@file:JvmName("DebugHelpersKt")

package com.velvotia.serveturelibrary.util

import android.util.Log

/**
 * Writes a debug line to logcat under the tag (default "DEBUG"); viewFilter is added in front of
 * the message so that related lines can be filtered together, e.g. "[7777] message".
 */
fun debugPrint(message: String, tag: String? = null, viewFilter: Int = 0) {
    Log.d(tag ?: "DEBUG", if (viewFilter != 0) "[$viewFilter] $message" else message)
}
