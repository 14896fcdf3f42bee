package com.velvotia.serveturelibrary.updates

import android.app.Activity

/**
 * Offers the user an in-app (flexible) update when the store has a newer version.
 */
interface UpdateChecker {
    fun checkForFlexibleUpdate(activity: Activity, requestCode: Int)
}
