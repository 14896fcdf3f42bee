/*
 * Shows the details of one job order report passed in as a Parcelable extra: name, date and time
 * range, order id, submit date, next shift, worker counts, requester and status. onCreate fills
 * the views from that report, using private helpers that turn the UTC date and time strings into
 * device-local text. setStatus maps a numeric status code to a state of the status view. In the
 * staffmark app a button opens MainActivity for the job's committed workers.
 */
package com.velvotia.staffmark.requester.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.velvotia.serveturelibrary.model.requester.job.JobOrderReports
import com.velvotia.serveturelibrary.util.AppName
import com.velvotia.serveturelibrary.util.appIsOneOf
import com.velvotia.serveturelibrary.util.LanguageManager
import com.velvotia.staffmark.R
import com.velvotia.staffmark.databinding.ActivityJobReportDetailsBinding

import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneOffset
import org.threeten.bp.format.DateTimeFormatter

class JobsReportDetailsActivity : AppCompatActivity() {
    private lateinit var binding: ActivityJobReportDetailsBinding
    /**
     * Strict patterns, so a time without seconds, such as "14:30", makes LocalTime.parse throw
     * DateTimeParseException.
     */
    private val normalTimeFormatter = DateTimeFormatter.ofPattern("HH:mm:ss")
    private val normalDateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
    companion object {
        // Key of the JobOrderReports extra read in onCreate; the other two keys name the extras
        // sent to MainActivity.
        const val reportDetails = "reportDetails"
        const val jobIdExtra = "jobIdExtra"
        const val jobInstanceExtra = "jobInstanceExtra"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityJobReportDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // With no intent or no report extra, the views keep their layout defaults; only the
        // toolbar back button below is set up.
        intent?.let { intent ->
            intent.getParcelableExtra<JobOrderReports>(reportDetails)?.let { jobReport ->
                binding.tvJobName.text = jobReport.keyAttrib
                // The same start and end values go through getLocalTime twice, once with a date
                // pattern here and once with the default time pattern on the next line, so both
                // lines show the same local instants.
                binding.tvJobDate.text = "${getLocalTime(jobReport.jobStartDate, jobReport.jobStartTime, "M/d/yy")} - ${getLocalTime(jobReport.jobEndDate, jobReport.jobEndTime, "M/d/yy")}"
                binding.tvJobTime.text = "${getLocalTime(jobReport.jobStartDate, jobReport.jobStartTime)} - ${getLocalTime(jobReport.jobEndDate, jobReport.jobEndTime)}"
                binding.tvJobOrderId.text = "${LanguageManager.getInstance().getString("requester_job_order_details_job_order_id")} ${jobReport.jobOrderId}"
                binding.tvSubmitDate.text = "${LanguageManager.getInstance().getString("requester_job_order_details_submit_date")} ${jobReport.jobSubmitDate.getShortDateString()}"
                binding.tvNextShift.text = "${LanguageManager.getInstance().getString("requester_job_order_details_next_shift")} ${jobReport.nextShift.getShortDateTimeString()}"
                binding.tvCommittedCount.text = "${LanguageManager.getInstance().getString("requester_job_order_details_current_worker_count")} ${jobReport.currentWorkerCount}"
                binding.tvRequestedCount.text = "${LanguageManager.getInstance().getString("requester_job_order_details_total_worker_count")} ${jobReport.totalWorkerCount}"
                binding.tvRequesterName.text = "${jobReport.requesterFirstName} ${jobReport.requesterLastName}"
                // A null or unknown status type hides the status view entirely.
                setStatus(jobReport.status?.type, jobReport.jobName)
                binding.jobDetailsRequestStatusView.hideActionButton()
                // With no type, setRequestType is not called and the view keeps whatever request
                // type it already had.
                jobReport.type?.let {
                    binding.jobDetailsRequestStatusView.setRequestType(it)
                }
                binding.toolbar.title = jobReport.keyAttrib
                if(appIsOneOf(AppName.staffmark)){
                    // The button shows only when at least one worker is committed; its click
                    // listener is set either way.
                    if(jobReport.currentWorkerCount > 0){
                        binding.btnCommittedWorkers.visibility = View.VISIBLE
                    } else {
                        binding.btnCommittedWorkers.visibility = View.GONE
                    }
                    binding.btnCommittedWorkers.setOnClickListener {
                        val intent = Intent(this, MainActivity::class.java)
                        val bundle = Bundle()
                        bundle.putInt(jobIdExtra, jobReport.jobId)
                        bundle.putInt(jobInstanceExtra, jobReport.jobInstance)
                        intent.putExtras(bundle)
                        // FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity in the task to
                        // the front, finishing any activities above it, which then receives the
                        // job id and instance.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        startActivity(intent)
                    }
                }
            }
        }

        binding.toolbar.setNavigationIcon(R.drawable.ic_navigate_before_white_24dp)
        binding.toolbar.setNavigationOnClickListener {
            finish()
        }
    }

    // Shows the status view state for the job's status type code
    private fun setStatus(statusType: Int?, jobName: String?) {
        when {
            // Codes 4, 6 and any other value fall to the else branch.
            statusType == 1 -> {
                // setStatusActive changes only the button: the hired state gives the colour and text.
                binding.jobDetailsRequestStatusView.setStatusInterpreterHired(jobName)
                binding.jobDetailsRequestStatusView.setStatusActive()
            }

            statusType == 5 -> {
                binding.jobDetailsRequestStatusView.setStatusComplete()
            }

            statusType == 3 -> {
                binding.jobDetailsRequestStatusView.setStatusAwaitingResponse()
            }

            statusType == 2 -> {
                binding.jobDetailsRequestStatusView.setStatusInterpreterHired(jobName)
            }

            statusType == 7 -> {
                binding.jobDetailsRequestStatusView.setCanceledStatus()
            }

            else -> binding.jobDetailsRequestStatusView.visibility = View.GONE
        }
    }

    private fun getLocalTime(date:String?, time:String?, pattern: String = "h:mm aa"):String?{
        return if(date != null && time != null){
            // The date and time are read as UTC and shown in the device zone, so "14:30:00" shows
            // as "9:30 AM" on a device at UTC-5, and its date as the device's day ("M/d/yy"
            // pattern). Returns null if either part is missing.
            val dateTimeSeconds = date.toLocalDate().atTime(time.toLocalTime()).toEpochSecond(ZoneOffset.UTC)
            // Epoch seconds times 1000 gives the milliseconds Date expects; the result is then
            // placed in the device zone.
            val dateTime = DateTime(Date(dateTimeSeconds * 1000)).withZone(DateTimeZone.getDefault())
            // In this Joda pattern "aa" prints the AM/PM marker, so the default pattern yields
            // text like "2:30 PM".
            DateTime(dateTime.millis).toString(pattern)
        } else {
            null
        }
    }

    /**
     * The string is parsed in the device zone and printed from its local fields, so the day is not
     * shifted. Input not in year-month-day form throws ParseException, which is not caught here.
     */
    private fun String?.getShortDateString() :String? {
        return if (this == null) null else {
            val dateTime = DateTime(SimpleDateFormat("yyyy-MM-dd").parse(this))
            dateTime.toLocalDateTime().toString("M/d/yy")
        }
    }

    private fun String?.getShortDateTimeString() :String? {
        return if (this == null) null else {
            // The 'Z' is matched as a literal, and the parser zone is UTC, so "14:30:00Z" on a
            // device at UTC+2 prints as "4:30 PM" after the date.
            val utc = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'").apply { timeZone = TimeZone.getTimeZone("UTC") }
            val dateTime = DateTime(utc.parse(this)).withZone(DateTimeZone.getDefault())
            dateTime.toLocalDateTime().toString("M/d/yy, h:mm a")
        }
    }
    /**
     * Both extensions are private to this activity and throw on text that does not match their
     * formatter.
     */
    private fun String.toLocalTime(): LocalTime = LocalTime.parse(this, normalTimeFormatter)

    private fun String.toLocalDate(): LocalDate = LocalDate.parse(this, normalDateFormatter)
}
