package com.velvotia.serveturelibrary.requester.screen

import com.velvotia.serveturelibrary.accessories.ApplicationScreen

/**
 * Adjusting and verifying one shift's hours.
 */
interface MainVerifyDetailsScreen : ApplicationScreen {
    fun successfulVerify()
    fun showLoading()
    fun hideLoading()
    fun showMessage(message: String)
}
