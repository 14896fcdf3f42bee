/*
 * Singleton function object that takes a BundleBuilder and returns nothing.
 */
package com.velvotia.serveturelibrary.jobsearch.presenter

import com.velvotia.serveturelibrary.util.BundleBuilder

internal object LoginSelectPresenterLogEvent : (BundleBuilder) -> Unit {

    override fun invoke(logEvent: BundleBuilder) {

    }
}
