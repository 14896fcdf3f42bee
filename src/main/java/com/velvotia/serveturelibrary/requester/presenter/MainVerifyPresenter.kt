/*
 * Drives a timesheet verification screen: it loads job order choices with billing settings, loads
 * the shifts for a chosen period, sends verify and unverify calls, and builds a list of billing
 * periods for the last 60 days. Each network call runs on the io scheduler, delivers its result on
 * the Android main thread, and reports back to the screen through nullable calls, so nothing is
 * shown once the screen is gone. billingInfo is shared state: getJobOrderChoiceList writes it and
 * createTimePeriodList reads it, so periods built before the choices arrive fall back to daily
 * periods. The companion object converts between UTC 24-hour times and device-zone 12-hour times
 * and builds the verify payload from edited shift rows.
 */
package com.velvotia.serveturelibrary.requester.presenter

import android.content.Context

import com.velvotia.serveturelibrary.accessories.Presenter
import com.velvotia.serveturelibrary.model.TimeSheetRequest
import com.velvotia.serveturelibrary.model.response.TimeSheetBillingInfo
import com.velvotia.serveturelibrary.model.response.TimeSheetBillingInfo.BillingFrequency
import com.velvotia.serveturelibrary.model.response.TimeSheetBillingInfo.WeekDay
import com.velvotia.serveturelibrary.model.response.TimeSheetOrderInfo
import com.velvotia.serveturelibrary.model.serverRequest.TimeSheetShiftsRequest
import com.velvotia.serveturelibrary.model.serverRequest.TimesheetChoicesRequest
import com.velvotia.serveturelibrary.model.serverRequest.UnVerifyShiftRequest
import com.velvotia.serveturelibrary.model.serverRequest.VerifyChanges
import com.velvotia.serveturelibrary.model.serverRequest.VerifyRequest
import com.velvotia.serveturelibrary.model.serverRequest.VerifyShiftsRequest
import com.velvotia.serveturelibrary.requester.screen.MainVerifyScreen
import com.velvotia.serveturelibrary.server.Server
import com.velvotia.serveturelibrary.util.UserAuth

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

/**
 * Holds no data of its own beyond the last server results; every call to the screen is null-safe,
 * so results that arrive after the screen is detached are dropped.
 */
class MainVerifyPresenter(screen: MainVerifyScreen, val context: Context) : Presenter<MainVerifyScreen, Any>(screen, null) {

    /**
     * Collects every request's disposable so detachScreen can stop all pending requests at once;
     * clear() keeps the container usable for later requests.
     */
    private var subscriptions = CompositeDisposable()
    /**
     * Replaced as a whole on each successful shift load, and keeps canceled shifts that the
     * displayed list may leave out.
     */
    var unFilteredList: ArrayList<TimeSheetRequest> = ArrayList()
    /**
     * Null until the first successful choice list response; an empty or missing body also resets
     * it to null.
     */
    var billingInfo: TimeSheetBillingInfo? = null

    /**
     * The super call runs first, then pending requests are disposed so their callbacks never run
     * for a detached screen.
     */
    override fun detachScreen() {
        super.detachScreen()
        subscriptions.clear()
    }

    /**
     * The showVerified flag is passed to the server unchanged; the order info goes to the screen
     * and the billing info is kept for createTimePeriodList.
     */
    fun getJobOrderChoiceList(showVerified: Boolean) {
        screen?.showLoading()
        val subscription = Server.getInstance()
            .getTimeSheetChoices(UserAuth.getAuthToken(context),TimesheetChoicesRequest(showVerified))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                if (response.isSuccessful) {
                    // Assigned before the choice list is shown, so anything the screen does in
                    // loadChoiceList already sees the new billing settings.
                    billingInfo = response.body()?.billingInfo
                    // A successful response with no order info leaves the screen's current choices
                    // untouched.
                    response.body()?.orderInfo?.let { screen?.loadChoiceList(it) }
                } else {
                    screen?.showMessage(response.message())
                }
                // Loading is hidden after both the success and the failed-status branch; the error
                // callback hides it separately.
                screen?.hideLoading()
            }, { error ->
                screen?.hideLoading()
                // Some throwables carry no message, so the class name and text from toString() are
                // shown instead.
                screen?.showMessage(error.localizedMessage ?: error.toString())
                error.printStackTrace()
            })

        if (subscription != null) {
            subscriptions.add(subscription)
        }
    }

    /**
     * Dates are passed as strings to the request, whose constructor takes the end date first and
     * the start date last; showCancelled only changes which list is displayed.
     */
    fun getJobOrderShifts(startDate: String?, endDate: String?, jobId: Int?, jobInstance: Int?, showCancelled: Boolean) {
        screen?.showLoading()
        val subscription = Server.getInstance()
            .getTimeSheetShifts(UserAuth.getAuthToken(context),
                TimeSheetShiftsRequest(
                    endDate,
                    jobId,
                    jobInstance,
                    startDate)
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                if (response.isSuccessful) {
                    // A null request list leaves both unFilteredList and the screen as they were.
                    response.body()?.requestList?.let {
                        unFilteredList = it
                        // Exact, case-sensitive match on the status text; any other spelling stays
                        // in the filtered list.
                        val filteredShiftList =  ArrayList(it.filter { it.status != "Canceled" })
                        // With showCancelled the full list is displayed, yet the button and the
                        // chart below still use the filtered list, so canceled shifts never count
                        // there.
                        if (showCancelled)
                            screen?.loadShiftList(unFilteredList)
                        else
                            screen?.loadShiftList(filteredShiftList)
                        // For example, filtered shifts with verified values true, false and null
                        // give true, because one shift is explicitly false.
                        screen?.showVerifiedAllButton(showVerifiedAllButton(filteredShiftList))

                        // The pair is (verified count, not verified count), passed to the screen
                        // in that order.
                        val pieChartData = createPieChartData(filteredShiftList)
                        screen?.loadPieChartData(pieChartData.first,pieChartData.second)
                    }
                } else {
                    screen?.showMessage(response.message())
                }
                screen?.hideLoading()
            }, { error ->
                screen?.hideLoading()
                screen?.showMessage(error.localizedMessage ?: error.toString())
                error.printStackTrace()
            })

        if (subscription != null) {
            subscriptions.add(subscription)
        }
    }

    /**
     * Only rows whose verified flag is false end up in the request; createVerifyRequest drops the
     * rest.
     */
    fun verify(itemList: ArrayList<TimeSheetRequest>) {
        screen?.showLoading()
        val subscription = Server.getInstance()
            .verifyShifts(UserAuth.getAuthToken(context), createVerifyRequest(itemList))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                if (response.isSuccessful) {
                    // The screen decides what to reload after a success; the presenter keeps no
                    // list of verified ids.
                    screen?.successfulVerify()
                } else {
                    screen?.showMessage(response.message())
                }
                screen?.hideLoading()
            }, { error ->
                screen?.hideLoading()
                screen?.showMessage(error.localizedMessage ?: error.toString())
                error.printStackTrace()
            })
        subscriptions.add(subscription)
    }

    /**
     * Sends only the request id; the screen is told through the same successfulVerify callback
     * that verify uses.
     */
    fun unVerify(timeSheetRequest: TimeSheetRequest) {
        val unVerifyShiftRequest = UnVerifyShiftRequest()
        unVerifyShiftRequest.requestId = timeSheetRequest.requestId
        val subscription = Server.getInstance()
            .unVerifyShifts(UserAuth.getAuthToken(context), unVerifyShiftRequest)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                if (response.isSuccessful) {
                    screen?.successfulVerify()
                } else {
                    screen?.showMessage(response.message())
                }
                screen?.hideLoading()
            }, { error ->
                screen?.hideLoading()
                screen?.showMessage(error.localizedMessage ?: error.toString())
                error.printStackTrace()
            })
        subscriptions.add(subscription)
    }

    /**
     * Rows whose verified flag is null count in neither slice, e.g. true, false, null gives (1.0,
     * 1.0).
     */
    private fun createPieChartData(shiftList: ArrayList<TimeSheetRequest>): Pair<Float, Float> {
        val verifiedCount = shiftList.filter { it.verified == true }.size
        val notVerifiedCount = shiftList.filter { it.verified == false }.size

        return Pair(verifiedCount.toFloat(), notVerifiedCount.toFloat())

    }

    /**
     * Builds today's midnight by formatting the current date and parsing it back with "12:00 AM",
     * in the device zone. The range then runs from 59 days before that midnight to 23:59 today, so
     * 60 calendar days.
     */
    fun createTimePeriodList() {
        val dtf = DateTimeFormat.forPattern("MMMM dd, yyyy hh:mm aa").withLocale(Locale.ENGLISH)
        // The date string uses English month names, matching the English locale of the parser, so
        // parsing does not depend on the device language.
        val currentDateTime = DateTime.parse(getCurrentDateString() + " 12:00 AM", dtf)
        val endDate = currentDateTime.plusHours(23).plusMinutes(59)
        val startDate = currentDateTime.minusDays(59)

        screen?.loadTimePeriodList(createTimePeriodList(startDate, endDate))
    }

    /**
     * Splits the range into back-to-back periods whose length comes from the billing frequency and
     * whose first period begins on the billing week's start day. Months are treated as a fixed 30
     * days.
     */
    private fun createTimePeriodList(startDate: DateTime, endDate: DateTime): ArrayList<TimeSheetOrderInfo> {
        val timePeriodList = ArrayList<TimeSheetOrderInfo>()
        val dtfd = DateTimeFormat.forPattern("yyyyMMdd")
        val dtf = DateTimeFormat.forPattern("MM/dd/yy hh:mm aa")
        var period = 1
        var startDayOfWeek = 1
        billingInfo?.let {
            period = when(it.billingFrequency) {
                BillingFrequency.DAILY -> 1
                BillingFrequency.WEEKLY -> 7
                BillingFrequency.BIWEEKLY -> 14
                BillingFrequency.MONTHLY -> 30
                else -> 1
            }
            // Any other value, or no billing info at all, yields 1, which is Calendar.SUNDAY.
            startDayOfWeek = when(it.startOfWeek_2) {
                WeekDay.MONDAY -> Calendar.MONDAY
                WeekDay.TUESDAY -> Calendar.TUESDAY
                WeekDay.WEDNESDAY -> Calendar.WEDNESDAY
                WeekDay.THURSDAY -> Calendar.THURSDAY
                WeekDay.FRIDAY -> Calendar.FRIDAY
                WeekDay.SATURDAY -> Calendar.SATURDAY
                else -> 1
            }
        }
        // The first period starts on the first matching weekday on or after startDate, so up to
        // six leading days of the range belong to no period.
        var fixStartDate = startDate
        val calendar = Calendar.getInstance()
        calendar.time = fixStartDate.toDate()
        // Move forward to the first day that starts a billing week
        while(calendar[Calendar.DAY_OF_WEEK] != startDayOfWeek) {
            calendar.add(Calendar.DAY_OF_MONTH, 1)
        }
        // Converts back through java.util.Date, keeping the same instant in the device zone.
        fixStartDate = DateTime(calendar.time)

        // A period whose start falls exactly at endDate is still included, and the last period may
        // run past endDate.
        while (!fixStartDate.isAfter(endDate)) {
            // Last minute of the period, e.g. a weekly period starting Monday 00:00 ends the
            // following Sunday 23:59.
            val nextWeek = fixStartDate.plusDays(period).minusMinutes(1)

            val timePeriod = TimeSheetOrderInfo()
            // Server interval runs from 23:00 of the day before the period to 22:59 of its last day
            val intervalStartDate = fixStartDate.minusHours(1).minusMinutes(1)
            val intervalEndDate = nextWeek.minusHours(1).plusMinutes(1)
            timePeriod.startDate = createDateTimeString(dtfd.print(intervalStartDate) + " 2300")
            timePeriod.endDate = createDateTimeString(dtfd.print(intervalEndDate) + " 2259")
            // The label shows local times and puts a line break after the dash, so the screen
            // shows it on two lines.
            timePeriod.timePeriod = dtf.print(fixStartDate) + " - \n" + dtf.print(nextWeek)

            fixStartDate = fixStartDate.plusDays(period)
            timePeriodList.add(timePeriod)
        }

        // Periods are built oldest first; reversing puts the current period at the top.
        timePeriodList.reverse()

        return timePeriodList
    }

    /**
     * Returns its input unchanged after writing it to standard output.
     */
    fun createDateTimeString(dateTime: String): String {
        println(dateTime)
        return dateTime
    }

    /**
     * Uses the device's default time zone, so "today" is the local day.
     */
    private fun getCurrentDateString(): String {
        val currentDate = Calendar.getInstance().time
        return  SimpleDateFormat("MMMM dd, yyyy", Locale.ENGLISH).format(currentDate)

    }

    /**
     * True when any row is explicitly unverified; rows with a null flag do not count.
     */
    private fun showVerifiedAllButton(list: ArrayList<TimeSheetRequest>): Boolean {
        val filteredList = list.filter { it.verified == false }
        return filteredList.size != 0
    }

    companion object {

        /**
         * Reformats a 24-hour "HH:mm" value as "hh:mm a" in the device locale without any zone
         * change, e.g. "14:05" becomes "02:05 PM" in English. A null input gives "-", and an
         * unparseable one throws ParseException.
         */
        fun timeFormatTo12Hours(time: String?): String {
            return time?.let {
                val timeFormat24: SimpleDateFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
                val timeFormat12: SimpleDateFormat = SimpleDateFormat("hh:mm a", Locale.getDefault())
                timeFormat12.format(timeFormat24.parse(it))
            } ?: "-"
        }

        /**
         * Reads the time as UTC and prints it in the device zone with English AM/PM, e.g. "14:05"
         * in a UTC+2 zone gives "04:05 PM". Null gives "-".
         */
        fun timeFormatTo12HoursLocale(time: String?): String {
            return time?.let {
                val timeFormat24: SimpleDateFormat = SimpleDateFormat("HH:mm", Locale.ENGLISH)
                val timeFormat12: SimpleDateFormat = SimpleDateFormat("hh:mm a", Locale.ENGLISH)
                timeFormat24.timeZone = TimeZone.getTimeZone("UTC");
                timeFormat12.timeZone = TimeZone.getTimeZone("UTC");
                // Parsing uses timeFormat24's UTC zone; only the zone set on timeFormat12
                // afterwards affects the output.
                val date = timeFormat24.parse(it)
                timeFormat12.timeZone = TimeZone.getDefault();
                timeFormat12.format(date)
            } ?: "-"
        }

        /**
         * The reverse of timeFormatTo12HoursLocale: a local "hh:mm a" time becomes a UTC "HH:mm",
         * e.g. "04:05 PM" in UTC+2 gives "14:05". Text without AM or PM is returned unchanged.
         */
        fun timeFormatTo24HoursUTC(time: String?): String {
            return time?.let {
                var resultTime = it
                if (is12HOurs(it)) {
                    val timeFormat24: SimpleDateFormat = SimpleDateFormat("HH:mm", Locale.ENGLISH)
                    val timeFormat12: SimpleDateFormat = SimpleDateFormat("hh:mm a", Locale.ENGLISH)
                    timeFormat24.timeZone = TimeZone.getDefault();
                    timeFormat12.timeZone = TimeZone.getDefault();
                    val date = timeFormat12.parse(it)
                    timeFormat24.timeZone = TimeZone.getTimeZone("UTC");
                    resultTime = timeFormat24.format(date)
                }
                resultTime
            } ?: "-"
        }

        /**
         * A UTC date and time ("yyyy-MM-dd", "HH:mm:ss") in the device's zone, converted together:
         * the local day ("yyyy-MM-dd") and the 12-hour time. Without a date, the time alone.
         */
        fun dateTimeFormatToLocale(date: String?, time: String?): Pair<String?, String> {
            // Without both parts no date shift can be worked out, so the date is returned as is
            // and only the time is converted, or "-" for a null time.
            if (date == null || time == null) return date to timeFormatTo12HoursLocale(time)
            val utc = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH).apply { timeZone = TimeZone.getTimeZone("UTC") }
            val instant = utc.parse("$date $time")
            // Both formatters use the device zone, e.g. "23:30" UTC in a UTC+2 zone gives the next
            // day and "01:30 AM".
            return SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(instant) to SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(instant)
        }

        /**
         * The reverse: a local day and 12-hour time, as the pickers leave them, as UTC
         * "yyyy-MM-dd HH:mm" (a time past the UTC midnight takes the next or the previous day).
         */
        fun dateTimeFormatTo24HoursUTC(date: String?, time: String?): String {
            if (date == null) return "$date " + timeFormatTo24HoursUTC(time)
            val utc = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH).apply { timeZone = TimeZone.getTimeZone("UTC") }
            // The 12-hour input is read in the device zone and printed in UTC, so the date can
            // move by one day in either direction.
            return utc.format(SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.ENGLISH).parse("$date $time"))
        }

        /**
         * Same as timeFormatTo12Hours in reverse, with no zone change: AM/PM text is parsed in the
         * device locale, and anything else is returned unchanged.
         */
        @Throws(ParseException::class)
        fun timeFormatTo24Hours(time: String?): String {
            return time?.let {
                var resultTime = it
                if (is12HOurs(it)) {
                    val timeFormat12: SimpleDateFormat = SimpleDateFormat("hh:mm a", Locale.getDefault())
                    val timeFormat24: SimpleDateFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
                    resultTime = timeFormat24.format(timeFormat12.parse(it))
                }
                resultTime
            } ?: "-"
        }

        /**
         * A case-sensitive substring test; lowercase "am" or "pm" is not recognized, and a null
         * time counts as 24-hour.
         */
        private fun is12HOurs(time: String?): Boolean {
            return time?.let {
                (it.contains("AM") || it.contains("PM"))
            } ?: false
        }

        /**
         * Builds one entry per row whose verified flag is exactly false. Dates and times go out in
         * UTC "yyyy-MM-dd HH:mm", and the times come from check-in and checkout or the requested
         * time, depending on the status. Any other status still sends the id, break time and
         * rating, with no times.
         */
        fun createVerifyRequest(itemList: ArrayList<TimeSheetRequest>): VerifyShiftsRequest {
            val verifyShiftsRequest = VerifyShiftsRequest()
            val requestList = ArrayList<VerifyRequest>()

            itemList.forEach { item ->
                if (item.verified != null && !item.verified!!) {
                    val requestUnit = VerifyRequest()
                    val changes = VerifyChanges()
                    when (item.status) {
                        "Active" -> {
                            // A 24-hour time is taken as UTC already; converting it to local
                            // 12-hour and back leaves it in UTC "HH:mm" while the date is kept
                            // unchanged.
                            if (is12HOurs(item.checkinTime))
                                changes.checkinDatetime = dateTimeFormatTo24HoursUTC(item.checkinDate, item.checkinTime)
                            else
                                changes.checkinDatetime = item.checkinDate + " " + timeFormatTo24HoursUTC(timeFormatTo12HoursLocale(item.checkinTime))
                            if (is12HOurs(item.checkoutTime))
                                changes.checkoutDatetime = dateTimeFormatTo24HoursUTC(item.checkoutDate, item.checkoutTime)
                            else
                                changes.checkoutDatetime = addHoursToDate24Format(item.checkinDate + " " + item.checkinTime, formatMinutesToHoursAndMinutes(item.duration))
                            // Paid time is the duration minus breaks, each null counted as 0, e.g.
                            // 480 minus 30 gives 450.
                            val duration = (item.duration ?: 0) - (item.breakTotalTime ?: 0)
                            changes.requestTotalTime = duration
                        }
                        "Completed" -> {
                            if (is12HOurs(item.checkinTime))
                                changes.checkinDatetime = dateTimeFormatTo24HoursUTC(item.checkinDate, item.checkinTime)
                            else
                                changes.checkinDatetime = item.checkinDate + " " + timeFormatTo24HoursUTC(timeFormatTo12HoursLocale(item.checkinTime))
                            if (is12HOurs(item.checkoutTime))
                                changes.checkoutDatetime = dateTimeFormatTo24HoursUTC(item.checkoutDate, item.checkoutTime)
                            else
                                changes.checkoutDatetime = item.checkoutDate + " " + timeFormatTo24HoursUTC(timeFormatTo12HoursLocale(item.checkoutTime))
                            // Completed rows send their stored total time instead of deriving it
                            // from duration.
                            changes.requestTotalTime = item.requestTotalTime
                        }
                        "Committed" -> {
                            // Committed rows have no check-in yet, so the requested date and time
                            // stand in for it.
                            if (is12HOurs(item.requestTime))
                                changes.checkinDatetime = item.requestDate + " " + timeFormatTo24HoursUTC(item.requestTime)
                            else
                                changes.checkinDatetime = item.requestDate + " " + timeFormatTo24HoursUTC(timeFormatTo12HoursLocale(item.requestTime))
                            if (is12HOurs(item.requestTime))
                                // Check-in uses the requested date and time, and checkout is that
                                // plus the duration.
                                changes.checkoutDatetime = addHoursToDate24Format(item.requestDate + " " + timeFormatTo24HoursUTC(item.requestTime), formatMinutesToHoursAndMinutes(item.duration) )
                            else
                                changes.checkoutDatetime = addHoursToDate24Format( item.requestDate + " " + timeFormatTo24HoursUTC(timeFormatTo12HoursLocale(item.requestTime)), formatMinutesToHoursAndMinutes(item.duration))
                            // Committed rows send the full duration with breaks not subtracted.
                            changes.requestTotalTime = item.duration
                        }
                    }
                    // Set for every status, so rows with an unknown status still carry the break
                    // time and rating.
                    changes.breakTotalTime = item.breakTotalTime
                    changes.workerRating = item.workerRating
                    requestUnit.requestId = item.requestId
                    requestUnit.changes = changes
                    requestList.add(requestUnit)
                }
            }

            verifyShiftsRequest.requestList = requestList
            return verifyShiftsRequest
        }

        /**
         * Formats a count of minutes as hours and minutes, e.g. 125 gives "2:05", 120 gives "2:0"
         * and 1500 gives "25:0"; null gives "00:00".
         */
        fun formatMinutesToHoursAndMinutes(totalMinutes: Int?): String {
            return totalMinutes?.let {
                var minutes = (totalMinutes % 60).toString()
                if (minutes.length == 1) minutes = "0$minutes"
                if (minutes == "00") minutes = "0"
                val hours = totalMinutes / 60
                "$hours:$minutes"
            } ?: "00:00"
        }

        /**
         * Both inputs are passed through the 12-hour format and back to bring them into "HH:mm"
         * before parsing; if either is null the result is "00:00".
         */
        fun addHoursToHours24Format(baseHours: String?, additionHours: String?): String {
            return baseHours?.let { itBaseHours ->
                additionHours?.let { itAdditionHours ->
                    val timeFormat24 = SimpleDateFormat("HH:mm", Locale.getDefault())
                    val dtfTime = DateTimeFormat.forPattern("HH:mm")

                    val sBaseHours = timeFormatTo24Hours(timeFormatTo12Hours(itBaseHours))
                    val sAdditionHours = timeFormatTo24Hours(timeFormatTo12Hours(itAdditionHours))

                    val dateTimeBaseHours = timeFormat24.parse(sBaseHours)
                    val dateTimeAdditionHours = timeFormat24.parse(sAdditionHours)

                    // The hour and minute fields of additionHours are added and the result wraps
                    // past midnight, e.g. 22:00 plus 3:30 gives 01:30.
                    dtfTime.print(DateTime(dateTimeBaseHours).plusHours(DateTime(dateTimeAdditionHours).hourOfDay).plusMinutes(DateTime(dateTimeAdditionHours).minuteOfHour))
                }

            } ?: "00:00"
        }

        /**
         * The base is read as "yyyy-MM-dd HH:mm" in the device zone and the result keeps that
         * pattern, so adding time can move the date forward. A null on either side gives
         * "1970-01-01 00:00".
         */
        fun addHoursToDate24Format(baseDate: String?, additionHours: String?): String {
            return baseDate?.let { itBaseDate ->
                additionHours?.let { itAdditionHours ->
                    val timeFormat24 = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
                    val timeFormat24WithoutDate = SimpleDateFormat("HH:mm", Locale.getDefault())
                    val dtfTime = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm")

                    // The round trip brings a value such as "2:05" into "02:05" form before it is
                    // parsed as a time of day.
                    val sAdditionHours = timeFormatTo24Hours(timeFormatTo12Hours(itAdditionHours))

                    val dateTimeBaseDate = timeFormat24.parse(itBaseDate)
                    val dateTimeAdditionHours = timeFormat24WithoutDate.parse(sAdditionHours)

                    // The hour and minute fields of additionHours are added, so a base of 08:30
                    // plus "2:05" gives 10:35.
                    dtfTime.print(DateTime(dateTimeBaseDate).plusHours(DateTime(dateTimeAdditionHours).hourOfDay).plusMinutes(DateTime(dateTimeAdditionHours).minuteOfHour))
                }

            } ?: "1970-01-01 00:00"
        }


        /**
         * Splits on the first two colon-separated parts, e.g. "07:45" gives ("07", "45"); text
         * without a colon throws IndexOutOfBoundsException, and null gives ("-", "").
         */
        fun getHoursAndMinutes(time: String?): Pair<String, String> {
            return time?.let {
                val hours = it.split(":")[0]
                val minutes = it.split(":")[1]
                return Pair(hours, minutes)
            } ?: Pair("-", "")
        }

        /**
         * For example "1" and "30" give 90; non-numeric text throws NumberFormatException, and a
         * null on either side gives 0.
         */
        fun hoursAndMinutesToMinutes(hours: String?, minutes: String?): Int {
            return hours?.let { itHours ->
                minutes?.let { itMinutes ->
                    return itHours.toInt() * 60 + itMinutes.toInt()
                }
            } ?: 0
        }

        /**
         * Counts whole hours only, so "02:45" gives 120 and the minutes are dropped; null gives 0.
         */
        @Throws(ParseException::class)
        fun hoursToMinutes(hours: String?): Int {
            return hours?.let {
                val resultTime = timeFormatTo24Hours(timeFormatTo12Hours(it))
                return resultTime.split(":")[0].toInt() * 60
            } ?: 0
        }
    }
}
