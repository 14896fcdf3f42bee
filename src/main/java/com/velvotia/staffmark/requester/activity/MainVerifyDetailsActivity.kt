/*
 * Shows one timesheet request taken from the launching Intent, lets the requester change its
 * check-in, check-out and break, recomputes the time worked, and submits the request for
 * verification. onCreate stores the request and calls setUpView. setUpView labels the cells,
 * rewrites the request's date and time fields according to its status, and only then attaches the
 * click listeners. Each picker callback writes back into that same request object and calls
 * updateTimeWorkedAgain, which reads the stored dates and times and the breakTime field to refresh
 * the worked-time cell and requestTotalTime. The verify button hands the changed request to
 * MainVerifyDetailsPresenter, which is built with this activity and so can reach the overridden
 * screen methods at the end.
 */
package com.velvotia.staffmark.requester.activity

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.velvotia.serveturelibrary.accessories.BaseActivity
import com.velvotia.serveturelibrary.databinding.CustomTimePickerSpinnerDialogBinding
import com.velvotia.serveturelibrary.model.Request
import com.velvotia.serveturelibrary.model.TimeSheetRequest
import com.velvotia.serveturelibrary.requester.activity.WorkerProfileActivity
import com.velvotia.serveturelibrary.requester.presenter.MainVerifyDetailsPresenter
import com.velvotia.serveturelibrary.requester.presenter.MainVerifyPresenter
import com.velvotia.serveturelibrary.requester.presenter.MainVerifyPresenter.Companion.addHoursToDate24Format
import com.velvotia.serveturelibrary.requester.presenter.MainVerifyPresenter.Companion.addHoursToHours24Format
import com.velvotia.serveturelibrary.requester.presenter.MainVerifyPresenter.Companion.dateTimeFormatToLocale
import com.velvotia.serveturelibrary.requester.presenter.MainVerifyPresenter.Companion.formatMinutesToHoursAndMinutes
import com.velvotia.serveturelibrary.requester.presenter.MainVerifyPresenter.Companion.hoursAndMinutesToMinutes
import com.velvotia.serveturelibrary.requester.presenter.MainVerifyPresenter.Companion.timeFormatTo12Hours
import com.velvotia.serveturelibrary.requester.presenter.MainVerifyPresenter.Companion.timeFormatTo12HoursLocale
import com.velvotia.serveturelibrary.requester.presenter.MainVerifyPresenter.Companion.timeFormatTo24Hours
import com.velvotia.serveturelibrary.requester.presenter.MainVerifyPresenter.Companion.timeFormatTo24HoursUTC
import com.velvotia.serveturelibrary.requester.screen.MainVerifyDetailsScreen
import com.velvotia.serveturelibrary.util.ViewUtil
import com.velvotia.serveturelibrary.util.formatDate
import com.velvotia.serveturelibrary.util.formatHoursAndMinutes
import com.velvotia.serveturelibrary.util.verifySetText
import com.velvotia.staffmark.R
import com.velvotia.staffmark.databinding.ActivityVerifyDetailsBinding
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import org.joda.time.DateTime
import org.joda.time.Hours
import org.joda.time.Minutes
import org.joda.time.format.DateTimeFormat

/**
 * As a View.OnClickListener the activity sends every tappable view through onClick. As
 * MainVerifyDetailsScreen it is passed to the presenter as this.
 */
class MainVerifyDetailsActivity : BaseActivity(), View.OnClickListener, MainVerifyDetailsScreen {
    private lateinit var binding: ActivityVerifyDetailsBinding
    /**
     * The single working copy of the request. setUpView, the pickers and the rating bar all write
     * into its fields in place, and verify sends this same object. It stays null when the Intent
     * carries no request, and then every ?. access here does nothing.
     */
    private var timeSheetRequest: TimeSheetRequest? = null
    private var presenter: MainVerifyDetailsPresenter? = null
    /**
     * The break as "hours:minutes" text without zero padding, so a pick of 1 hour 5 minutes is
     * stored as "1:5". setUpView fills it only for Active and Completed requests, and the break
     * picker overwrites it. openHoursPicker and updateTimeWorkedAgain read it back.
     */
    private var breakTime: String? = null

    /**
     * Holds the most recent loading dialog so hideLoading can dismiss it.
     */
    private var alertDialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVerifyDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        presenter = MainVerifyDetailsPresenter(this, this)

        // If the extra is missing, setUpView never runs, so the cells stay empty and no click
        // listener is attached.
        intent.getParcelableExtra<TimeSheetRequest?>("time_sheet_request")?.also {
            timeSheetRequest = it
            setUpView(it)
        }
    }

    /**
     * A null view or an id not listed here does nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.container_check_in -> {
                openDateAndTimePicker(true)
            }
            R.id.container_check_out -> {
                openDateAndTimePicker(false)
            }
            R.id.container_break -> {
                openHoursPicker()
            }
            R.id.iv_profile -> {
                startProfileActivity()
            }
            R.id.btn_verify -> {
                // The request goes as a one-element list and carries every edit made on screen,
                // including workerRating and requestTotalTime.
                timeSheetRequest?.also { presenter?.verify(arrayListOf(it)) }
            }
            R.id.btn_cancel -> {
                onBackPressed()
            }
        }
    }

    private fun startProfileActivity() {
        val intent = Intent(this, WorkerProfileActivity::class.java)
        // The profile screen receives only the worker's user id, under the key worker_id.
        intent.putExtra("worker_id", timeSheetRequest?.workerUserId)
        startActivity(intent)
    }

    /**
     * Closes the screen first, then shows the verified toast.
     */
    override fun successfulVerify() {
        onBackPressed()
        showMessage(getString(R.string.verify_verified))
    }

    private fun openHoursPicker() {
        // Custom view holding the break time picker
        val customDatePickerDialogBinding =
            CustomTimePickerSpinnerDialogBinding.inflate(layoutInflater)

        val timePicker = customDatePickerDialogBinding.breakTimePicker
        timePicker.setIs24HourView(true)
        // Seeds the spinner from breakTime. getHoursAndMinutes returns a pair; its first part
        // becomes the hour and its second the minute. With no break recorded, both start at 0.
        timePicker.hour = breakTime?.let { MainVerifyPresenter.getHoursAndMinutes(it).first.toInt() }
            ?: 0

        timePicker.minute = breakTime?.let { MainVerifyPresenter.getHoursAndMinutes(it).second.toInt() }
            ?: 0
        // Create the dialog, set our custom view into it and set its listener
        val builder = android.app.AlertDialog.Builder(this)
        builder.apply {
            setPositiveButton(android.R.string.ok) { dialog, which ->
                val hoursSelected: String = timePicker.hour.toString()
                val minutesSelected: String = timePicker.minute.toString()
                // Only the OK button commits. Cancel dismisses without touching breakTime or the
                // request.
                updateBreakTime(hoursSelected, minutesSelected)
                dialog.dismiss()
            }
            setNegativeButton(android.R.string.cancel) { dialog, _ -> dialog.dismiss() }
            setTitle(getString(R.string.verify_select_break_time))
            setView(customDatePickerDialogBinding.root)
        }
        builder.show()
    }


    /**
     * Opens a date dialog, and its callback opens a time dialog, so a time is only asked for after
     * a date is set. Cancelling the date dialog changes nothing. Both dialogs start at the value
     * derived below from the request, or at the device's current date and time when that value is
     * missing or a placeholder.
     */
    private fun openDateAndTimePicker(isCheckIn: Boolean) {
        // Defaults to the current date and time
        val c = Calendar.getInstance()
        var mYear: Int = c.get(Calendar.YEAR)
        var mMonth: Int = c.get(Calendar.MONTH)
        var mDay: Int = c.get(Calendar.DAY_OF_MONTH)
        var mHour: Int = c.get(Calendar.HOUR_OF_DAY)
        var mMinute: Int = c.get(Calendar.MINUTE)

        // Joda's parseDateTime throws IllegalArgumentException when a stored string does not match
        // its pattern, so each seed below depends on the stored form.
        val dateFormatter = DateTimeFormat.forPattern("yyyy-MM-dd")
        // The check-in and check-out strings are parsed in the 12-hour form produced by
        // timeFormatTo12HoursLocale or dateTimeFormatToLocale. setUpView stores them in that form.
        val timeFormatter = DateTimeFormat.forPattern("hh:mm a")

        // Check-in seed: a Committed request starts from its scheduled requestDate and
        // requestTime, and any other status starts from its stored check-in date and time.
        if (isCheckIn) {
            if (timeSheetRequest?.status == "Committed") {
                timeSheetRequest?.requestDate?.also {
                    dateFormatter.parseDateTime(it).also { dateTime ->
                        mYear = dateTime.year
                        // Joda months run 1 to 12 and DatePickerDialog expects 0 to 11, so March,
                        // 3, becomes 2.
                        mMonth = dateTime.monthOfYear - 1
                        mDay = dateTime.dayOfMonth
                    }

                }
                timeSheetRequest?.requestTime?.also {
                    // requestTime goes through timeFormatTo12HoursLocale before parsing, because
                    // this formatter only reads the "hh:mm a" form.
                    timeFormatter.parseDateTime(timeFormatTo12HoursLocale(it)).also { dateTime ->
                        mHour = dateTime.hourOfDay
                        mMinute = dateTime.minuteOfHour
                    }
                }
            } else {
                // takeIf skips the "-" and empty placeholders, which leaves the current date in
                // place.
                timeSheetRequest?.checkinDate?.takeIf { isCheckInDateUpdateAble() }?.also {
                    dateFormatter.parseDateTime(it).also { dateTime ->
                        mYear = dateTime.year
                        mMonth = dateTime.monthOfYear - 1
                        mDay = dateTime.dayOfMonth
                    }
                }
                timeSheetRequest?.checkinTime?.takeIf { isCheckInTimeUpdateAble() }?.also {
                    timeFormatter.parseDateTime(it).also { dateTime ->
                        mHour = dateTime.hourOfDay
                        mMinute = dateTime.minuteOfHour
                    }
                }
            }

        } else {

            // Check-out seed: Committed uses the scheduled date with requestTime plus duration.
            // Active uses the check-in date with check-in time plus duration. Other statuses use
            // the stored check-out date and time.
            if (timeSheetRequest?.status == "Committed") {

                timeSheetRequest?.requestDate?.also {
                    dateFormatter.parseDateTime(it).also { dateTime ->
                        mYear = dateTime.year
                        mMonth = dateTime.monthOfYear - 1
                        mDay = dateTime.dayOfMonth
                    }

                }

                // Both the start time and the duration in minutes are needed; if either is null,
                // the hour and minute keep the current time. The helpers' result is parsed with
                // "hh:mm a", so "05:30 PM" sets mHour to 17 and mMinute to 30.
                val timeDuration = timeSheetRequest?.requestTime to timeSheetRequest?.duration
                if (timeDuration.first != null && timeDuration.second != null) {
                    timeFormatter.parseDateTime(
                            timeFormatTo12HoursLocale(
                                    addHoursToHours24Format(
                                            timeDuration.first!!,
                                            formatMinutesToHoursAndMinutes(
                                                    timeDuration.second!!
                                            )
                                    )
                            )
                    ).also { dateTime ->
                        mHour = dateTime.hourOfDay
                        mMinute = dateTime.minuteOfHour
                    }
                }

            } else if (timeSheetRequest?.status == "Active") {
                timeSheetRequest?.checkinDate?.also {
                    dateFormatter.parseDateTime(it).also { dateTime ->
                        mYear = dateTime.year
                        mMonth = dateTime.monthOfYear - 1
                        mDay = dateTime.dayOfMonth
                    }
                }
                // In Active, checkinTime already holds what setUpView wrote, so it goes through
                // timeFormatTo24Hours before the duration is added.
                val timeDuration = timeSheetRequest?.checkinTime?.let { timeFormatTo24Hours(it) } to timeSheetRequest?.duration

                if (timeDuration.first != null && timeDuration.second != null) {
                    // The sum passes through timeFormatTo12HoursLocale, then
                    // timeFormatTo24HoursUTC, then timeFormatTo12Hours, in that order, before it
                    // is parsed.
                    timeFormatter.parseDateTime(
                            timeFormatTo12Hours(
                                    timeFormatTo24HoursUTC(
                                            timeFormatTo12HoursLocale(
                                                    addHoursToHours24Format(
                                                            timeDuration.first!!,
                                                            formatMinutesToHoursAndMinutes(
                                                                    timeDuration.second!!
                                                            )
                                                    )
                                            )
                                    )
                            )
                    ).also { dateTime ->
                        mHour = dateTime.hourOfDay
                        mMinute = dateTime.minuteOfHour
                    }
                }
            } else {
                timeSheetRequest?.checkoutDate?.takeIf { isCheckOutDateUpdateAble() }?.also {
                    dateFormatter.parseDateTime(it).also { dateTime ->
                        mYear = dateTime.year
                        mMonth = dateTime.monthOfYear - 1
                        mDay = dateTime.dayOfMonth
                    }
                }
                timeSheetRequest?.checkoutTime?.takeIf { isCheckOutTimeUpdateAble() }?.also {
                    timeFormatter.parseDateTime(it).also { dateTime ->
                        mHour = dateTime.hourOfDay
                        mMinute = dateTime.minuteOfHour
                    }
                }
            }
        }

        // monthOfYear here runs 0 to 11, so each write adds 1.
        val datePickerDialog = DatePickerDialog(
            this, { view, year, monthOfYear, dayOfMonth ->

                if (isCheckIn) {
                    // For a non-Committed request the picked date replaces checkinDate. For a
                    // Committed one it replaces the scheduled requestDate. Either way the header
                    // date is refreshed.
                    if (timeSheetRequest?.status != "Committed") {
                        // Months below 10 get a leading zero: monthOfYear 2 writes month "03", and
                        // monthOfYear 10 writes "11". The day is written as the picker gives it.
                        if (monthOfYear < 9)
                            timeSheetRequest?.checkinDate = "$year-0${monthOfYear + 1}-$dayOfMonth"
                        else
                            timeSheetRequest?.checkinDate = "$year-${monthOfYear + 1}-$dayOfMonth"
                        updateStartDate(timeSheetRequest?.checkinDate)
                    } else {
                        if (monthOfYear < 9)
                            timeSheetRequest?.requestDate = "$year-0${monthOfYear + 1}-$dayOfMonth"
                        else
                            timeSheetRequest?.requestDate = "$year-${monthOfYear + 1}-$dayOfMonth"
                        updateStartDate(timeSheetRequest?.requestDate)
                    }
                } else {
                    // The check-out date is only stored. The header shows the start date and is
                    // left alone.
                    timeSheetRequest?.checkoutDate = "$year-${monthOfYear + 1}-$dayOfMonth"
                }

                // after set date of the date piker open the time picker
                val timePickerDialog =
                    TimePickerDialog(getContext(), { view, hourOfDay, minute ->


                        if (isCheckIn) {
                            // The time is stored first as "hour:minute:00" without padding, so 9
                            // and 5 give "9:5:00". updateCheckInTime then overwrites it with
                            // timeFormatTo12Hours of that string. A Committed request also gets
                            // its checkinTime changed here, not its requestTime.
                            timeSheetRequest?.checkinTime = "$hourOfDay:$minute:00"
                            updateCheckInTime(timeSheetRequest?.checkinTime)
                        } else {
                            timeSheetRequest?.checkoutTime = "$hourOfDay:$minute:00"
                            updateCheckoutTime(timeSheetRequest?.checkoutTime)
                        }

                    }, mHour, mMinute, false)
                // The last constructor argument, false, shows the time dialog as a 12-hour clock;
                // it starts at mHour and mMinute.
                timePickerDialog.show()
            }, mYear, mMonth, mDay
        )
        datePickerDialog.show()

    }

    /**
     * The parameter is the same object as the timeSheetRequest field set by onCreate, so each
     * this@ write below changes it too. A status other than Active, Completed or Committed leaves
     * the value cells and the start date as the layout has them.
     */
    private fun setUpView(timeSheetRequest: TimeSheetRequest) {
        // Shift id, skill and status cannot be edited, so their icons are hidden. The editable
        // cells below get a primary-tinted icon instead.
        binding.containerShiftId.tvCellTitle.text = getString(R.string.verify_shift_id)
        binding.containerShiftId.tvCellValue.text = timeSheetRequest.requestId.toString()
        binding.containerShiftId.ivCellImage.visibility = View.GONE

        binding.containerSkills.tvCellTitle.text = getString(R.string.verify_skill)
        binding.containerSkills.tvCellValue.text = timeSheetRequest.keyAttribute
        binding.containerSkills.ivCellImage.visibility = View.GONE

        binding.containerStatus.tvCellTitle.text = getString(R.string.verify_status)
        binding.containerStatus.tvCellValue.text = timeSheetRequest.status
        binding.containerStatus.ivCellImage.visibility = View.GONE

        binding.containerCheckIn.tvCellTitle.text = getString(R.string.verify_check_in)
        binding.containerCheckIn.ivCellImage.setImageResource(R.drawable.calendar_white)
        binding.containerCheckIn.ivCellImage.setColorFilter(
            ContextCompat.getColor(
                this,
                R.color.primary
            )
        )

        binding.containerCheckOut.tvCellTitle.text = getString(R.string.verify_check_out)
        binding.containerCheckOut.ivCellImage.setImageResource(R.drawable.calendar_white)
        binding.containerCheckOut.ivCellImage.setColorFilter(
            ContextCompat.getColor(
                this,
                R.color.primary
            )
        )

        binding.containerBreak.tvCellTitle.text = getString(R.string.verify_break)
        binding.containerBreak.ivCellImage.setImageResource(R.drawable.img_available)
        binding.containerBreak.ivCellImage.setColorFilter(
            ContextCompat.getColor(
                this,
                R.color.primary
            )
        )

        binding.containerTimeWorked.tvCellTitle.text = getString(R.string.verify_time_worked)
        binding.containerTimeWorked.ivCellImage.setImageResource(R.drawable.img_available)
        binding.containerTimeWorked.ivCellImage.setColorFilter(
            ContextCompat.getColor(
                this,
                R.color.primary
            )
        )


        binding.tvTitle.text = timeSheetRequest.workerName
        // The schedule line shows the request's duration, which is given in minutes.
        formatHoursAndMinutes(binding.tvSchedule, timeSheetRequest.duration)

        // The rating starts at 5 and the request's workerRating is set to match, so verify sends 5
        // unless the bar is moved. The listener truncates the float, so 3.5 is stored as 3.
        binding.ratingVerify.isEnabled = true
        binding.ratingVerify.rating = 5f
        this.timeSheetRequest?.workerRating = 5
        binding.ratingVerify.setOnRatingBarChangeListener { ratingBar, fl, b ->
            this.timeSheetRequest?.workerRating = fl.toInt()
        }

        // Active and Completed are built from the check-in and check-out fields; Committed is
        // built only from the scheduled request date, time and duration.
        when (timeSheetRequest.status) {
            "Active" -> {
                // The UTC check-in date goes to the device's zone with its time: its day may differ.
                val (checkinDate, checkinTime) = dateTimeFormatToLocale(timeSheetRequest.checkinDate, timeSheetRequest.checkinTime)
                verifySetText(
                    binding.containerCheckIn.tvCellValue,
                    checkinTime
                )
                // The check-out cell is not read from the request's checkout fields; it shows
                // check-in time plus duration.
                verifySetText(
                    binding.containerCheckOut.tvCellValue,
                    timeFormatTo12HoursLocale(
                        addHoursToHours24Format(
                            timeSheetRequest.checkinTime,
                            formatMinutesToHoursAndMinutes(timeSheetRequest.duration)
                        )
                    )
                )

                // -1 means no break was provided
                if (timeSheetRequest.breakTotalTime == -1 || timeSheetRequest.breakTotalTime == 0) {
                    // A break of -1 or 0 shows "-", and time worked is then the full duration. Any
                    // other break value is shown and subtracted.
                    binding.containerBreak.tvCellValue.text = "-"
                    formatHoursAndMinutes(
                        binding.containerTimeWorked.tvCellValue,
                        timeSheetRequest.duration
                    )
                } else {
                    formatHoursAndMinutes(
                        binding.containerBreak.tvCellValue,
                        timeSheetRequest.breakTotalTime
                    )
                    // Time worked is the duration less the break, both in minutes. For example,
                    // 480 - 30 gives 450; a null break counts as none. This throws if the duration is null.
                    formatHoursAndMinutes(
                        binding.containerTimeWorked.tvCellValue,
                        (timeSheetRequest.duration)!! - (timeSheetRequest.breakTotalTime ?: 0)
                    )
                }

                // Check-out is check-in plus the duration, worked out from the UTC values before
                // they are rewritten below, as the device's day and 12-hour time.
                val utcCheckout = if (timeSheetRequest.checkinDate != null && timeSheetRequest.checkinTime != null)
                    addHoursToDate24Format(
                        "${timeSheetRequest.checkinDate} ${timeSheetRequest.checkinTime}",
                        formatMinutesToHoursAndMinutes(timeSheetRequest.duration)
                    ) else null
                // The computed "date time" string is split at its first space into the date and
                // time passed on. When the check-in date or time is missing, utcCheckout is null
                // and both parts passed are null.
                val (checkoutDate, checkoutTime) =
                    dateTimeFormatToLocale(utcCheckout?.substringBefore(' '), utcCheckout?.substringAfter(' '))
                // From here the request holds display values, which the pickers and
                // updateTimeWorkedAgain later read.
                this@MainVerifyDetailsActivity.timeSheetRequest?.checkinTime =
                    checkinTime
                this@MainVerifyDetailsActivity.timeSheetRequest?.checkinDate = checkinDate
                this@MainVerifyDetailsActivity.timeSheetRequest?.checkoutDate = checkoutDate
                this@MainVerifyDetailsActivity.timeSheetRequest?.checkoutTime = checkoutTime
                // Converts the break minutes to the text kept in breakTime, so the break dialog
                // opens on the current break.
                breakTime =
                    formatMinutesToHoursAndMinutes(timeSheetRequest.breakTotalTime)
                updateStartDate(checkinDate)

            }
            "Completed" -> {
                // Each UTC date goes to the device's zone with its time: its day may differ.
                val (checkinDate, checkinTime) = dateTimeFormatToLocale(timeSheetRequest.checkinDate, timeSheetRequest.checkinTime)
                val (checkoutDate, checkoutTime) = dateTimeFormatToLocale(timeSheetRequest.checkoutDate, timeSheetRequest.checkoutTime)
                verifySetText(
                    binding.containerCheckIn.tvCellValue,
                    checkinTime
                )
                verifySetText(
                    binding.containerCheckOut.tvCellValue,
                    checkoutTime
                )
                // Completed shows the stored requestTotalTime as time worked; it does not subtract
                // the break.
                if (timeSheetRequest.breakTotalTime == -1 || timeSheetRequest.breakTotalTime == 0) {
                    binding.containerBreak.tvCellValue.text = "-"
                } else {
                    formatHoursAndMinutes(
                        binding.containerBreak.tvCellValue,
                        timeSheetRequest.breakTotalTime
                    )
                }

                formatHoursAndMinutes(
                    binding.containerTimeWorked.tvCellValue,
                    timeSheetRequest.requestTotalTime
                )
                this@MainVerifyDetailsActivity.timeSheetRequest?.checkinTime =
                    checkinTime
                this@MainVerifyDetailsActivity.timeSheetRequest?.checkoutTime =
                    checkoutTime
                this@MainVerifyDetailsActivity.timeSheetRequest?.checkinDate = checkinDate
                this@MainVerifyDetailsActivity.timeSheetRequest?.checkoutDate = checkoutDate
                breakTime =
                    formatMinutesToHoursAndMinutes(timeSheetRequest.breakTotalTime)
                updateStartDate(checkinDate)
            }
            "Committed" -> {
                verifySetText(
                    binding.containerCheckIn.tvCellValue,
                    timeFormatTo12HoursLocale(timeSheetRequest.requestTime)
                )
                verifySetText(
                    binding.containerCheckOut.tvCellValue,
                    timeFormatTo12HoursLocale(
                        addHoursToHours24Format(
                            timeSheetRequest.requestTime,
                            formatMinutesToHoursAndMinutes(timeSheetRequest.duration)
                        )
                    )
                )
                // breakTime is not set for a Committed request, so no break is subtracted until
                // one is picked.
                binding.containerBreak.tvCellValue.text = "-"

                formatHoursAndMinutes(
                    binding.containerTimeWorked.tvCellValue,
                    timeSheetRequest.duration
                )
                // Check-in and check-out are the scheduled start and the scheduled start plus
                // duration, written in the same forms the cells show.
                this@MainVerifyDetailsActivity.timeSheetRequest?.checkinTime =
                    timeFormatTo12HoursLocale(timeSheetRequest.requestTime)
                this@MainVerifyDetailsActivity.timeSheetRequest?.checkoutTime =
                    timeFormatTo12HoursLocale(
                        addHoursToHours24Format(
                            timeSheetRequest.requestTime,
                            formatMinutesToHoursAndMinutes(timeSheetRequest.duration)
                        )
                    )
                // The check-in date is the scheduled request date. The check-out date is
                // addHoursToDate24Format's result for that start moved on by the duration.
                this@MainVerifyDetailsActivity.timeSheetRequest?.checkinDate =
                    timeSheetRequest.requestDate
                this@MainVerifyDetailsActivity.timeSheetRequest?.checkoutDate =
                    addHoursToDate24Format(
                        "${timeSheetRequest.requestDate} ${timeSheetRequest.requestTime}",
                        formatMinutesToHoursAndMinutes(timeSheetRequest.duration)
                    )
                updateStartDate(timeSheetRequest.requestDate)
            }
        }
        // Listeners are attached only after the fields above are written, so no picker opens
        // before they hold the values set here.
        binding.btnCancel.setOnClickListener(this)
        binding.btnVerify.setOnClickListener(this)
        binding.containerCheckIn.root.setOnClickListener(this)
        binding.containerCheckOut.root.setOnClickListener(this)
        binding.containerBreak.root.setOnClickListener(this)
        binding.ivProfile.setOnClickListener(this)
    }

    /**
     * A null or empty date shows "-". Otherwise formatDate writes it into the header using the two
     * patterns given.
     */
    private fun updateStartDate(date: String?) {
        if (date.isNullOrEmpty())
            binding.tvStartDate.text = "-"
        else
            formatDate(binding.tvStartDate, date, "EEE MMM dd, yyyy", "yyyy-MM-dd")
    }

    private fun updateCheckoutTime(time: String?) {
        // The stored value and the shown text are the same timeFormatTo12Hours result, and the
        // worked time is then recomputed from it.
        timeSheetRequest?.checkoutTime = timeFormatTo12Hours(time)
        verifySetText(binding.containerCheckOut.tvCellValue, timeFormatTo12Hours(time))
        updateTimeWorkedAgain()
    }

    private fun updateCheckInTime(time: String?) {
        // Works like updateCheckoutTime, but for the check-in field and cell.
        timeSheetRequest?.checkinTime = timeFormatTo12Hours(time)
        verifySetText(binding.containerCheckIn.tvCellValue, timeFormatTo12Hours(time))
        updateTimeWorkedAgain()
    }

    /**
     * Stores the picked break three ways: as breakTime text, as total minutes and as the cell
     * label. For "1" and "30" these are "1:30", 90 and "1 hrs : 30 mins".
     */
    private fun updateBreakTime(hours: String, minutes: String) {
        breakTime = hours + ":" + minutes
        timeSheetRequest?.breakTotalTime = hours.toInt() * 60 + minutes.toInt()
        binding.containerBreak.tvCellValue.text = "$hours hrs : $minutes mins"
        updateTimeWorkedAgain()
    }

    /**
     * Each of check-in and check-out is joined as date plus 24-hour time and parsed as "yyyy-MM-dd
     * HH:mm". The span is split into whole hours modulo 24 and minutes modulo 60, so 09:00 to
     * 17:30 on one day is 510 minutes, giving "8" and "30". Kotlin's % keeps the sign of the
     * dividend, so a check-out 90 minutes before check-in gives -1 and -30.
     */
    private fun updateTimeWorkedAgain() {

        // When any field is missing or a placeholder, the cell and requestTotalTime keep their old
        // values.
        if (isUpdateAble()) {
            // SimpleDateFormat.parse throws ParseException when the text does not begin with a
            // date in this pattern.
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
            val date1 =
                simpleDateFormat.parse("${timeSheetRequest?.checkinDate} ${timeFormatTo24Hours(timeSheetRequest?.checkinTime)}")
            val date2 =
                simpleDateFormat.parse("${timeSheetRequest?.checkoutDate} ${timeFormatTo24Hours(timeSheetRequest?.checkoutTime)}")

            // A Joda DateTime built from a java.util.Date uses the default time zone.
            val dateTime1 = date1?.let { DateTime(it) }
            val dateTime2 = date2?.let { DateTime(it) }

            var hours = ((Hours.hoursBetween(dateTime1, dateTime2)).hours % 24).toString()
            var minutes = ((Minutes.minutesBetween(dateTime1, dateTime2)).minutes % 60).toString()

            // Subtract the break from the worked time
            if (isBreakAvailable()) {
                // Loads the span into a Calendar as hour of day and minute, subtracts the break's
                // hours and minutes, and reads hour and minute back. A span of 8:30 less a break
                // of "0:45" gives 7:45. A break longer than the span wraps back past midnight, so
                // 0:30 less 1:00 reads 23:30.
                val calendar = Calendar.getInstance()
                calendar.set(
                    dateTime1!!.year,
                    dateTime1.monthOfYear,
                    dateTime1.dayOfMonth,
                    ((Hours.hoursBetween(dateTime1, dateTime2)).hours % 24),
                    (Minutes.minutesBetween(dateTime1, dateTime2).minutes % 60)
                )
                val sdf = SimpleDateFormat("HH:mm", Locale.getDefault())
                // Parses the break text with "HH:mm" and reads its hour and minute through a Joda
                // DateTime.
                val date = sdf.parse(this.breakTime)
                val dateBreak = DateTime(date)
                calendar.add(Calendar.HOUR, -dateBreak.hourOfDay().get())
                calendar.add(Calendar.MINUTE, -dateBreak.minuteOfHour().get())
                hours = calendar.get(Calendar.HOUR_OF_DAY).toString()
                minutes = calendar.get(Calendar.MINUTE).toString()
            }

            binding.containerTimeWorked.tvCellValue.text = "$hours hrs : $minutes mins"
            // The result goes back into the request as minutes, so verify sends the recomputed
            // total.
            this.timeSheetRequest?.requestTotalTime = hoursAndMinutesToMinutes(hours, minutes)
        }

    }


    /**
     * Both times must be neither "-" nor empty, and both dates must be non-null. With no request
     * at all the date checks fail, so the result is false.
     */
    private fun isUpdateAble(): Boolean {
        return timeSheetRequest?.checkinTime != "-" && timeSheetRequest?.checkoutTime != "-" && timeSheetRequest?.checkinTime != "" && timeSheetRequest?.checkoutTime != "" && timeSheetRequest?.checkinDate != null && timeSheetRequest?.checkoutDate != null
    }

    /**
     * These checks run only through ?.takeIf, so they only see non-null values, and each rejects
     * the "-" and empty placeholders.
     */
    private fun isCheckInTimeUpdateAble(): Boolean {
        return timeSheetRequest?.checkinTime != "-" && timeSheetRequest?.checkinTime != ""
    }

    private fun isCheckOutTimeUpdateAble(): Boolean {
        return timeSheetRequest?.checkoutTime != "-" && timeSheetRequest?.checkoutTime != ""
    }

    private fun isCheckInDateUpdateAble(): Boolean {
        return timeSheetRequest?.checkinDate != "-" && timeSheetRequest?.checkinDate != ""
    }

    private fun isCheckOutDateUpdateAble(): Boolean {
        return timeSheetRequest?.checkoutDate != "-" && timeSheetRequest?.checkoutDate != ""
    }

    /**
     * A zero pick in the break dialog gives "0:0", and a breakTotalTime of -1 means no break, so
     * neither leads to a subtraction.
     */
    private fun isBreakAvailable(): Boolean {
        return breakTime != null && breakTime != "" && breakTime != "-" && breakTime != "0:0"
                && timeSheetRequest?.breakTotalTime != -1
    }

    override fun startJobDetailsActivity(request: Request) {
        TODO("not implemented")
    }

    /**
     * Each call creates a new dialog and replaces the reference. The dialog is shown only while
     * the activity is not finishing.
     */
    override fun showLoading() {
        alertDialog = ViewUtil.createLoadingDialog(this)
        if (!isFinishing) {
            alertDialog?.show()
        }
    }

    /**
     * Returns early once the activity is destroyed. Otherwise it dismisses only the dialog from
     * the latest showLoading, and only if that dialog is still showing.
     */
    override fun hideLoading() {
        if (isDestroyed) {
            return
        }
        if (alertDialog != null && alertDialog?.isShowing == true) {
            alertDialog?.dismiss()
        }
    }

    override fun showLoadingBar() {
        TODO("not implemented")
    }

    override fun hideLoadingBar() {
        TODO("not implemented")
    }

    override fun showMessage(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }
}
