/*
 * Lets a provider enter check-in, check-out and break times by hand for the request passed in the
 * "request" extra, then returns them to the caller as the activity result. Date and time pickers
 * write into checkinDate, checkoutDate or the tapped break in the adapter's itemList, and each
 * write recomputes the total shown on screen. When ConfigInfo requires supervisor sign-off, the
 * submit button stays hidden until the sign-off activity returns RESULT_OK. Any later edit hides
 * it again through updateCanSubmit(false). The break list must be built before any total is
 * computed, because the break total reads the adapter.
 */
package com.velvotia.serveturelibrary.provider.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Intent
import android.os.Bundle
import android.os.StrictMode
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.velvotia.serveturelibrary.R
import com.velvotia.serveturelibrary.databinding.ProviderJobDetailsManualInputBinding
import com.velvotia.serveturelibrary.model.Request
import com.velvotia.serveturelibrary.model.parcel.JsonParcel
import com.velvotia.serveturelibrary.model.response.ConfigInfo
import com.velvotia.serveturelibrary.provider.adapter.ManualTimeInputBreakAdapter
import com.velvotia.serveturelibrary.provider.model.VelvotiaBreak
import com.velvotia.serveturelibrary.util.LanguageManager
import com.velvotia.serveturelibrary.util.ViewUtil
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import org.joda.time.LocalDateTime
import org.joda.time.Minutes
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

/**
 * Acts as the break adapter's listener and as the confirmation dialog's listener, so taps on break
 * rows and the dialog's OK both arrive here.
 */
class ManualTimeInputActivity : AppCompatActivity(), ManualTimeInputBreakAdapter.OnBreakListListener, ViewUtil.DialogChoiceListener {

    private lateinit var binding: ProviderJobDetailsManualInputBinding
    var request: Request? = null
    /**
     * The break row last tapped; the break picker callbacks write into this object.
     */
    var breakItem: VelvotiaBreak? = null

    /**
     * Filled from each successful sign-off result and sent back unchanged in the submit result.
     */
    private val supervisorSignatureDynamicFields: MutableList<JsonParcel> = mutableListOf()


    /**
     * Handles the sign-off activity's result: RESULT_OK marks the screen signed and any other code
     * marks it unsigned.
     */
    private val getSupervisorSignOffResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data
            // A missing extra or a value that is not a List makes the safe cast yield null, so
            // nothing is added, but the screen is still marked signed.
            val resolvedDynamicFields = (data?.getSerializableExtra("resolved_dynamic_fields") as? List<JsonParcel>)
            if (resolvedDynamicFields != null) {
                supervisorSignatureDynamicFields.addAll(resolvedDynamicFields)
            }
            updateCanSubmit(true)
        } else {
            updateCanSubmit(false)
        }
    }

    /**
     * Both dates must be set for validateFields to pass and for totalTimeInMinutes to be non-zero.
     */
    var checkinDate: LocalDateTime? = null
    var checkoutDate: LocalDateTime? = null

    lateinit var breakListAdapter: ManualTimeInputBreakAdapter
    /**
     * Formats a java.util.Date as 12-hour time in the default locale, so 14:05 shows as "2:05 PM".
     */
    val hoursDf = SimpleDateFormat("h:mm a", Locale.getDefault())
    /**
     * Parses break timestamps laid out as eight date digits (month, day, year), a space, then a
     * 24-hour hour and minute, all read as UTC.
     */
    @SuppressLint("SimpleDateFormat")
    val formatter: DateTimeFormatter = DateTimeFormat.forPattern("MMddyyyy HHmm").withZoneUTC()

    /**
     * Tells the shared picker callback which field the chosen date and time go into.
     */
    enum class ManualDateInputType {CHECKIN, CHECKOUT, BREAK_START, BREAK_END}

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val policy = StrictMode.VmPolicy.Builder()
                .build()
        StrictMode.setVmPolicy(policy)
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_down)

        binding = ProviderJobDetailsManualInputBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val intent = intent
        // initLayout runs only when the "request" extra is present; finish is reached only when
        // the intent itself is null.
        intent?.let {
            if (it.hasExtra("request")) {
                request = it.extras?.get("request") as Request?
                initLayout()
            }
        } ?: finish()
    }

    override fun onActivityReenter(resultCode: Int, data: Intent?) {
        super.onActivityReenter(resultCode, data)
    }

    override fun onBackPressed() {
        finish()
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_down)
    }

    /**
     * Opens the supervisor sign-off screen for the current request and the total worked minutes.
     */
    override fun onOkClicked() {

        // Reached through the OK button of the confirmation dialog that the sign-off button opens
        // after validateFields succeeds. The result comes back to getSupervisorSignOffResult.
        getSupervisorSignOffResult.launch(
                Intent(applicationContext, SupervisorSignOffActivity::class.java)
                        .putExtra("request", request)
                        .putExtra("TOTAL_TIME_WORKED_IN_MINUTES", totalTimeInMinutes)
                        .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION))
    }

    override fun onCancelClicked() {
        // NO-OP
    }

    /**
     * A new break has no start or end, so it adds nothing to the break total until both ends are
     * picked.
     */
    private fun addBreak() {
        breakListAdapter.itemList.add(VelvotiaBreak(null, null))
        breakListAdapter.notifyDataSetChanged()
    }

    /**
     * Builds the result for the caller: the break list, both dates, the summed break minutes and
     * the sign-off fields collected so far.
     */
    private fun submitCheckout() {
        val ret = Intent()
        ret.putParcelableArrayListExtra("breaks", breakListAdapter.itemList)
        ret.putExtra("check_in_date", checkinDate)
        ret.putExtra("check_out_date", checkoutDate)
        ret.putExtra("breaks_in_minutes", totalBreakTimesInMinutes)
        ret.putExtra("resolved_dynamic_fields", supervisorSignatureDynamicFields as Serializable)

        setResult(Activity.RESULT_OK, ret)
        finish()
    }

    private fun initLayout() {
        val binding = binding
        initBreakList()

        if (request != null) {
            // For statusType 1 the check-in is taken from the request, so only the check-out has
            // to be picked.
            if (request!!.statusType == 1) {
                binding.checkinValue.text = hoursDf.format(request!!.checkInDateTime.toDate())
                checkinDate = request!!.checkInDateTime
            } else {
                Log.d("", "")
            }
            // With only check-in known, totalTimeInMinutes is 0, so this shows the dash
            // placeholder.
            binding.totaltimeValue.text = totalTimeString
        }

        binding.checkinValue.setOnClickListener { view: View -> openDateAndTimePicker(ManualDateInputType.CHECKIN) }
        binding.checkoutValue.setOnClickListener { view: View -> openDateAndTimePicker(ManualDateInputType.CHECKOUT) }

        binding.cancelButton.setOnClickListener {
            onBackPressed()
        }

        binding.submitButton.setOnClickListener{
            if (validateFields()) {
                submitCheckout()
            }
        }

        binding.addBreakButton.setOnClickListener {
            addBreak()
        }

        // Validates first, then asks for confirmation; only the dialog's OK opens the sign-off
        // screen.
        binding.supervisorSignOffButton.also { supervisorSignOffButton ->
            supervisorSignOffButton.text =
                    LanguageManager.getInstance().getString(R.string.supervisor_signature_manual_time_sign_off_button)
            supervisorSignOffButton.setOnClickListener {
                if (validateFields()) {
                    ViewUtil.showConfirmationMessage(
                            LanguageManager.getInstance().getString(R.string.alert_popup_warning_title),
                            LanguageManager.getInstance().getString(R.string.supervisor_signature_alert_message),
                            LanguageManager.getInstance().getString(R.string.alert_popup_OK),
                            LanguageManager.getInstance().getString(R.string.alert_popup_cancel),
                            this,
                            this,
                            false
                    )
                }
            }
        }

        binding.supervisorApprovedText.text =
                LanguageManager.getInstance().getString(R.string.supervisor_signature_manual_time_approved)

        // The screen always starts unsigned, and only the sign-off result callback can mark it
        // signed.
        updateCanSubmit(false)
    }

    /**
     * When sign-off is needed and missing, it shows only the sign-off button. When sign-off is
     * needed and given, it shows submit, the divider and the approved note. When sign-off is not
     * needed, it shows submit and the divider. Example: needs=true, signed=false hides submit,
     * divider and the approved note, and shows the sign-off button.
     */
    private fun updateCanSubmit(supervisorSigned: Boolean) {
        val needsSupervisorSignOff = ConfigInfo.getSupervisorSignOffNeeded()
        with(binding) {
            submitButton.visibility = if (needsSupervisorSignOff && !supervisorSigned) View.GONE else View.VISIBLE
            bottomButtonDivider.visibility = if (needsSupervisorSignOff && !supervisorSigned) View.GONE else View.VISIBLE
            supervisorApprovedContainer.visibility = if (needsSupervisorSignOff && supervisorSigned) View.VISIBLE else View.GONE
            supervisorSignOffButton.visibility = if (!needsSupervisorSignOff || supervisorSigned) View.GONE else View.VISIBLE
        }
    }

    /**
     * Rebuilds break pairs from the request's break records in order. Action 1 starts a new item,
     * with its end set to now as a placeholder. Action 2 sets that item's end and adds it to the
     * list. A start with no later end is never added, and other action codes are ignored.
     */
    private fun initBreakList() {
        breakListAdapter = ManualTimeInputBreakAdapter(this)
        binding.breaksList.layoutManager = LinearLayoutManager(this)
        binding.breaksList.adapter = breakListAdapter

        // read existing breaks
        if (request != null) {
            if (request!!.breaks != null) {
                var item = VelvotiaBreak(null, null)
                for (b in request!!.breaks!!) {
                    when (b.break_action) {
                        1 -> item = VelvotiaBreak(
                                LocalDateTime(formatter.parseDateTime(b.break_datetime).millis),
                                LocalDateTime()
                        )
                        // If no action 1 came first, this completes the initial empty item, which
                        // is added with a null start.
                        2 -> {
                            item.breakEnd = LocalDateTime(formatter.parseDateTime(b.break_datetime).millis)
                            breakListAdapter.itemList.add(item)
                        }
                    }
                }
            }
        }
    }

    /**
     * The checks run in order and stop at the first failure with a toast; equal check-in and
     * check-out times pass.
     */
    private fun validateFields(): Boolean {
        if (checkinDate == null) {
            Toast.makeText(this, "Check-In date must be filled out", Toast.LENGTH_LONG).show()
            return false
        }
        if (checkoutDate == null) {
            Toast.makeText(this, "Check-Out date must be filled out", Toast.LENGTH_LONG).show()
            return false
        }
        if (checkinDate!!.isAfter(checkoutDate)) {
            Toast.makeText(this, "Check-Out date must be after Check-In date", Toast.LENGTH_LONG).show()
            return false
        }

        return true
    }

    override fun onBreakStartClicked(item: VelvotiaBreak) {
        breakItem = item
        openDateAndTimePicker(ManualDateInputType.BREAK_START)
    }
    override fun onBreakEndClicked(item: VelvotiaBreak) {
        breakItem = item
        openDateAndTimePicker(ManualDateInputType.BREAK_END)
    }

    /**
     * Any break change clears the sign-off state and refreshes the total.
     */
    override fun onBreaksUpdated() {
        updateCanSubmit(false)
        binding.totaltimeValue.text = totalTimeString
    }

    /**
     * Opens a date picker, then a time picker for the chosen day, and writes the result according
     * to type. Both default to the current time. For a statusType 1 request, the check-in picker
     * starts at the request's check-in instead. Nothing opens when request is null.
     */
    private fun openDateAndTimePicker(type: ManualDateInputType) {
        val mcurrentTime = Calendar.getInstance()
        var year = mcurrentTime[Calendar.YEAR]
        var month = mcurrentTime[Calendar.MONTH]
        var day = mcurrentTime[Calendar.DAY_OF_MONTH]
        var hour = mcurrentTime[Calendar.HOUR_OF_DAY]
        var minute = mcurrentTime[Calendar.MINUTE]

        if (request != null) {
            if (request!!.statusType == 1) {
                when (type) {
                    ManualDateInputType.CHECKIN -> {
                        year = request!!.checkInDateTime.year
                        // Joda months run 1 to 12 while DatePickerDialog expects 0 to 11, so a
                        // March check-in becomes 2 here.
                        month = request!!.checkInDateTime.monthOfYear - 1
                        day = request!!.checkInDateTime.dayOfMonth
                        hour = request!!.checkInDateTime.hourOfDay
                        minute = request!!.checkInDateTime.minuteOfHour
                    }
                    ManualDateInputType.CHECKOUT -> {
                    }
                    else -> {
                    }
                }
            }

            val datePickerDialog = DatePickerDialog(
                    this,
                    { view, year, month, dayOfMonth ->
                        val mTimePicker = TimePickerDialog(
                                this,
                                { view, hourOfDay, minute ->
                                    updateCanSubmit(false)
                                    when (type) {
                                        ManualDateInputType.CHECKIN -> {
                                            // The picker's 0-based month is shifted back to Joda's
                                            // 1-based month.
                                            checkinDate = LocalDateTime(year, month + 1, dayOfMonth, hourOfDay, minute)
                                            binding.checkinValue.text = checkinDate!!.toString("h:mm a")
                                            binding.totaltimeValue.text = totalTimeString
                                        }
                                        ManualDateInputType.CHECKOUT -> {
                                            checkoutDate = LocalDateTime(year, month + 1, dayOfMonth, hourOfDay, minute)
                                            binding.checkoutValue.text = checkoutDate!!.toString("h:mm a")
                                            binding.totaltimeValue.text = totalTimeString
                                        }
                                        ManualDateInputType.BREAK_START -> {
                                            val dt = LocalDateTime(year, month + 1, dayOfMonth, hourOfDay, minute)
                                            breakItem?.breakStart = dt
                                            breakListAdapter.notifyDataSetChanged()
                                            binding.totaltimeValue.text = totalTimeString
                                        }
                                        ManualDateInputType.BREAK_END -> {
                                            val dt = LocalDateTime(year, month + 1, dayOfMonth, hourOfDay, minute)
                                            // An end earlier than the break's start is rejected
                                            // with a toast and the old end is kept. A start is not
                                            // checked against an existing end.
                                            if (breakItem != null && breakItem!!.breakStart != null && breakItem!!.breakStart!!.isAfter(dt)) {
                                                Toast.makeText(this, "Break end date must be after break start date", Toast.LENGTH_LONG).show()
                                            } else {
                                                breakItem?.breakEnd = dt
                                                breakListAdapter.notifyDataSetChanged()
                                                binding.totaltimeValue.text = totalTimeString
                                            }
                                        }
                                    }
                                },
                                hour,
                                minute,
                                false
                        )
                        mTimePicker.show()
                    },
                    year,
                    month,
                    day
            )
            datePickerDialog.show()
        }
    }

    /**
     * Pads to two digits: 5 becomes "05" and 12 stays "12".
     */
    private fun fillText(i: Int): String {
        return if (i > 9) "$i" else "0$i"
    }

    /**
     * Worked minutes are the check-in to check-out span minus the break total. For example, 9:00
     * to 17:30 with 30 break minutes gives 510 - 30 = 480. If either date is missing the result is
     * 0. If check-out is before check-in, it shows a toast and returns -1.
     */
    private val totalTimeInMinutes: Int
        private get() {
            if (checkinDate != null && checkoutDate != null) {
                return if (checkoutDate!!.isBefore(checkinDate)) {
                    Toast.makeText(this, "Check-Out date must be after Check-In date", Toast.LENGTH_LONG).show()
                    -1
                } else {
                    (Minutes.minutesBetween(checkinDate, checkoutDate).minutes
                            - totalBreakTimesInMinutes)
                }
            }
            return 0
        }

    /**
     * Turns the minutes into hours:minutes text, so 480 gives "08:00" and 65 gives "01:05". A
     * result of -1 gives an empty string, and any other value of zero or less gives the dash
     * placeholder.
     */
    private val totalTimeString: String
        private get() {
            val totalTimeInMin = totalTimeInMinutes
            return (if (totalTimeInMin == -1) ""
            else if (totalTimeInMin > 0) fillText(totalTimeInMin / 60) + ":" + fillText(totalTimeInMin % 60)
            else "    -    ")
        }

    /**
     * Only breaks with both ends set are counted. Each adds the absolute minutes between its ends,
     * so 12:00 to 12:45 adds 45 whichever end was entered as the start.
     */
    private val totalBreakTimesInMinutes: Int
        private get() {
            var total = 0
            for (b in breakListAdapter.itemList) {
                if (b.breakStart != null && b.breakEnd != null) total += Math.abs(Minutes.minutesBetween(b.breakStart, b.breakEnd).minutes)
            }
            return total
        }
}
