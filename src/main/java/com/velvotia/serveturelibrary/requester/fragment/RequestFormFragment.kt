/*
 * Shows a service-request form built from an AttributeCollectionController, validates it and
 * submits it to the server. newInstance hands the controller in before the fragment attaches.
 * onAttach takes the hosting IMainScreen and registers for attribute changes, and onViewCreated
 * builds the RecyclerView adapter and the job-template spinner, which are refreshed whenever
 * attributes change. The submit button runs required-field, date and repeat checks.
 * callSubmitRequestAPI then sends either a scheduleJob call through RxJava or a
 * submitServiceRequest call followed by getRequestDetails through Retrofit callbacks, and reports
 * results through the screen, which onDetach clears.
 */
package com.velvotia.serveturelibrary.requester.fragment

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.Spinner
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velvotia.serveturelibrary.R
import com.velvotia.serveturelibrary.model.ListChoice
import com.velvotia.serveturelibrary.model.response.ScheduleJobResponse
import com.velvotia.serveturelibrary.model.response.SendServiceRequestResponse
import com.velvotia.serveturelibrary.model.ServerModelRequest
import com.velvotia.serveturelibrary.requester.adapter.OverviewFragmentAdapter
import com.velvotia.serveturelibrary.requester.controller.AttributeCollectionController
import com.velvotia.serveturelibrary.requester.screen.IMainScreen
import com.velvotia.serveturelibrary.server.Server
import com.velvotia.serveturelibrary.util.ColorUtil
import com.velvotia.serveturelibrary.util.LanguageManager
import com.velvotia.serveturelibrary.util.UserAuth
import com.velvotia.serveturelibrary.util.ViewUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.Calendar
import java.util.HashMap

import org.joda.time.DateTime
import org.joda.time.DateTimeFieldType

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Also acts as the confirmation-dialog listener (onOkClicked, onCancelClicked), the controller's
 * change listener and the spinner's selection listener, so all of those callbacks arrive in this
 * class.
 */
class RequestFormFragment : Fragment(), ViewUtil.DialogChoiceListener,
    AttributeCollectionController.AttributesChangedListener, AdapterView.OnItemSelectedListener{

    /**
     * Holds the attributes, job templates and resolved values behind the form. It is set only
     * through newInstance, and while it is null every ?.run block below does nothing, so the form
     * stays empty and submit has no effect.
     */
    private var attributeCollectionController: AttributeCollectionController? = null
    /**
     * The host activity, taken in onAttach and cleared in onDetach; network callbacks reach it
     * through ?. so a reply arriving after detach updates nothing.
     */
    var screen: IMainScreen? = null
    /**
     * Created in onAttach and disposed in onDetach; only the scheduleJob subscription is added to
     * it, so only that reply is dropped after detach.
     */
    private var compositeDisposable: CompositeDisposable? = null

    var instanceTag = 0

    /**
     * Repeat count read from the repeat_session attribute in submitRequest; it stays set
     * afterwards so onOkClicked, called later from the confirmation dialog, knows how many
     * submissions to send.
     */
    private var numberOfRepeats = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.request_interpreter_overview_recycler, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A RecyclerView without a layout manager shows no rows, so it is set before
        // setupFormAdapter attaches the adapter.
        requireView().findViewById<RecyclerView>(R.id.request_interpreter_overview_recycler)?.layoutManager =
            LinearLayoutManager(context)

        setupFormAdapter()

        val primaryColor = ColorUtil.getPrimaryColor()
        requireView().findViewById<Button>(R.id.ri_overview_submit)!!.setBackgroundColor(primaryColor)
        requireView().findViewById<Button>(R.id.ri_overview_submit)?.setOnClickListener {
            // With a null controller the click does nothing.
            attributeCollectionController?.run {
                val selectedJobTemplate = this.getSelectedJobTemplate()
                if (this.isJobTemplateRequired) {
                    val jobTemplates = this.getJobTemplates()
                    // When a template is required, a selection equal to the first entry of
                    // getJobTemplates counts as no template chosen, and the toast stops the
                    // submit. The list must not be empty here, since first() throws on an empty
                    // list.
                    if (jobTemplates.first() == selectedJobTemplate) {
                        Toast.makeText(
                            context,
                            LanguageManager.getInstance().getString("select_job_template"),
                            Toast.LENGTH_SHORT
                        ).show()
                        return@setOnClickListener
                    }
                }
                // submitRequest runs its own validation and may still stop before anything is
                // sent.
                submitRequest()
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // A fresh CompositeDisposable per attach is needed because the previous one was disposed
        // in onDetach, and a disposed container immediately disposes anything added to it.
        compositeDisposable = CompositeDisposable()

        // A host that does not implement IMainScreen fails here with a RuntimeException, so screen
        // is set from attach until detach.
        val tmp = context as? IMainScreen
        if (tmp != null)
            screen = tmp
        else
            throw(RuntimeException("$context must implement IMainScreen"))

        // Registers only if the controller was set before attach, as newInstance does; onDetach
        // removes the listener, so changes made while detached do not reach this fragment.
        attributeCollectionController?.addAttributesChangedListener(this)
    }

    override fun onDestroyView() {
        (view?.findViewById<RecyclerView>(R.id.request_interpreter_overview_recycler)?.adapter as? OverviewFragmentAdapter)?.clearDisposables()
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()

        // Disposing drops a pending scheduleJob result, so its callbacks never run against a
        // detached fragment.
        compositeDisposable?.dispose()

        (view?.findViewById<RecyclerView>(R.id.request_interpreter_overview_recycler)?.adapter as? OverviewFragmentAdapter)?.clearDisposables()
        screen = null
        attributeCollectionController?.removeAttributesChangedListener(this)
    }

    /**
     * Called by the controller when its attributes change; refreshes both the list rows and the
     * spinner's visibility and selection.
     */
    override fun onAttributesChanged() {
        reloadAdapter()
        setupSpinner()
    }

    /**
     * Creates the adapter only when the RecyclerView has none, otherwise reloads the existing one;
     * in both cases the spinner is set up afterwards.
     */
    private fun setupFormAdapter() {
        attributeCollectionController?.run {
            if (requireView().findViewById<RecyclerView>(R.id.request_interpreter_overview_recycler)?.adapter == null) {
                requireView().findViewById<RecyclerView>(R.id.request_interpreter_overview_recycler)?.adapter =
                    OverviewFragmentAdapter(this, context)
                setupSpinner()
            } else {
                reloadAdapter()
                setupSpinner()
            }
        }
    }

    /**
     * Shows the template spinner only when whenAttribute is 3, moves it to the controller's
     * selected template and, on its first call, fills it with the template names.
     */
    private fun setupSpinner() {

        requireView().findViewById<Spinner>(R.id.spinner_job_templates)?.run {
            this.visibility =
                if (attributeCollectionController?.whenAttribute == 3) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
        }
        // indexOf gives -1 when the selected template is not in the list, and the elvis gives 0
        // when the controller or list is null; both cases select the first entry. Example:
        // templates [A, B, C] with B selected give position 1.
        var position: Int = attributeCollectionController?.run {
            this.getJobTemplates()?.indexOf(this.getSelectedJobTemplate())
        } ?: 0
        requireView().findViewById<Spinner>(R.id.spinner_job_templates)?.setSelection(
            if (position != -1) position else 0
        )

        // The adapter is built once, from the template names in list order, so a spinner position
        // is also an index into getJobTemplates, which onItemSelected relies on.
        if (requireView().findViewById<Spinner>(R.id.spinner_job_templates)?.adapter == null) {
            attributeCollectionController?.run {
                this.getJobTemplates()?.also { jobTemplates ->
                    val spinnerAdapter = context?.let {
                        ArrayAdapter<String>(it, android.R.layout.simple_spinner_item,
                            jobTemplates.map { template -> template.name })
                    }
                    spinnerAdapter?.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    requireView().findViewById<Spinner>(R.id.spinner_job_templates)?.adapter = spinnerAdapter
                    // Set after the adapter, so selection events from the filled spinner reach
                    // onItemSelected.
                    requireView().findViewById<Spinner>(R.id.spinner_job_templates)?.onItemSelectedListener = this@RequestFormFragment
                }
            }
        }
    }

    private fun reloadAdapter() {
        // Posted to the RecyclerView's message queue so the change notification runs after the
        // current pass, not while the list may be laying out.
        requireView().findViewById<RecyclerView>(R.id.request_interpreter_overview_recycler)?.post {
            (requireView().findViewById<RecyclerView>(R.id.request_interpreter_overview_recycler)?.adapter as? OverviewFragmentAdapter)?.notifyAttributesDataChanged()
        }
    }

    //returns true if all required resolved attributes are present
    private fun requiredResolvedAttributesPresent(ignoreIds: List<Int>): Boolean {
        // Required attributes are checked in list order, skipping ids in ignoreIds and attributes
        // that isShown reports as hidden for the current whenAttribute. The first one without
        // resolved data ends the check with a dialog naming it. A null controller makes the result
        // false, so submitRequest never proceeds without one. Example: with ignoreIds [-7],
        // attribute -7 is never checked even when shown.
        attributeCollectionController?.run {
            val requiredAttributes = this.requiredAttributes
            val resolvedAttributes = this.resolvedAttributes

            for (attribute in requiredAttributes) {
                if (!ignoreIds.contains(attribute.attributeId) && attribute.isShown(this.whenAttribute)) {

                    if (resolvedAttributes.containsKey(attribute.attributeId) && resolvedAttributes[attribute.attributeId]?.resolvedData != null) {
                        //Do nothing
                    } else {
                        ViewUtil.showMessageDialog(
                            context,
                            "${attribute.displayName} is empty!"
                        )
                        return false
                    }
                }
            }
        } ?: return false

        return true
    }

    /**
     * Runs the checks in order: required fields (ignoring id -7), the date checks chosen by
     * whenAttribute, then the repeat count. Each failed check shows a dialog and returns without
     * sending.
     */
    private fun submitRequest() {
        attributeCollectionController?.run {
            val requiredAttributes = this.requiredAttributes
            val resolvedAttributes = this.resolvedAttributes


            if (requiredResolvedAttributesPresent(listOf(-7))) {
                when (this.whenAttribute) {
                    // For whenAttribute 1, a date_time value earlier than the current moment stops
                    // the submit; an unset or non-Calendar value is passed over by the safe cast.
                    1 -> {
                        //Check if date time in future
                        for (attribute in requiredAttributes) {
                            if (attribute.name == "date_time") {
                                val tomorrowTime =
                                    resolvedAttributes[attribute.attributeId]?.resolvedData as? Calendar
                                val tomorrowTimeDateTime =
                                    tomorrowTime?.let { DateTime(it) }
                                if (tomorrowTimeDateTime?.isBefore(DateTime()) == true) {
                                    ViewUtil.showMessageDialog(context, LanguageManager.getInstance().getString(R.string.first_date_time_in_past))
                                    return
                                }
                            }
                        }
                    }

                    // For whenAttribute 3, the checks use the values stored under ids -3, -6, -2
                    // and -4. Each runs only when its id is among the required attributes and
                    // every value it reads has the expected type.
                    3 -> {
                        for (attribute in requiredAttributes) {
                            when (attribute.attributeId) {
                                -3 -> {
                                    // Only ListChoice elements of the stored list are kept;
                                    // elements of any other type are dropped by filterIsInstance.
                                    val daysOfWeek =
                                        (resolvedAttributes[-3]?.resolvedData as? java.util.ArrayList<*>)?.filterIsInstance<ListChoice>()
                                    val firstDateTime =
                                        resolvedAttributes[-6]?.resolvedData as? Calendar
                                    val deadline =
                                        resolvedAttributes[-2]?.resolvedData as? Calendar

                                    if (daysOfWeek != null && firstDateTime != null && deadline != null) {
                                        // The ids of the checked choices, compared below in the
                                        // numbering where 0 is Sunday.
                                        val selectedDays = daysOfWeek.filter { it.isSelected }.map { it.id }
                                        val firstDateTimeDT = DateTime(firstDateTime)
                                        val deadlineDT = DateTime(deadline)

                                        // If the request deadline is within the first week and no day up to it
                                        // is one of the selected days of the week, then show error
                                        if (!firstDateTimeDT.plusWeeks(1).isBefore(deadlineDT)) {

                                            // Reached only when the deadline is no more than one
                                            // week after the first date time. Collects the Joda
                                            // day of week (1 Monday to 7 Sunday) of each day from
                                            // the first date time up to and including the
                                            // deadline, stepping one day at a time.
                                            val dayOfWeeks = arrayListOf<Int>()
                                            run {
                                                var tempDateTimeVariable = DateTime(firstDateTimeDT)
                                                while (!tempDateTimeVariable.isAfter(deadlineDT)) {
                                                    // Retrieve current day of the week
                                                    dayOfWeeks.add(tempDateTimeVariable.get(DateTimeFieldType.dayOfWeek()))
                                                    // Increment tempDT by one day
                                                    tempDateTimeVariable = tempDateTimeVariable.plusDays(1)
                                                }
                                            }
                                            // JODA time uses 7 for Sunday, the day choices use 0
                                            dayOfWeeks.map { if (it == 7) 0 else it }
                                                .intersect(selectedDays).also {
                                                // Example: a first date time on a Monday and a
                                                // deadline on the Wednesday give [1, 2, 3]; with
                                                // only Friday (5) selected the intersection is empty
                                                // and the submit stops. A span that reaches Sunday
                                                // adds 7, mapped to 0, which matches a selected
                                                // Sunday choice.
                                                if (it.isEmpty()) {
                                                    ViewUtil.showMessageDialog(
                                                        context,
                                                        LanguageManager.getInstance()
                                                            .getString(R.string.no_valid_date)
                                                    )
                                                    return
                                                }
                                            }
                                        }
                                    }
                                }

                                -4 -> {
                                    // Compares the day of year of the -6 value with today's and,
                                    // when they match, the time of day of the -4 value with now.
                                    // Example: first date time today, end time 09:00 (32,400,000
                                    // ms of day) and now 10:00 (36,000,000) stop the submit; an
                                    // end time equal to now also stops it.
                                    val firstDateTime =
                                        resolvedAttributes[-6]?.resolvedData as? Calendar
                                    val endTime =
                                        resolvedAttributes[-4]?.resolvedData as? Calendar

                                    if (firstDateTime != null && endTime != null) {
                                        val firstDateTimeDT = DateTime(firstDateTime)
                                        val endTimeDT = DateTime(endTime)
                                        val now = DateTime()

                                        if (firstDateTimeDT.get(DateTimeFieldType.dayOfYear()) == now.get(
                                                DateTimeFieldType.dayOfYear()
                                            ) &&
                                            endTimeDT.get(DateTimeFieldType.millisOfDay()) <= now.get(
                                                DateTimeFieldType.millisOfDay()
                                            )) {
                                            ViewUtil.showMessageDialog(
                                                context,
                                                LanguageManager.getInstance().getString(R.string.first_date_time_in_past)
                                            )
                                            return
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // Scans the resolved attributes for one named repeat_session, ignoring case, and
                // reads its value as an Int; the cast throws if it holds another type. A value
                // above 1 opens a confirmation dialog with this fragment as listener, so sending
                // moves to onOkClicked or stops in onCancelClicked.
                for (attribute in resolvedAttributes.values) {
                    if (attribute.attribute.name.equals(
                            "repeat_session",
                            true
                        )
                    ) {
                        numberOfRepeats = attribute.resolvedData as Int
                        if (numberOfRepeats > 1) {
                            ViewUtil.showConfirmationMessage(
                                null,
                                "Please acknowledge that you want $numberOfRepeats number of this request type for the same conditions including date and time, duration, skills etc.",
                                LanguageManager.getInstance().getString(R.string.alert_popup_confirm2),
                                LanguageManager.getInstance()
                                    .getString(R.string.alert_popup_no),
                                this@RequestFormFragment, context, false
                            );
                        }
                    }
                }

                // Sends right away only for 0 or 1 repeats. When no repeat_session attribute is
                // found, numberOfRepeats keeps the value from an earlier submit; a new fragment
                // starts at 0.
                if (numberOfRepeats == 0 || numberOfRepeats == 1) {

                    callSubmitRequestAPI();
                }
            }


        }
    }

    /**
     * Sends one submission built from the controller's current values. It requires a non-null
     * controller, which its callers have already checked. The loading bar is shown first and
     * hidden on the reply and failure paths below. whenAttribute 3 goes to scheduleJob; any other
     * value goes to submitServiceRequest.
     */
    private fun callSubmitRequestAPI() {
        screen?.showLoadingBar()
        val attributeCollectionController = this.attributeCollectionController!!
        val serviceRequestSubmission =
            attributeCollectionController.createServiceRequestSubmission()
        if (attributeCollectionController.whenAttribute == 3) {
            // Runs the call on the IO scheduler and delivers the result on the main thread, where
            // dialogs and toasts can be shown. The disposable is kept so onDetach can cancel
            // delivery.
            val disposable = Server.getInstance()
                .scheduleJob(UserAuth.getAuthToken(activity), serviceRequestSubmission)
                .subscribeOn(
                    Schedulers.io()
                ).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ scheduleJobResponse: ScheduleJobResponse ->
                    screen?.hideLoadingBar()
                    if (scheduleJobResponse.success) {
                        Log.d(TAG, "${scheduleJobResponse.message}")

                        val dialog = AlertDialog.Builder(requireContext())
                        dialog.setMessage(
                            LanguageManager.getInstance().getString(R.string.schedule_job_success)
                        )
                        // The move to the jobs report happens only once the user presses OK.
                        dialog.setPositiveButton("OK") { dialogInterface, i ->
                            dialogInterface.dismiss()
                            screen?.moveToJobsReport()
                        }
                        dialog.create().show()

                    } else {
                        // A refused schedule shows the server's message in an alert with an empty
                        // title and a single Ok button.
                        ViewUtil.showBasicAlertDialog(
                            screen?.context,
                            "",
                            scheduleJobResponse.message,
                            "Ok",
                            null,
                            null
                        )

                    }
                }, { e: Throwable ->
                    screen?.hideLoadingBar()
                    e.printStackTrace()
                    // Errors from the call show the exception message, or the exception itself
                    // when it has no message.
                    Toast.makeText(context, e.message ?: e.toString(), Toast.LENGTH_LONG).show()
                })
            compositeDisposable?.add(disposable)
        } else {
            // Retrofit delivers these callbacks on the main thread on Android. They are not
            // tracked by compositeDisposable and can run after detach, so they reach the host only
            // through screen?. and activity?.
            Server.getInstance()
                .submitServiceRequest(
                    UserAuth.getAuthToken(
                        activity
                    ), serviceRequestSubmission
                )
                .enqueue(object : Callback<SendServiceRequestResponse> {
                    override fun onResponse(
                        call: Call<SendServiceRequestResponse>,
                        response: Response<SendServiceRequestResponse>
                    ) {
                        // A successful HTTP status is expected to carry a body; a null body throws
                        // at !!.
                        if (response.isSuccessful) {
                            val sendServiceRequestResponse = response.body()!!
                            if (sendServiceRequestResponse.isSuccess) {
                                val message = sendServiceRequestResponse.message
                                // Builds the request_id parameter for getRequestDetails from the
                                // id the submission returned. The loading bar stays up until this
                                // second call ends.
                                val map: MutableMap<String, Int> = HashMap()
                                val requestId = sendServiceRequestResponse.requestId
                                map.put("request_id", requestId)
                                Server.getInstance()
                                    .getRequestDetails(
                                        UserAuth.getAuthToken(
                                            activity
                                        ), map
                                    )
                                    .enqueue(object : Callback<ServerModelRequest> {
                                        override fun onResponse(
                                            call: Call<ServerModelRequest>,
                                            response2: Response<ServerModelRequest>
                                        ) {
                                            screen?.hideLoadingBar()
                                            // Needs both a body and an attached activity, since
                                            // requireActivity below throws without one; otherwise
                                            // only the loading bar is hidden.
                                            if (response2.isSuccessful && response2.body() != null && activity != null) {
                                                val serverModelRequest =
                                                    response2.body()!!
                                                val request = serverModelRequest.createRequest()
                                                // The request is posted to the host before the
                                                // dialog opens, so it is announced even if the
                                                // dialog is never dismissed.
                                                screen
                                                    ?.postRequestCreatedEvent(
                                                        request
                                                    )
                                                val builder =
                                                    AlertDialog.Builder(
                                                        requireActivity()
                                                    )
                                                builder.setMessage(message)
                                                // Pressing OK dismisses the dialog and so triggers
                                                // this listener; dismissing the dialog any other way
                                                // triggers it too.
                                                builder.setOnDismissListener { dialog1: DialogInterface? ->
                                                    // The details first: going back to the jobs
                                                    // report detaches this form, which drops screen.
                                                    screen?.startRequesterJobDetails(
                                                        request
                                                    )
                                                    screen?.moveToJobsReport()
                                                }
                                                builder.setPositiveButton(
                                                    "OK"
                                                ) { dialog12: DialogInterface, which: Int ->
                                                    dialog12.dismiss()
                                                }
                                                builder.create().show()
                                            }
                                        }

                                        override fun onFailure(
                                            call: Call<ServerModelRequest>,
                                            t: Throwable
                                        ) {
                                            // The submission already went through at this point; a
                                            // failed details call only hides the loading bar.
                                            screen?.hideLoadingBar()
                                        }
                                    })
                            } else {
                                // A refused submission shows the server's message, and only while
                                // an activity is attached.
                                activity?.let {
                                    Toast.makeText(
                                        it,
                                        sendServiceRequestResponse.message,
                                        Toast.LENGTH_LONG
                                    ).show()
                                }
                                screen?.hideLoadingBar()
                            }
                        } else {
                            screen?.hideLoadingBar()
                            activity?.let {
                                // A non-2xx status shows its code and HTTP status message, for
                                // example "500 Internal Server Error".
                                Toast.makeText(it, "${response.code()} ${response.message()}", Toast.LENGTH_LONG).show()
                            }
                        }
                    }

                    override fun onFailure(
                        call: Call<SendServiceRequestResponse>,
                        t: Throwable
                    ) {
                        // A failed send only hides the loading bar; no message is shown.
                        screen?.hideLoadingBar()
                    }
                })
        }
    }

    /**
     * Confirmation OK: sends numberOfRepeats separate calls, each building a new submission from
     * the same values and showing and hiding its own loading bar. Example: 3 repeats give three
     * calls to callSubmitRequestAPI.
     */
    override fun onOkClicked() {
        for (request in 0 until numberOfRepeats) {
            callSubmitRequestAPI()
        }
    }

    override fun onCancelClicked() {
        // Confirmation cancel: resets repeat_session to 1 and writes it back to the controller
        // without sending anything, so the next press of submit reads 1 and sends once.
        val repeatSessionAttr = attributeCollectionController?.resolvedAttributes?.values?.firstOrNull {
            it.attribute.name == "repeat_session"
        }

        if (repeatSessionAttr != null) {
            repeatSessionAttr.setResolvedData(1)
            attributeCollectionController!!.putResolvedAttribute(
                repeatSessionAttr.attribute.attributeId,
                repeatSessionAttr
            )
        }

    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }

    /**
     * position indexes getJobTemplates because the spinner adapter was built from that list in
     * order; a null list sets a null template.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        attributeCollectionController?.run {
            this.setSelectedJobTemplate(this.getJobTemplates()?.get(position))
        }
    }

    /**
     * The controller handles the result first, so the adapter refresh reads the updated values.
     * Unlike reloadAdapter, this notifies immediately instead of posting.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        attributeCollectionController?.onActivityResult(requestCode, resultCode, data)

        (requireView().findViewById<RecyclerView>(R.id.request_interpreter_overview_recycler)?.adapter as? OverviewFragmentAdapter)?.notifyAttributesDataChanged()
    }

    companion object {
        private const val TAG =
            "RequestFormFragment"

        /**
         * Returns the same tag used by Log.d above.
         */
        fun getTAG(): String {
            return TAG
        }

        /**
         * The only path here that sets the controller. A fragment made through the no-argument
         * constructor, as the framework does when it recreates fragments, has a null controller
         * and an empty form.
         */
        fun newInstance(
            attributeCollectionController: AttributeCollectionController?,
            instanceTag: Int = 0
        ): RequestFormFragment {
            val fragment: RequestFormFragment = RequestFormFragment()
            fragment.instanceTag = instanceTag
            fragment.attributeCollectionController = attributeCollectionController
            return fragment
        }
    }
}
