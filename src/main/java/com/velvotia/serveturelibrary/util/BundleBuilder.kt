package com.velvotia.serveturelibrary.util

import android.os.Bundle

/**
 * Builds the parameters of an analytics event (see FirebaseEventLogger.logEvent).
 */
class BundleBuilder {
    val bundle = Bundle()

    /** Adds the event's "content" parameter. */
    fun content(value: String) {
        bundle.putString("content", value)
    }
}
