/*
 * Drives a request-form screen by building its tab fragments and loading the data those fragments
 * share. At construction it reads the stored user response and creates one RequestFormFragment per
 * allowed tab, all sharing one AttributeCollectionController. getRequestFormData then fetches
 * realm attributes, locations and job templates in parallel. It adds locally built attributes and
 * a leading template placeholder, loads everything into the controller, and then gives the screen
 * its tab titles and the ready controller. The order of requestFormFragments is the tab order that
 * the position-based methods index into, and detachScreen disposes any load still running.
 */
package com.velvotia.serveturelibrary.requester.presenter

import android.preference.PreferenceManager
import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.velvotia.serveturelibrary.R
import com.velvotia.serveturelibrary.accessories.Presenter
import com.velvotia.serveturelibrary.model.Attribute
import com.velvotia.serveturelibrary.model.ListChoice
import com.velvotia.serveturelibrary.model.RealmAttribute
import com.velvotia.serveturelibrary.model.RealmAttributeList
import com.velvotia.serveturelibrary.model.TypeFlags
import com.velvotia.serveturelibrary.model.requester.job.JobTemplate
import com.velvotia.serveturelibrary.model.requester.job.JobTemplatesResponse
import com.velvotia.serveturelibrary.model.response.AttributeListResponse
import com.velvotia.serveturelibrary.model.response.LocationsResponse
import com.velvotia.serveturelibrary.model.response.UserResponse
import com.velvotia.serveturelibrary.requester.controller.AttributeCollectionController
import com.velvotia.serveturelibrary.requester.fragment.RequestFormFragment
import com.velvotia.serveturelibrary.requester.view.IMainRequestScreen
import com.velvotia.serveturelibrary.server.Server
import com.velvotia.serveturelibrary.util.LanguageManager
import com.velvotia.serveturelibrary.util.UserAuth
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class MainRequestPresenter(screen: IMainRequestScreen) : Presenter<IMainRequestScreen, Any>(screen, null) {

    /**
     * Holds the subscription from getRequestFormData; detachScreen clears it so a response
     * arriving after detach is not delivered to the screen.
     */
    private val compositeDisposable: CompositeDisposable = CompositeDisposable()
    /**
     * One instance shared by every fragment created in setupFragments and filled by
     * getRequestFormData, so all tabs see the same attribute, location and template state.
     */
    val attributeCollectionController: AttributeCollectionController
    /**
     * List index equals tab position: changeWhenTypeForPosition, getRequestFormFragmentForPosition
     * and the tab-title loop all read it in this order.
     */
    private val requestFormFragments: MutableList<RequestFormFragment> = ArrayList()

    /**
     * A new JobTemplate on every read, with only a name set; its text depends on
     * isJobTemplateRequired, which setupFragments sets when privilege id 81 is present.
     */
    private val customJobTemplate: JobTemplate
        get() {
            val jobTemplate = JobTemplate()
            if (attributeCollectionController.isJobTemplateRequired) {
                jobTemplate.name = "Select a template"
            }
            else {
                jobTemplate.name = "Custom"
            }
            return jobTemplate
        }

    init {
        // Must run before setupFragments, which passes this controller to each new fragment;
        // requestFormFragments is declared above this block, so it is already initialized when
        // setupFragments adds to it.
        attributeCollectionController = AttributeCollectionController(screen.getActivityContext())
        setupFragments()
    }

    override fun detachScreen() {
        super.detachScreen()
        compositeDisposable.clear()
    }

    /*
        Order: attr -> locations -> jobs
    */
    fun getRequestFormData() {
        // The bar is hidden again in both the success and the error callback.
        this.screen?.showLoadingBar()

        // The add order fixes the result indices: the success callback casts t[0], t[1] and t[2]
        // as attributes, locations and job templates.
        val callRequests = ArrayList<Observable<*>>()
        callRequests.add(Server.getInstance().getRealmAttributes(UserAuth.getAuthToken(screen.activityContext),
                RealmAttributeList(listOf(RealmAttribute(3)))))
        val locationBody = JsonObject()
        locationBody.addProperty("location_id", 0)
        callRequests.add(Server.getInstance().getPlacesRx(UserAuth.getAuthToken(screen.activityContext),
                locationBody))
        callRequests.add(Server.getInstance().getJobs(UserAuth.getAuthToken(screen.activityContext)))

        // zip emits only once all three calls have produced a value; if any call fails, the error
        // callback runs and none of the data reaches the controller. The calls run on the io
        // scheduler and both callbacks run on the main thread.
        val disposable: Disposable = Observable.zip(callRequests) { args -> args }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                { t ->
                    screen?.hideLoadingBar()

                    val attrListResp = t[0] as AttributeListResponse
                    val places = t[1] as LocationsResponse
                    val jobTemplates = t[2] as JobTemplatesResponse

                    // attributeList may be null, in which case every add below is skipped and
                    // buildAttributeData receives null.
                    val attrList = attrListResp.attributeList
                    attrList?.add(this.startDateAttribute)
                    attrList?.add(this.endDateAttribute)
                    attrList?.add(this.daysAttribute)
                    attrList?.add(this.whenTypeAttribute)
                    attrList?.add(this.startTimeAttribute)
                    attrList?.add(this.numberOfWorkersAttribute)

                    // Only show select workers option if we have at least 1 escalation_list attribute
                    val foundEscalationAttr = attrList?.firstOrNull { a -> a.name == "escalation_list" }

                    // A non-null match implies attrList was non-null, so the plain call is allowed
                    // here.
                    if (foundEscalationAttr != null) {
                        attrList.add(this.selectWorkersAttribute)
                    }

                    // A missing job list becomes an empty list, so after the placeholder is
                    // inserted templateList.first() cannot fail.
                    val templateList = jobTemplates.jobList ?: ArrayList()
                    // Names are compared ignoring case. A null name on either side is treated as
                    // an empty string.
                    templateList.sortWith(Comparator { obj, anotherString -> (obj.name ?: "").compareTo(anotherString.name ?: "", true) })
                    // Inserted after sorting so the placeholder stays at index 0 and becomes the
                    // initial selectedJobTemplate.
                    templateList.add(0, customJobTemplate)

                    val locations = places.locationList

                    // Locations and attributes are loaded before the default dates and templates
                    // are set, and all of this happens before the screen is notified below.
                    attributeCollectionController.initLocationData(locations)
                    attributeCollectionController.buildAttributeData(attrList)
                    attributeCollectionController.setDefaultDateRangeDates()
                    attributeCollectionController.setJobTemplates(templateList)
                    attributeCollectionController.selectedJobTemplate = templateList.first()

                    val tabs = ArrayList<String>()
                    // Titles follow fragment order: tags [3, 1, 2] give Jobs, Schedule, Now. A tag
                    // other than 1, 2 or 3 adds no title.
                    for (rf in requestFormFragments) {
                        when (rf.instanceTag) {
                            1 -> tabs.add(LanguageManager.getInstance().getString(R.string.tab_schedule))
                            2 -> tabs.add(LanguageManager.getInstance().getString(R.string.tab_now))
                            3 -> tabs.add(LanguageManager.getInstance().getString(R.string.tab_jobs))
                        }
                    }

                    screen?.setTabLayoutTexts(tabs)

                    screen?.onAttributeCollectionReady(attributeCollectionController)

                }) { throwable ->
                    screen?.hideLoadingBar()
                    throwable.printStackTrace()
                    Log.d(TAG, throwable.localizedMessage ?: throwable.toString())
                }

        compositeDisposable.add(disposable)
    }

    /**
     * Each of these getters builds a fresh Attribute on every read. The synthetic ids run from -1
     * to -7 and do not repeat.
     */
    private val startDateAttribute: Attribute
        get() {
            val startDate = Attribute()
            startDate.attributeId = -6
            startDate.name = "start_date"
            startDate.displayName = "Start Date"
            startDate.order = 95
            startDate.typeFlags = TypeFlags(4, true, true, true)
            startDate.type = "date_time"

            return startDate
        }

    private val endDateAttribute: Attribute
        get() {
            val endDate = Attribute()
            endDate.attributeId = -2
            endDate.name = "end_date"
            endDate.displayName = "Date Range"
            endDate.order = 96
            endDate.typeFlags = TypeFlags(3, true, true, true)
            endDate.type = "date_range"

            return endDate
        }

    private val daysAttribute: Attribute
        get() {
            val days = Attribute()
            days.attributeId = -3
            days.name = "days"
            days.displayName = "Days"
            days.order = 97
            days.typeFlags = TypeFlags(3, true, true, true)
            days.type = "multi_list"

            val defaultOption = arrayListOf("Sunday", "Monday", "Tuesday",
                    "Wednesday", "Thursday", "Friday", "Saturday")

            // Choice ids come from list positions, so Sunday is 0 and Saturday is 6; the third
            // argument is true for every day.
            days.choiceList = defaultOption.mapIndexed { index, s ->
                ListChoice(index, s, true)
            }

            return days
        }

    private val startTimeAttribute: Attribute
        get() {
            val startTime = Attribute()
            startTime.attributeId = -4
            startTime.name = "start_time"
            startTime.displayName = "Start Time"
            startTime.order = 98
            startTime.typeFlags = TypeFlags(3, true, true, true)
            startTime.type = "time"
            startTime.defaultText = "round-up"

            return startTime
        }

    private val numberOfWorkersAttribute: Attribute
        get() {
            val numberOfWorkers = Attribute()
            numberOfWorkers.attributeId = -5
            numberOfWorkers.name = "number_of_workers"
            numberOfWorkers.displayName = "Number of workers"
            numberOfWorkers.order = 99
            numberOfWorkers.typeFlags = TypeFlags(3, true, true, true)
            numberOfWorkers.type = "count"
            numberOfWorkers.minAmount = 1
            numberOfWorkers.maxAmount = 999
            numberOfWorkers.incAmount = 1
            numberOfWorkers.defaultCount = 1

            return numberOfWorkers
        }

    private val selectWorkersAttribute: Attribute
        get() {
            val workers = Attribute()
            workers.attributeId = -7
            workers.name = "select_workers"
            workers.displayName = "Select Workers"
            workers.order = 100
            workers.typeFlags = TypeFlags(0, true, true, true)
            workers.type = "multi_list"
            // Empty choice list; this attribute is appended only when the server list has an
            // escalation_list attribute.
            workers.choiceList = ArrayList()

            return workers
        }

    private val whenTypeAttribute: Attribute
        get() {
            val whenAttr = Attribute()
            whenAttr.attributeId = -1
            whenAttr.name = "when"

            val dataList = java.util.ArrayList<ListChoice>()

            val scheduledItem = ListChoice(1, "Scheduled", false)
            val nowItem = ListChoice(2, "Now", false)
            // Of the three choices, only Jobs passes true as the third argument. The ids 1, 2 and
            // 3 match the fragment instanceTag values used for tab titles.
            val jobsItem = ListChoice(3, "Jobs", true)

            dataList.add(scheduledItem)
            dataList.add(nowItem)
            dataList.add(jobsItem)

            whenAttr.choiceList = dataList

            whenAttr.typeFlags = TypeFlags(0, true, false, true)
            whenAttr.type = "when"

            return whenAttr
        }

    /**
     * Choice labels hold pipe-separated segments of differing depth, for example three segments in
     * "Finance|Accountant|Accountant-1" and two in "Finance|Manager".
     */
    private fun test_getAccordionAttribute(): Attribute {
        val workers = Attribute()
        workers.attributeId = -999
        workers.name = "TEST ACCORDION"
        workers.displayName = "TEST ACCORDION"
        workers.widgetType = 15
        workers.choiceList = arrayListOf(
                ListChoice(1, "Finance|Accountant|Accountant-1"),
                ListChoice(2, "Finance|Accountant|Accountant-2"),
                ListChoice(3, "Finance|Consultant|Consultant-1"),
                ListChoice(4, "Finance|Consultant|Consultant-2"),
                ListChoice(5, "Finance|Manager")
        )
        workers.typeFlags = TypeFlags(0, true, true, true)
        workers.type = "multi_list"

        return workers
    }

    /**
     * Maps a tab position to its fragment's instanceTag and passes that tag to the controller. A
     * position outside 0 until getRequestFormFragmentCount() throws IndexOutOfBoundsException.
     */
    fun changeWhenTypeForPosition(position: Int) {
        val reqForm = requestFormFragments[position]
        attributeCollectionController.setWhenAttribute(reqForm.instanceTag)
    }

    /**
     * With no stored userResponse it returns early and creates no fragments, so the count is 0.
     * Gson.fromJson throws on malformed JSON, and that exception escapes the constructor.
     */
    private fun setupFragments() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(screen.activityContext)
        val responseJson = prefs.getString("userResponse", null)

        responseJson ?: return

        val userResponse = Gson().fromJson(responseJson, UserResponse::class.java)
        val privileges = userResponse.permissionInfo

        // Privileges are checked in the fixed order 39, 4, 5, giving tags 3, 1, 2. For example,
        // privileges [4, 39] give fragments with tags [3, 1]. A non-empty list with none of these
        // ids gives no fragments.
        if (privileges != null && privileges.isNotEmpty()) {
            var privFlag = 39
            var foundIndex: Int = privileges.indexOfFirst { p -> p.privilegeId == privFlag }

            if (foundIndex != -1)
                requestFormFragments.add(RequestFormFragment.newInstance(this.attributeCollectionController, 3))

            privFlag = 4

            foundIndex = privileges.indexOfFirst { p -> p.privilegeId == privFlag }

            if (foundIndex != -1)
                requestFormFragments.add(RequestFormFragment.newInstance(this.attributeCollectionController, 1))

            privFlag = 5

            foundIndex = privileges.indexOfFirst { p -> p.privilegeId == privFlag }

            if (foundIndex != -1)
                requestFormFragments.add(RequestFormFragment.newInstance(this.attributeCollectionController, 2))

            privFlag = 81

            foundIndex = privileges.indexOfFirst { p -> p.privilegeId == privFlag }

            if (foundIndex != -1)
                // This changes only the placeholder template's name and the controller flag; it
                // adds no tab.
                this.attributeCollectionController.isJobTemplateRequired = true
        }
        else {
            // A null or empty privilege list falls back to two tabs, tag 3 then tag 2.
            requestFormFragments.add(RequestFormFragment.newInstance(this.attributeCollectionController, 3))
            requestFormFragments.add(RequestFormFragment.newInstance(this.attributeCollectionController, 2))
        }
    }

    /**
     * Uses the same index space as changeWhenTypeForPosition, and an out-of-range position throws.
     */
    fun getRequestFormFragmentForPosition(position: Int): RequestFormFragment {
        return requestFormFragments[position]
    }

    fun getRequestFormFragmentCount(): Int {
        return requestFormFragments.size
    }

    companion object {
        /**
         * Log tag used by the error callback in getRequestFormData.
         */
        val TAG: String = "MainRequestPresenter"
    }
}
