package com.velvotia.serveturelibrary.provider.presenter

import com.velvotia.serveturelibrary.accessories.ApplicationScreen
import com.velvotia.serveturelibrary.model.UserProfile

/**
 * The identity check after a smart link: the profile to check against, and the outcomes.
 */
interface UserValidationScreen : ApplicationScreen {
    fun loadData(userProfile: UserProfile?, marketplaceName: String)
    fun disabled()
    fun showProviderActivity()
    fun showMessage(message: String?)
}
