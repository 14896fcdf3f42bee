package com.velvotia.serveturelibrary.util

import android.net.Uri

/**
 * Builds Firebase Dynamic Links that open a partner app (or its store page) at a given link.
 */
object FirebaseDynamicLinkHelper {

    /**
     * The long form of a dynamic link on the smartLink domain: "link" is the target link with the
     * user's token added, "apn" the Android package of the app that should open it.
     */
    fun getRedirectionUrl(smartLink: String, androidPackageName: String, authToken: String, link: String): String {
        val target = Uri.parse(link).buildUpon().appendQueryParameter("token", authToken).build()
        return Uri.parse(smartLink).buildUpon()
            .appendQueryParameter("link", target.toString())
            .appendQueryParameter("apn", androidPackageName)
            .build()
            .toString()
    }
}
