/*
 * Supplies fixed identity values for the app to the shared library through AppConfigData; each
 * property is a getter that returns a constant, so nothing is computed, stored or read from
 * elsewhere.
 */
package com.velvotia.staffmark.util

import com.velvotia.serveturelibrary.util.AppConfigData

class AppConfigDataImpl : AppConfigData {
    override val marketPlace: Int
        get() = 76

    override val appId: Int
        get() = 7

    override val appToken: String
        get() = "YOUR_APP_TOKEN"

    override val versionName: String
        get() = "4.16.134"

    override val versionCode: Int
        get() = 180

    override val applicationId: String
        get() = "com.velvotia.staffmark"

    override val splashVideoResourceName: String
        get() = "splash"
}
