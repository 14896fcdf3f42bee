package com.velvotia.serveturelibrary.jobsearch.screen

import com.google.android.gms.maps.model.LatLng
import com.velvotia.serveturelibrary.eventBus.RefreshDataEvent
import com.velvotia.serveturelibrary.jobsearch.model.JobSearchItem
import com.velvotia.serveturelibrary.model.StratusLocation

/**
 * The details of one job-search result, where the user applies or withdraws, and signs in first
 * when needed.
 */
interface JobSearchDetailsScreen {

    fun showLoading()

    fun hideLoading()

    fun showMessage(message: String)

    fun loadDetails(job: JobSearchItem)

    fun jobCanceled()

    /**
     * Back to the caller after a successful application.
     */
    fun navigateBack()

    /**
     * Back to the worker's main screen, which refreshes what refreshEvent names.
     */
    fun navigateToMainScreen(refreshEvent: RefreshDataEvent?)

    /**
     * Directions to the job in a maps app.
     */
    fun startNavigation(latLng: LatLng)

    fun startRequesterMainActivity(parameter: String, list: List<StratusLocation>)

    fun startProviderMainActivity(status: Int, isStaffWorker: Boolean, isFirstLogin: Boolean)

    fun showFlyoverWebView(url: String, title: String)
}
