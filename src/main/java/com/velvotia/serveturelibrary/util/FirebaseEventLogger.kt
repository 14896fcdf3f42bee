/*
 * Sends analytics events, user properties and crash reports to Firebase. Most methods do nothing
 * when given a null context, while the lambda overload takes its context from DataManager.
 */
package com.velvotia.serveturelibrary.util

import android.content.Context
import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics

object FirebaseEventLogger {

    @JvmStatic
    fun logEvent(context: Context?, eventName: String, params: Bundle? = null) {
        context?.let {
            // Event names are cut to their first 32 characters before logging.
            FirebaseAnalytics.getInstance(it).logEvent(eventName.take(32), params)
        }
    }

    @JvmStatic
    fun logEvent(eventName: String, paramsFn: BundleBuilder.() -> Unit) {
        FirebaseAnalytics.getInstance(DataManager.getContext()).logEvent(eventName.take(32), BundleBuilder().apply(paramsFn).bundle)
    }


    @JvmStatic
    fun logUserProperty(context: Context?, key: String?, value: String?) {
        context?.let {
            // A null key throws here whenever the context is non-null.
            FirebaseAnalytics.getInstance(it).setUserProperty(key!!, value)
        }
    }

    @JvmStatic
    fun logException(context: Context?, value: String) {
        context?.let {
            // The context only gates the call. The message goes both to the crash log and into a
            // recorded exception built from it.
            FirebaseCrashlytics.getInstance().log(value)
            FirebaseCrashlytics.getInstance().recordException(Throwable(value))
        }
    }

    @JvmStatic
    fun logError(throwable: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(throwable)
    }
}
