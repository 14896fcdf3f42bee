package com.velvotia.staffmark.activity

import com.velvotia.serveturelibrary.model.response.ConfigInfo
import com.velvotia.serveturelibrary.util.AppName
import com.velvotia.serveturelibrary.util.appIsOneOf

internal object StaffmarkDynamicJsEnabled : () -> Boolean {
    override operator fun invoke(): Boolean {
        return appIsOneOf(AppName.staffmark) && ConfigInfo.isDynamicJSEnabled()
    }
}
