package com.velvotia.staffmark.activity

import com.velvotia.serveturelibrary.util.AppName
import com.velvotia.serveturelibrary.util.appIsOneOf

internal object IsStaffmarkApp : () -> Boolean {
    override operator fun invoke(): Boolean = appIsOneOf(AppName.staffmark)
}
