package com.velvotia.staffmark.provider.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.velvotia.serveturelibrary.accessories.BaseActivity
import com.velvotia.serveturelibrary.model.Request
import com.velvotia.serveturelibrary.model.response.BaseResponse
import com.velvotia.serveturelibrary.server.Server
import com.velvotia.serveturelibrary.util.LanguageManager
import com.velvotia.serveturelibrary.util.RequestListParser
import com.velvotia.serveturelibrary.util.UserAuth
import com.velvotia.staffmark.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

/**
 * An offered job: the shifts of one job instance, which the worker takes on (commits to) or
 * declines as a whole. An open job (interest) is applied for instead; once applied, it is only
 * shown.
 *
 * Extras: the job as "job_id" and "job_instance" (from a push) or "job_extra" and
 * "job_instance_id" (from the offers list), "interest_flag", and "applied" or "is_applied".
 * After an action the result is RESULT_OK with "committed" and "applied".
 */
class JobAcceptanceActivity : BaseActivity() {

    private val disposables = CompositeDisposable()
    private var requests: List<Request> = emptyList()
    private var isInterest = false
    private var isApplied = false

    private lateinit var acceptButton: Button
    private lateinit var declineButton: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_job_acceptance)

        findViewById<Toolbar>(R.id.toolbar).apply {
            setNavigationIcon(R.drawable.ic_navigate_before_white_24dp)
            setNavigationOnClickListener { finish() }
        }

        val jobId = intent.getIntExtra("job_id", intent.getIntExtra("job_extra", 0))
        val jobInstanceId = intent.getIntExtra("job_instance", intent.getIntExtra("job_instance_id", 0))
        isInterest = intent.getBooleanExtra(getString(R.string.interest_flag), false)
        isApplied = intent.getBooleanExtra(getString(R.string.applied), intent.getBooleanExtra("is_applied", false))

        acceptButton = findViewById(R.id.btn_job_acceptance_accept)
        declineButton = findViewById(R.id.btn_job_acceptance_decline)
        setUpButtons()

        loadJob(jobId, jobInstanceId)
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    //region Job
    /**
     * The job's shifts are those of the worker's open offers with this job id and instance.
     */
    private fun loadJob(jobId: Int, jobInstanceId: Int) {
        showLoadingBar()
        disposables.add(
            Server.getInstance().getAvailableRequestsRx(UserAuth.getAuthToken(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    hideLoadingBar()
                    requests = RequestListParser().createRequestList(response.requestList)
                        .filter { it.jobId == jobId && it.jobInstanceId == jobInstanceId }
                    if (requests.isEmpty()) showOfferGone() else showJob()
                }, { error ->
                    hideLoadingBar()
                    showAlertDialog(error.message)
                })
        )
    }

    private fun showJob() {
        val first = requests.first()
        findViewById<TextView>(R.id.tv_job_acceptance_position).text = first.jobPosition
        findViewById<TextView>(R.id.tv_job_acceptance_location).text = first.locationFullName ?: first.address
        findViewById<TextView>(R.id.tv_job_acceptance_shift_count).text =
            LanguageManager.getInstance().getString(R.string.shifts_count, requests.size.toString())

        val shifts = findViewById<LinearLayout>(R.id.ll_job_acceptance_shifts)
        shifts.removeAllViews()
        requests.forEach { request ->
            val row = TextView(this)
            row.text = "${request.requestDateString}, ${request.requestTime} (${request.durationString})"
            row.setPadding(0, 8, 0, 8)
            shifts.addView(row)
        }
    }

    /**
     * The job is no longer among the worker's offers (taken, cancelled or expired).
     */
    private fun showOfferGone() {
        showAlertDialog(
            null,
            LanguageManager.getInstance().getString(R.string.alert_popup_offer_cancelled),
            LanguageManager.getInstance().getString(R.string.alert_popup_OK),
            null,
            null,
            // Runs on every dismissal of the dialog.
            Runnable { finish() }
        )
    }
    //endregion

    //region Actions
    private fun setUpButtons() {
        declineButton.text = LanguageManager.getInstance().getString(R.string.decline_reason_button)
        declineButton.setOnClickListener { confirmDecline() }

        when {
            isInterest && isApplied -> {
                acceptButton.text = LanguageManager.getInstance().getString(R.string.applied_button)
                acceptButton.isEnabled = false
                declineButton.visibility = View.GONE
            }
            isInterest -> {
                acceptButton.text = LanguageManager.getInstance().getString(R.string.apply_button)
                acceptButton.setOnClickListener { apply() }
            }
            else -> {
                acceptButton.text = LanguageManager.getInstance().getString(R.string.accept_job_button)
                acceptButton.setOnClickListener { commit() }
            }
        }
    }

    private fun commit() = sendForEachShift({ request ->
        Server.getInstance().acceptServiceRequest(UserAuth.getAuthToken(this), hashMapOf<String, Any>("request_id" to request.requestId))
    }) { finishWithResult(committed = true, applied = false) }

    private fun apply() = sendForEachShift({ request ->
        Server.getInstance().applyForInterest(UserAuth.getAuthToken(this), hashMapOf<String, Any>("request_id" to request.requestId))
    }) { finishWithResult(committed = false, applied = true) }

    private fun confirmDecline() {
        showAlertDialog(
            null,
            LanguageManager.getInstance().getString(R.string.provider_job_details_decline_message),
            LanguageManager.getInstance().getString(R.string.decline_reason_button),
            LanguageManager.getInstance().getString(R.string.cancel),
            Runnable { decline() },
            null
        )
    }

    private fun decline() = sendForEachShift({ request ->
        Server.getInstance().declineServiceRequest(UserAuth.getAuthToken(this), hashMapOf<String, Any>("request_id" to request.requestId))
    }) { finishWithResult(committed = false, applied = false) }

    /**
     * Sends [call] for the job's shifts one after the other, stopping at the first refusal, which
     * is shown; [onAllDone] runs when every shift went through.
     */
    private fun sendForEachShift(
        call: (Request) -> Observable<Response<BaseResponse>>,
        onAllDone: () -> Unit
    ) {
        if (requests.isEmpty()) return
        showLoadingBar()
        disposables.add(
            Observable.fromIterable(requests)
                .concatMap { call(it) }
                .takeUntil { !isAccepted(it) }
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ responses ->
                    hideLoadingBar()
                    val refused = responses.firstOrNull { !isAccepted(it) }
                    if (refused == null) onAllDone() else showAlertDialog(errorText(refused))
                }, { error ->
                    hideLoadingBar()
                    showAlertDialog(error.message)
                })
        )
    }

    private fun isAccepted(response: Response<BaseResponse>): Boolean =
        response.isSuccessful && response.body()?.isSuccess == true

    private fun errorText(response: Response<BaseResponse>): String? =
        response.body()?.message ?: response.errorBody()?.string() ?: response.message()

    private fun finishWithResult(committed: Boolean, applied: Boolean) {
        setResult(
            RESULT_OK,
            Intent().putExtra("committed", committed).putExtra(getString(R.string.applied), applied)
        )
        finish()
    }
    //endregion
}
