package com.velvotia.serveturelibrary.requester.screen

import com.velvotia.serveturelibrary.model.TimeSheetRequest
import com.velvotia.serveturelibrary.model.response.TimeSheetOrderInfo

/**
 * The verify page: job-order or time-period choices, their shifts, and the verified/unverified
 * chart.
 */
interface MainVerifyScreen {
    fun loadPieChartData(verifiedData: Float, unVerifiedData: Float)
    fun loadShiftList(shiftList: ArrayList<TimeSheetRequest>)
    fun successfulVerify()
    fun loadChoiceList(choiceList: ArrayList<TimeSheetOrderInfo>)
    fun loadTimePeriodList(timePeriodList: ArrayList<TimeSheetOrderInfo>)
    fun showLoading()
    fun hideLoading()
    fun showMessage(message: String)
    fun showVerifiedAllButton(showVerifyAllButton: Boolean)
}
