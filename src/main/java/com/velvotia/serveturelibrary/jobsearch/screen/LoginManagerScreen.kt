package com.velvotia.serveturelibrary.jobsearch.screen

import com.velvotia.serveturelibrary.model.StratusLocation

/**
 * What LoginManager reports to while it signs a user in, and where it sends the user afterwards.
 */
interface LoginManagerScreen {

    fun showLoading()

    fun hideLoading()

    fun showMessage(message: String)

    fun startProviderMainActivity(status: Int, isStaffWorker: Boolean, isFirstLogin: Boolean)

    fun startRequesterMainActivity(parameter: String, list: List<StratusLocation>)
}
