/*
 * Declares what the splash logic needs from its screen: the launching Intent and a nullable token
 * to read, plus calls that open the provider, requester or user-validation flows or show a
 * language warning.
 */
package com.velvotia.serveturelibrary.common.splash

import android.content.Intent

import com.velvotia.serveturelibrary.accessories.ApplicationScreen
import com.velvotia.serveturelibrary.model.StratusLocation
import com.velvotia.serveturelibrary.model.response.UserResponse

interface ISplashScreen: ApplicationScreen {
    fun getIntent(): Intent
    fun getToken(): String?
    fun startProviderMainActivity(status: Int, isStaffWorker: Boolean)
    fun startRequesterMainActivity(userLocations: String, locationList: List<StratusLocation>)
    fun showLanguageWarningToast()
    fun startUserValidationActivity(userId: Int, deepLink: String?, requestId: Int, userResponse: UserResponse)
}
