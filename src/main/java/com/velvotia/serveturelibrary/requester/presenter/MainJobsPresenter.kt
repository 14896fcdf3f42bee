/*
 * Loads one page of job orders for the signed-in user's enterprise and passes the result to the
 * jobs screen. getJobs builds the request from the auth token, enterprise id, page number, page
 * size, formatted as-of time and ordering. The network call runs on an IO thread, and results are
 * delivered on the main thread. Every outcome calls loadData and then hideLoading, and
 * detachScreen drops any pending calls.
 */
package com.velvotia.serveturelibrary.requester.presenter

import android.content.Context

import com.velvotia.serveturelibrary.accessories.Presenter
import com.velvotia.serveturelibrary.model.serverRequest.JobOrderReportOrder
import com.velvotia.serveturelibrary.model.serverRequest.JobOrderReportsRequest
import com.velvotia.serveturelibrary.requester.screen.MainJobsScreen
import com.velvotia.serveturelibrary.server.Server
import com.velvotia.serveturelibrary.util.UserAuth

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter

class MainJobsPresenter(private val context: Context, private val jobScreen: MainJobsScreen) : Presenter<MainJobsScreen, Any>(jobScreen, null) {

    /**
     * Holds each request's disposable; clearing it in detachScreen stops callbacks from reaching a
     * detached screen, and the container still accepts later adds.
     */
    private var subscriptions = CompositeDisposable()
    /**
     * Produces four-digit year, month and day, a space, then 24-hour hours and minutes, as sent in
     * the request.
     */
    private val shortDateTimeFormatter = DateTimeFormatter.ofPattern("yyyyMMdd HHmm")

    /**
     * Starts at 1; getJobs increments it before building the request when increasePage is true.
     */
    var pageNumber = 1
    var localAsOfDateTime = LocalDateTime.now()
    var localOrderBy = JobOrderReportOrder(false, 5)

    override fun detachScreen() {
        super.detachScreen()
        subscriptions.clear()
    }

    /**
     * Default arguments are read at each call, so omitted values come from the current
     * localAsOfDateTime and localOrderBy.
     */
    fun getJobs(asOfDateTime: LocalDateTime = localAsOfDateTime, orderBy: JobOrderReportOrder = localOrderBy, increasePage: Boolean) {
        if (increasePage) pageNumber++
        val localPageNumber = pageNumber
        screen.showLoading()
        subscriptions.add(Server.getInstance().getJobOrdersForReports(
                UserAuth.getAuthToken(context),
                JobOrderReportsRequest(
                        UserAuth.getUserResponse(context).enterprise_info.id.toInt(),
                        localPageNumber,
                        pageSize,
                        asOfDateTime.format(shortDateTimeFormatter),
                        orderBy)
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    if (response.isSuccessful) {
                        // A missing body or null jobList falls through to the run block, which
                        // reports an empty list with a total of 0.
                        response.body()?.jobList?.let { jobList ->
                            jobScreen.loadData(
                                    jobList,
                                    orderBy.fieldId,
                                    asOfDateTime,
                                    increasePage,
                                    response.body()?.totalCount)
                        } ?: run {
                            jobScreen.loadData(
                                    listOf(),
                                    orderBy.fieldId,
                                    asOfDateTime,
                                    increasePage,
                                    0)
                        }
                    } else {
                        jobScreen.loadData(
                                listOf(),
                                orderBy.fieldId,
                                asOfDateTime,
                                increasePage,
                                0)
                    }
                    // Runs after loadData on every success path, so loading ends only once data is
                    // delivered.
                    screen.hideLoading()
                }, {
                    // A thrown error, such as a network failure, is printed and shown to the
                    // screen as an empty result.
                    it.printStackTrace()
                    jobScreen.loadData(
                            listOf(),
                            orderBy.fieldId,
                            asOfDateTime,
                            increasePage,
                            0)
                    screen.hideLoading()
                })
        )
    }

    companion object {
        /**
         * Sent as the page size in every request, so each page holds at most 50 jobs.
         */
        const val pageSize = 50
        const val SUBMIT_DATE = 0
        const val START_DATE = 1
        const val STATUS = 2
    }
}
