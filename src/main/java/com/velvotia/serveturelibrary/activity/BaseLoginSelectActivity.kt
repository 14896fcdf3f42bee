/*
 * Keeps one shared static activity reference and clears it whenever any subclass instance is
 * destroyed.
 */
package com.velvotia.serveturelibrary.activity

import android.app.Activity
import com.velvotia.serveturelibrary.accessories.BaseActivity

abstract class BaseLoginSelectActivity : BaseActivity() {

    companion object {
        var activityContext: Activity? = null
    }

    override fun onDestroy() {
        super.onDestroy()
        activityContext = null
    }
}
