/*
 * Drives the job-details screen: it loads one job, applies to it or withdraws from it, and can
 * also sign a user in. Each job action picks a backend from the app name that AppConfig gives for
 * Config's appId, or from the dynamic JS flag. addView must run before any request, because it
 * creates the CompositeDisposable that holds each subscription, and removeView clears that
 * container and drops the screen. Rx requests run on the io scheduler and report on the Android
 * main thread, where they drive the screen. userProfile is filled by getProfileInfo and supplies
 * the external employee id that most apply and cancel paths need.
 */
package com.velvotia.serveturelibrary.jobsearch.presenter

import android.content.Context
import android.hardware.fingerprint.FingerprintManager
import android.util.Log
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.iid.FirebaseInstanceId
import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import com.velvotia.serveturelibrary.common.login.LoginPresenter
import com.velvotia.serveturelibrary.eventBus.EventBus
import com.velvotia.serveturelibrary.eventBus.RefreshDataEvent
import com.velvotia.serveturelibrary.jobsearch.base.BasePresenter
import com.velvotia.serveturelibrary.jobsearch.model.BaseJobSearchItem
import com.velvotia.serveturelibrary.jobsearch.model.ExternalJob
import com.velvotia.serveturelibrary.jobsearch.model.JobSearchItem
import com.velvotia.serveturelibrary.jobsearch.model.bullhorn.BHBody
import com.velvotia.serveturelibrary.jobsearch.model.rgs.RGSSort
import com.velvotia.serveturelibrary.jobsearch.screen.JobSearchDetailsScreen
import com.velvotia.serveturelibrary.jobsearch.server.bullhorn.BullhornServer
import com.velvotia.serveturelibrary.jobsearch.server.dynamicJS.DynamicJSApplyForJobRequest
import com.velvotia.serveturelibrary.jobsearch.server.dynamicJS.DynamicJSServer
import com.velvotia.serveturelibrary.jobsearch.server.tempworks.TempWorksServer
import com.velvotia.serveturelibrary.model.AppInfoParam
import com.velvotia.serveturelibrary.model.UserProfile
import com.velvotia.serveturelibrary.model.response.ConfigInfo
import com.velvotia.serveturelibrary.model.response.InitialAttributesResponse
import com.velvotia.serveturelibrary.model.response.InitialDataResponse
import com.velvotia.serveturelibrary.model.response.Marketplace
import com.velvotia.serveturelibrary.model.response.MobilePartner
import com.velvotia.serveturelibrary.model.response.ProfileInfoResponse
import com.velvotia.serveturelibrary.model.response.UserResponse
import com.velvotia.serveturelibrary.server.PeopleNetServer
import com.velvotia.serveturelibrary.server.Server
import com.velvotia.serveturelibrary.server.dto.jobsearch.BoldJobApplyResponseDTO
import com.velvotia.serveturelibrary.util.AppConfig
import com.velvotia.serveturelibrary.util.AppName
import com.velvotia.serveturelibrary.util.Config
import com.velvotia.serveturelibrary.util.DataManager
import com.velvotia.serveturelibrary.util.FirebaseEventLogger
import com.velvotia.serveturelibrary.util.UserAuth
import com.velvotia.serveturelibrary.util.appIsOneOf
import com.velvotia.serveturelibrary.util.debugPrint
import com.velvotia.serveturelibrary.util.fingerprint.FingerprintAuthenticationDialogFragment
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.IOException
import java.security.InvalidKeyException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.UnrecoverableKeyException
import java.security.cert.CertificateException
import javax.crypto.Cipher
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKey

/**
 * Also serves as the fingerprint dialog callback, so shouldShowFingerPrintAuthDialog can pass
 * itself to the fragment.
 */
class JobSearchDetailsPresenter(private val context: Context) : BasePresenter<JobSearchDetailsScreen>, FingerprintAuthenticationDialogFragment.FingerprintAuthenticationCallback {
    private val TAG = "JobSearchDetailsPresenter"
    /**
     * Alias that initCipher looks up in keyStore to get the SecretKey for the cipher.
     */
    private val KEY_NAME = "com.serverutre.com.fingerprint"
    /**
     * Null while no view is attached, which is before addView and after removeView. Every update
     * goes through a safe call, so a result that arrives while detached changes nothing.
     */
    private var screen: JobSearchDetailsScreen? = null
    /**
     * Created in addView, so any request method called before addView throws
     * UninitializedPropertyAccessException when it adds its disposable.
     */
    private lateinit var subscription: CompositeDisposable
    /**
     * Set only by getProfileInfo's callback. Until that call succeeds, the apply and cancel paths
     * that need extEmployeeId show a message or do nothing.
     */
    private var userProfile: UserProfile? = null

    private var keyStore: KeyStore? =null
    private var cipher: Cipher? =null
    /**
     * Stays empty until setInitialDataForCancelJob finds a matching credential. cancelTWJob sends
     * whatever value it holds at call time.
     */
    private var removeInterestStatus: String = ""

    /**
     * Returns the applicationSource string for applyForBoldJob. Only the avionte, thejobcenter,
     * worktron and reserve apps look it up. Every other app gets an empty string, and so does any
     * lookup where a level is missing.
     */
    private fun getBoldJSApplicationSourceParameter(): String {
        // The selected marketplace's initial data wins, and the default data is used only when no
        // marketplace data has been set.
        val initialDataResponse: InitialDataResponse = Config.getInstance().selectedMarketplaceInitialDataResponse
                ?: Config.getInstance().defaultInitialDataResponse


        var boldJsAppSource = ""
        if (AppConfig.getAppName(Config.getInstance().appId) == AppName.avionte ||
                AppConfig.getAppName(Config.getInstance().appId) == AppName.thejobcenter ||
                AppConfig.getAppName(Config.getInstance().appId) == AppName.worktron ||
                AppConfig.getAppName(Config.getInstance().appId) == AppName.reserve) {

            val mobilePartnerInfo = initialDataResponse.getPartnerInfoForMobilePartnerID(33)
            if (mobilePartnerInfo != null && mobilePartnerInfo.containsKey("apply_data")) {
                val applyDataMap = mobilePartnerInfo["apply_data"]
                if (applyDataMap != null && applyDataMap is Map<*, *>) {
                    // The cast is unchecked, so keys are not verified as Strings; only the lookups
                    // below touch the map.
                    val earlyDataMap = applyDataMap as Map<String, Any>
                    if (earlyDataMap.containsKey("applicationSource")) {
                        // A value that is present but not a String throws ClassCastException here.
                        boldJsAppSource = earlyDataMap["applicationSource"] as String
                    }
                }
            }
        }

        return boldJsAppSource
    }

    /**
     * Reads the default initial data's app_settings entry, whose data_content is a JSON object. It
     * returns true only when bold_branded_app holds a JSON boolean true. A missing entry, missing
     * content, or a value such as the string "true" or a number all give false.
     */
    fun isBoldBrandedApp(): Boolean {
        val initialDataResponse: InitialDataResponse = Config.getInstance().defaultInitialDataResponse
        val appSettings = initialDataResponse.getGeneralName("app_settings")
        var data: HashMap<String, Any>? =null
        val contents = appSettings?.data_content
        if (contents != null) {
            // Gson parses into a plain map, so JSON booleans become Kotlin Booleans, which the `is
            // Boolean` check below depends on.
            data = Gson().fromJson(contents, HashMap::class.java) as HashMap<String, Any>?
        }

        val isBoldBranded = data?.get("bold_branded_app")
        when {
            isBoldBranded is Boolean -> {
                return isBoldBranded
            }
        }

        return false
    }

    /**
     * Each attach gets a fresh disposable container, so requests started for an earlier view are
     * no longer tracked in it.
     */
    override fun addView(view: JobSearchDetailsScreen) {
        screen = view
        subscription = CompositeDisposable()
    }

    /**
     * clear disposes every pending request, so their success and error callbacks never run after
     * the view is gone.
     */
    override fun removeView() {
        screen = null
        subscription.clear()
    }

    /**
     * Scans the selected marketplace's credentials for ID 2 and keeps the value of the field named
     * remove_interest_status, matched case-insensitively. When several fields match, the last one
     * wins. When none match or no marketplace data is set, the previous value stays.
     */
    fun setInitialDataForCancelJob() {
        val initialData = Config.getInstance().selectedMarketplaceInitialDataResponse
        val credentials = initialData?.getCredentialsForID(2)
        if (credentials != null) {
            for (it in credentials) {
                if(it.fieldName.equals("remove_interest_status", ignoreCase = true)) {
                    removeInterestStatus = it.fieldValue
                }
            }
        }
    }



    /**
     * Fetches the profile with Retrofit's enqueue, not Rx, so this call is not held in
     * subscription and still completes after removeView; it never touches screen. It does nothing
     * when the user is not logged in. The request body is an empty map.
     */
    fun getProfileInfo(context: Context) {
        if (UserAuth.isLoggedIn(context)) {
            val body: MutableMap<String, Int> = HashMap()
            Server.getInstance().getProfileInfo(UserAuth.getAuthToken(context), body).enqueue(object : Callback<ProfileInfoResponse> {
                override fun onResponse(call: Call<ProfileInfoResponse>, response: Response<ProfileInfoResponse>) {
                    if (response.isSuccessful) {
                        // Replaces any earlier profile, so the apply and cancel paths see the
                        // newest extEmployeeId.
                        userProfile = UserProfile.createFromProfileInfoResponse(response.body()!!)
                        userProfile?.let {
                            // Only a non-empty id is persisted, which applyRGSJob later reads back
                            // through UserAuth.getUserEmployeeId.
                            if (it.extEmployeeId?.isNotEmpty() == true) {
                               UserAuth.setUserEmployeeId(context, it.extEmployeeId)
                            }
                        }
                    }
                }

                override fun onFailure(call: Call<ProfileInfoResponse>, t: Throwable) {
                    t.printStackTrace()
                }
            })
        }
    }

    /**
     * Routes to the detail loader for the current app. Apps not listed here get no request and no
     * loading indicator.
     */
    fun getDetails(orderId: Long) {
        when (AppConfig.getAppName(Config.getInstance().appId)) {
            AppName.hiredynamics -> getTWJobDetails(orderId.toLong())
            // Long.toInt keeps only the low 32 bits, so an id above Int.MAX_VALUE reaches
            // getBHDetails as a different number.
            AppName.pridestaffEdge, AppName.rphOnTheGo, AppName.coregroup, AppName.jobPro, AppName.gospindle, AppName.gigworkx, AppName.archworks, AppName.oppengine, AppName.gqr, AppName.kellynow, AppName.atlas, AppName.kimco, AppName.masis -> getBHDetails(orderId.toInt())
            AppName.staffmark -> getRGSJobDetails(orderId.toInt())
            else -> {
                // Do nothing
            }
        }
    }

    /**
     * Requests the external-job details and the job details in parallel and zips the two
     * responses. The job details are shown, carrying the pay rate copied from the external
     * details.
     */
    private fun getTWJobDetails(orderId: Long) {
        screen?.showLoading()

        val x = TempWorksServer.getInterface()?.getExternalJobDetails(orderId)?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
        val y = TempWorksServer.getInterface()?.getJobDetails(orderId)?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())

        // The two calls are cast to a common type so zip can take them as one list. Their results
        // come back as Any and are cast back below.
        val jobsObservable = listOf<Observable<Response<*>>>(x as Observable<Response<*>>, y as Observable<Response<*>>)

        // Zip waits until both calls emit, then passes the two responses as an array in list
        // order: index 0 is the external details and index 1 is the job details.
        val combined = Observable.zip(jobsObservable)
                {it}

        val disposable = combined.subscribe({
            val canceledJob = it[0] as Response<ExternalJob>
            val openJob = it[1] as Response<ExternalJob>
            // The first response is checked first, so when both fail the user sees only its
            // message.
            if (canceledJob.isSuccessful && canceledJob.body() != null) {
                if (openJob.isSuccessful && openJob.body() != null) {
                    // The pay rate comes from the external job details
                    canceledJob.body()?.let {
                        openJob.body()?.payRate = it.payRate
                    }
                    // The success path does not call hideLoading here. It stays up to loadDetails
                    // on the screen.
                    screen?.loadDetails(openJob.body() as JobSearchItem)
                } else {
                    screen?.hideLoading()
                    screen?.showMessage(openJob.message())
                }
            } else {
                screen?.hideLoading()
                screen?.showMessage(canceledJob.message())
            }

        },{
            screen?.hideLoading()
            it.printStackTrace()
        })
        subscription.add(disposable)
    }

    /**
     * Loads one job through BullhornServer, keyed by the selected marketplace id and the job id.
     * createFieldsString limits which fields the job comes back with.
     */
    private fun getBHDetails(jobId: Int) {
        screen?.showLoading()
        val uriParameters: MutableMap<String, String> = HashMap()
        uriParameters["market_place_id"] = Config.getInstance().selectedMarketplace.market_place_id.toString()
        uriParameters["job_id"] = jobId.toString()

        val disposable = BullhornServer.getBullHornRestNetworkInterface().getJobDetails(uriParameters, createFieldsString()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            if (it.isSuccessful) {
                // A successful response with no data shows nothing, but loading is still hidden
                // below.
                it.body()?.results?.data?.let {
                    screen?.loadDetails(it as JobSearchItem)
                }
            } else {
                screen?.showMessage(it.message())
            }
            screen?.hideLoading()
        }, {
            screen?.hideLoading()
            it.printStackTrace()
        })
        subscription.add(disposable)
    }

    /**
     * Searches for a single job by eRecruitId through the server proxy. The proxy request wraps
     * the POST payload together with a destination path and the marketplace id. The keyword, state
     * and postal filters are left empty so that only the id narrows the search.
     */
    private fun getRGSJobDetails(eRecruitId: Int?) {
        screen?.showLoading()
        var requestBody = hashMapOf<String, Any?>(
                "eRecruitId" to eRecruitId,
                "keywords" to "",
                "state" to "",
                "postalCode" to "",
                "Sort" to listOf(RGSSort()))
        val proxyRequest = hashMapOf<String, Any?>(
                "method" to "POST",
                "payload" to requestBody,
                "destination" to "staffmark,prostaff,arna,hunter-hamilton,digital-people,warets,staffmarkdrivers,arna,xpo/Api/WorkN/Job/Search",
                "marketplace_id" to Config.getInstance().selectedMarketplace.market_place_id
        )
        val observable = Server.getInstance().callStaffmarkProxy(UserAuth.getAuthToken(context), proxyRequest)

        val disposable = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            if (it.isSuccessful) {
                val info = it.body()?.response?.searchResults
                // Only the first search result is shown. An empty list and a failed response both
                // end in "Job not found".
                if (info != null && info.isNotEmpty()) {
                    screen?.loadDetails(info[0] as JobSearchItem)
                }  else {
                    screen?.showMessage("Job not found")
                }
            } else {
                screen?.showMessage("Job not found")
            }
            screen?.hideLoading()
        }, {
            it.printStackTrace()
            screen?.hideLoading()
        })
        subscription.add(disposable)
    }

    /**
     * When dynamic JS is enabled, it takes precedence over the app-name switch for every app.
     * staffmark has no cancel action and so does nothing.
     */
    fun cancelJob(orderId: Long, jobOrderCandidateId: Long) {
        if (ConfigInfo.isDynamicJSEnabled()) {
            this.cancelDynamicJSJob(orderId, jobOrderCandidateId)
            return
        }

        when (AppConfig.getAppName(Config.getInstance().appId)) {
            AppName.hiredynamics -> cancelTWJob(orderId, jobOrderCandidateId)
            AppName.pridestaffEdge, AppName.rphOnTheGo, AppName.coregroup, AppName.jobPro, AppName.gospindle, AppName.gigworkx, AppName.archworks, AppName.oppengine, AppName.gqr, AppName.kellynow, AppName.atlas, AppName.kimco, AppName.masis -> cancelBHJob(orderId)
            AppName.staffmark -> {}
            else -> {
                if (ConfigInfo.isDynamicJSEnabled()) {
                    this.cancelDynamicJSJob(orderId, jobOrderCandidateId)
                }
            }
        }
    }

    /**
     * Withdraws by sending the apply request with apply set to false. It returns to the previous
     * screen on success.
     */
    private fun cancelDynamicJSJob(orderId: Long, jobOrderCandidateId: Long) {
        screen?.showLoading()

        val extEmployeeId = userProfile?.extEmployeeId
        if (extEmployeeId != null) {
            screen?.showLoading()
            val request = DynamicJSApplyForJobRequest()
            request.setOrderId(orderId)
            request.setApply(false)
            // extEmployeeId must be numeric; toLong throws NumberFormatException otherwise.
            request.setCandidateId(extEmployeeId.toLong())
            // shcweconnect goes through the main Server with the user's token. Other apps use
            // DynamicJSServer with the stored dynamic_js_auth value.
            val x: Observable<Response<Void>>? = when {
                appIsOneOf(AppName.shcweconnect) -> Server.getInstance().applyForShcJob(UserAuth.getAuthToken(context), request)
                else -> DynamicJSServer.getDynamicJSNetworkInterface()?.applyForJob(DataManager.stringValueWithKey("dynamic_js_auth"), request)
            }
            val disposable = x?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe({ response: Response<Void> ->
                when {
                    response.isSuccessful -> screen?.navigateBack()
                    else -> screen?.showMessage(response.message())
                }
                screen?.hideLoading()
            }) {
                screen?.hideLoading()
                it.printStackTrace()
            }
            // A null disposable means DynamicJSServer had no interface, so no request was made and
            // the user is told the cancel failed.
            if (disposable != null) {
                subscription.add(disposable)
            } else {
                screen?.hideLoading()
                screen?.showMessage("Failed to cancel.")
            }
        } else {
            screen?.hideLoading()
            screen?.showMessage("Failed to cancel.")
        }

    }

    /**
     * Moves the candidate's status on the order to removeInterestStatus. On success the screen is
     * notified through jobCanceled rather than navigateBack.
     */
    private fun cancelTWJob(orderId: Long, jobOrderCandidateId: Long) {
        screen?.showLoading()
        var statuses: HashMap<String, String> = hashMapOf("jobOrderCandidateStatusId" to removeInterestStatus)
        val disposable = TempWorksServer.getInterface()?.cancelJob(orderId, jobOrderCandidateId, statuses)?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe({ response: Response<Void> ->
            when {
                response.isSuccessful -> screen?.jobCanceled()
                else -> screen?.showMessage(response.message())
            }
            screen?.hideLoading()
        }) {
            screen?.hideLoading()
            it.printStackTrace()
        }
        disposable?.let { subscription.add(it) }
    }

    /**
     * Marks the submission as deleted and sets its status to the value stored under BHDecline. The
     * wrapper map carries submission_id beside app_info.
     */
    private fun cancelBHJob(jobSubmissionId: Long) {
        screen?.showLoading()
        val appInfo = HashMap<String, Any>()
        appInfo["submission_id"] = jobSubmissionId

        val data = HashMap<String, Any>()
        data["isDeleted"] = true
        data["status"] = DataManager.stringValueWithKey("BHDecline")
        appInfo["app_info"] = data

        val disposable = BullhornServer.getBullHornRestNetworkInterface().cancelJob(UserAuth.getAuthToken(context), appInfo).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            when {
                it.isSuccessful -> screen?.jobCanceled()
                else -> screen?.showMessage(it.message())
            }
            screen?.hideLoading()
        }, {
            screen?.hideLoading()
            it.printStackTrace()
        })
        subscription.add(disposable)
    }

    /**
     * Picks the apply flow for the current app. Every app not matched here falls to the
     * dynamic-base-URL flow.
     */
    fun applyForJob(externalJob: JobSearchItem) {
        when (AppConfig.getAppName(Config.getInstance().appId)) {
            AppName.hiredynamics -> applyTWJob(externalJob)
            AppName.pridestaffEdge, AppName.rphOnTheGo, AppName.coregroup, AppName.jobPro, AppName.gospindle, AppName.gigworkx, AppName.archworks, AppName.oppengine, AppName.gqr, AppName.kellynow, AppName.atlas, AppName.kimco, AppName.masis -> applyBHJob(externalJob)
            AppName.coworx -> {
                val orderId = externalJob.orderId
                val extEmployeeId = userProfile?.extEmployeeId

                // When the order id or the employee id is missing, no request is made and the user
                // sees nothing.
                if (orderId != null && extEmployeeId != null) {
                    applyForERJob(orderId.toLong(), extEmployeeId)
                }
            }
            AppName.staffmark -> applyRGSJob(externalJob)
            AppName.avionte, AppName.thejobcenter, AppName.worktron, AppName.reserve -> {
                val orderId = externalJob.orderId
                val talentId  = userProfile?.extEmployeeId
                if (orderId != null && talentId != null) {
                    applyForBoldJob(orderId, talentId)
                }
            }
            else -> applyForJobWithDynamicBaseUrl(externalJob)
        }
    }

    /**
     * Applies through the main Server using settings held in initial data. The partner id comes
     * from the default app_settings JSON, and the application source and note come from that
     * partner's apply_data. On success it queues a my-ER-jobs refresh and returns to the main
     * screen.
     */
    fun applyForERJob(orderId: Long, extEmployeeId: String) {
        screen?.showLoading()

        val resp = Config.getInstance().defaultInitialDataResponse
        val app_settings = resp.getGeneralName("app_settings")
        val data = Gson().fromJson(app_settings?.data_content, HashMap::class.java) as HashMap<String, Any>

        // Gson parses every JSON number as Double. For example, 12 in JSON arrives as 12.0 and
        // becomes partner id 12 after toInt. A missing key throws here, because null cannot be
        // cast to Double.
        val mobilePartnerId = data["job_search_mobile_partner_id"] as Double
        val mobilePartner = findMobilePartnerById(mobilePartnerId.toInt())

        // With no partner the user sees the failure, and the let block below is skipped, so no
        // request is sent.
        if (mobilePartner == null) {
            screen?.hideLoading()
            screen?.showMessage("Failed to apply.")
        }
        mobilePartner?.let {
            val partnerInfo = it.partnerInfo
            // Gson builds nested JSON objects as LinkedTreeMap, which is why the cast targets that
            // type.
            val applyData = partnerInfo!!["apply_data"] as LinkedTreeMap<String, Any>
            val sourceID = applyData["ApplicationSourceID"] as Double
            val applicationNote = applyData["ApplicationNote"] as String

            val app_info = HashMap<String, Any>()
            val mapPut = HashMap<String, Any>()
            mapPut["CandidateID"] = extEmployeeId.toLong()
            mapPut["PositionID"] = orderId
            mapPut["ApplicationSourceID"] = sourceID.toInt()
            mapPut["ApplicationNote"] = applicationNote
            app_info["app_info"] = mapPut

            val disposable = Server.getInstance().applyForERJob(UserAuth.getAuthToken(context), app_info)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        screen?.hideLoading()
                        if (it.isSuccessful) {
                           // The refresh event is queued on EventBus and also passed to
                           // navigateToMainScreen, so the main screen can reload the ER jobs list.
                           val eventBus = EventBus.getInstance()
                            val refreshEvent = RefreshDataEvent()
                            refreshEvent.setTypeMyERJobs()
                            eventBus.putRefreshDataEvent(arrayListOf(refreshEvent))
                            screen?.navigateToMainScreen(RefreshDataEvent(RefreshDataEvent.TYPE_MY_ER_JOBS))
                        } else {
                            screen?.showMessage(it.message())
                        }

                    }, {
                        // Errors only hide the loading indicator; no message is shown.
                        screen?.hideLoading()
                    })

            subscription.add(disposable)
        }


    }


    /**
     * Applies by sending the employee id as the only parameter. A null orderId is sent as 0.
     */
    private fun applyTWJob(externalJob: JobSearchItem) {
        var parameters: HashMap<String, String> =HashMap()
        val extEmployeeId = userProfile?.extEmployeeId
        if (extEmployeeId != null) {
            screen?.showLoading()
            parameters["employeeId"] = extEmployeeId
        } else {
            // Without a profile id the method returns before showing loading, so there is nothing
            // to hide.
            screen?.showMessage("We are validating your profile. Please try again later.")
            return
        }
        val disposable = ( TempWorksServer.getInterface()?.applyForJob(externalJob.orderId ?: 0L, parameters))?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe({ v: Response<Void> ->
            when {
                v.isSuccessful -> screen?.navigateBack()
                // These branches match the HTTP reason phrase: Conflict is status 409 and Bad
                // Request is status 400. A response with a different phrase for the same status
                // falls through to the raw message.
                v.message() == "Conflict" -> screen?.showMessage("You applied to this job")
                // userProfile is read again here at response time, so a profile that arrived
                // during the request changes which message is shown.
                v.message() == "Bad Request" && userProfile?.extEmployeeId == null -> screen?.showMessage("We are validating your profile. Please try again later.")
                else -> screen?.showMessage(v.message())
            }
            screen?.hideLoading()
        }) {
            it.printStackTrace()
            screen?.hideLoading()
        }
        if (disposable != null) {
            subscription.add(disposable)
        } else {
            screen?.hideLoading()
            screen?.showMessage("Failed to apply.")
        }
    }

    /**
     * Mirrors cancelDynamicJSJob with apply set to true and uses the same backend choice. On
     * success it queues a my-dynamic-jobs refresh before going back.
     */
    private fun applyForJobWithDynamicBaseUrl(externalJob: JobSearchItem) {
        screen?.showLoading()
        val extEmployeeId = userProfile?.extEmployeeId
        if (extEmployeeId != null) {
            val request = DynamicJSApplyForJobRequest()
            request.setOrderId(externalJob.orderId)
            request.setApply(true)
            request.setCandidateId(extEmployeeId.toLong())
            val x: Observable<Response<Void>>? = when {
                appIsOneOf(AppName.shcweconnect) -> Server.getInstance().applyForShcJob(UserAuth.getAuthToken(context), request)
                else -> DynamicJSServer.getDynamicJSNetworkInterface()?.applyForJob(DataManager.stringValueWithKey("dynamic_js_auth"), request)
            }
            val disposable = x?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe({ response: Response<Void> ->
                when {
                    response.isSuccessful -> {
                        val eventBus = EventBus.getInstance()
                        val refreshEvent = RefreshDataEvent()
                        refreshEvent.setTypeMyDynamicJobs()
                        eventBus.putRefreshDataEvent(arrayListOf(refreshEvent))
                        screen?.navigateBack()
                    }
                    else -> screen?.showMessage(response.message())
                }
                screen?.hideLoading()
            }) {
                screen?.hideLoading()
                it.printStackTrace()
            }
            if (disposable != null) {
                subscription.add(disposable)
            } else {
                screen?.hideLoading()
                screen?.showMessage("Failed to apply.")
            }
        } else {
            screen?.hideLoading()
            screen?.showMessage("Failed to apply.")
        }
    }

    /**
     * Submits the candidate to the job order with the status stored under BHSubmit. When notes are
     * enabled, a job order note follows, and that step does the navigation.
     */
    private fun applyBHJob(externalJob: JobSearchItem) {
        val extEmployeeId = userProfile?.extEmployeeId
        if (extEmployeeId != null) {
            screen?.showLoading()
        } else {
            screen?.showMessage("We are validating your profile. Please try again later.")
            return
        }

        // The job id and the candidate id are each wrapped in a BHBody. The employee id must be
        // numeric for toLong.
        val appInfo = AppInfoParam(BHBody(externalJob.orderId), BHBody(extEmployeeId.toLong()), DataManager.stringValueWithKey("BHSubmit"))

        val requestData = HashMap<String, Any>()
        requestData["app_info"] = appInfo

        var disposable: Disposable
        disposable = BullhornServer.getBullHornRestNetworkInterface().applyJob(UserAuth.getAuthToken(context).toString(), requestData).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            when {
                it.isSuccessful -> {
                    // When notes are enabled, going back is left to createJobOrderNote.
                    // hideLoading below runs while that note request is still pending.
                    if (BullhornServer.isNoteEnabled) {
                        createJobOrderNote(externalJob.orderId, externalJob.jobTitle)
                    } else {
                        screen?.navigateBack()
                    }
                }
                else -> screen?.showMessage(it.message())
            }
            screen?.hideLoading()
        }, {
            screen?.hideLoading()
            it.printStackTrace()
        })
        subscription.add(disposable)
    }

    /**
     * Posts the job order id and title as a note. It goes back whether the note succeeds or fails,
     * so a failed note never blocks the apply flow.
     */
    private fun createJobOrderNote(jobOrderId: Long?, jobOrderTitle: String?) {
        val params = hashMapOf<String, Any?>("joborder_id" to jobOrderId, "joborder_title" to jobOrderTitle)

        val disposable = Server.getInstance().createJobOrderNote(UserAuth.getAuthToken(context), params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            screen?.navigateBack()
        }, {
            screen?.navigateBack()
            it.printStackTrace()
        })
        subscription.add(disposable)
    }

    /**
     * Applies through the server proxy. The destination path is built from the item's
     * rgsDepartment brandCode. On success the job id is recorded locally and a my-RGS-jobs refresh
     * is queued.
     */
    private fun applyRGSJob(externalJob: JobSearchItem) {
        screen?.showLoading()
        // The candidate id is the employee id stored by getProfileInfo. A missing or non-numeric
        // value becomes 0 in the payload.
        val positionId = UserAuth.getUserEmployeeId(context).toLongOrNull()
        var requestBody = hashMapOf<String, Any?>(
                "candidateERecruitId" to (positionId ?: 0L),
                "positionERecruitId" to externalJob.orderId)
        val proxyRequest = hashMapOf<String, Any?>(
                "method" to "POST",
                "payload" to requestBody,
                "destination" to "${(externalJob as BaseJobSearchItem).rgsDepartment?.brandCode}/Api/WorkN/Candidate/Apply",
                "marketplace_id" to Config.getInstance().selectedMarketplace.market_place_id
        )
        val observable = Server.getInstance().callStaffmarkProxy(UserAuth.getAuthToken(context), proxyRequest)
        val disposable = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            if (it.isSuccessful) {
                // Records the applied job under the same employee id that was sent as the
                // candidate.
                storeAppliedJobId(UserAuth.getUserEmployeeId(context), externalJob.orderId)
                val eventBus = EventBus.getInstance()
                val refreshEvent = RefreshDataEvent()
                refreshEvent.setTypeMyRgsJobs()
                eventBus.putRefreshDataEvent(arrayListOf(refreshEvent))
                screen?.navigateBack()

            } else {
                screen?.showMessage(it.message())
            }
            screen?.hideLoading()
        }, {
            screen?.hideLoading()
            it.printStackTrace()
        })
        subscription.add(disposable)
    }

    /**
     * Only forwards the coordinates; the screen starts the navigation itself.
     */
    fun showDirectionsWithGoogleMaps(latLng: LatLng) {
        screen?.startNavigation(latLng)
    }


    /**
     * Signs in and then runs a chain of steps in order. It saves the user response and
     * credentials, applies config through setConfigFromUserData, loads the marketplace's initial
     * data and attributes, and finally opens the next screen.
     */
    fun submitLogin(user: String, pw: String, context: Context) {
        val loginParameters = hashMapOf(
                "username" to user,
                "password" to pw,
                "app_id" to Config.getInstance().appId as Any
        )
        Server.getInstance().rxLogin(loginParameters)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.isSuccessful) {
                        val userResponse = it.body()

                        // A successful response with an empty body does nothing here.
                        userResponse?.let {
                            UserAuth.saveUserResponse(context, userResponse)
                            UserAuth.setUserCredentialsToSave(context, user, pw)
                            FirebaseEventLogger.logUserProperty(context, "LOGGED_IN", "TRUE")
                            setConfigFromUserData(context, userResponse)
                            // The marketplace id here is read after setConfigFromUserData has
                            // replaced selectedMarketplace, so it is the logged-in user's
                            // marketplace.
                            val initialDataBody = hashMapOf(
                                    "app_token" to Config.getInstance().apiToken,
                                    "market_place_id" to Config.getInstance().selectedMarketplace.getID().toString()
                            )
                            getSelectedMarketplaceConfigData(initialDataBody, userResponse)
                        }
                    } else {
                        screen?.hideLoading()
                        screen?.showMessage("Login unsuccessful")
                    }
                }, {
                    screen?.hideLoading()
                    screen?.showMessage("Login unsuccessful")
                })
    }

    /**
     * Adds the position id to a per-candidate string set. For example, candidate "42" and position
     * 7 add "7" under the key employee.id.42. Because it is a set, applying to the same position
     * twice leaves the set unchanged. An empty candidate id or a null position stores nothing.
     */
    private fun storeAppliedJobId(candidateId: String, positionId: Long?) {
        if (candidateId.isEmpty() || positionId == null) {
            return
        }
        val employeeKey = "employee.id.$candidateId"
        val jobIdSet = DataManager.stringSetWithKey(employeeKey, emptySet())
        jobIdSet.add(positionId.toString())
        DataManager.putStringSetWithKey(employeeKey, jobIdSet)
    }

    /**
     * The steps run in order: user login state, then the selected marketplace, PeopleNet
     * endpoints, config info, and finally a registration call with a null token.
     */
    private fun setConfigFromUserData(ctx: Context, userResponse: UserResponse) {
        UserAuth.login(ctx, userResponse)
        configureSelectedMarketplace(userResponse)
        PeopleNetServer.initializePeopleNetService(userResponse.apiInfoList)
        DataManager.setConfigInfo(userResponse.configInfo)
        LoginPresenter.sendRegistrationToServer(null)
    }

    /**
     * Replaces the selected marketplace with one holding only the id and name from the login
     * response.
     */
    private fun configureSelectedMarketplace(userResponse: UserResponse) {
        val configuredMarketplace = Marketplace()
        configuredMarketplace.market_place_id = userResponse.market_place_info.getID()
        configuredMarketplace.name = userResponse.market_place_info.getName()
        Config.getInstance().selectedMarketplace = configuredMarketplace
    }

    /**
     * Zips the initial-data and initial-attributes calls. Both must succeed with a body before
     * either one is stored in Config, so a failure leaves the previous data in place.
     */
    private fun getSelectedMarketplaceConfigData(requestBody: HashMap<String, String>, userResponse: UserResponse) {
        val rxCalls: MutableList<Observable<*>> = ArrayList<Observable<*>>()
        val server = Server.getInstance()
        rxCalls.add(server.rxGetInitialData(UserAuth.getAuthToken(context), requestBody))
        rxCalls.add(server.rxGetInitialAttributes(requestBody))
        // Exceptions thrown inside the success consumer are routed by RxJava to the error consumer
        // below. That is how a failed response reaches the login-failure message.
        val disposable = Observable.zip(rxCalls) { r -> r }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ responses ->
                val getInitialDataResponse = responses.get(0) as Response<*>
                val getInitialAttributesResponse: Response<InitialAttributesResponse> =
                    responses.get(1) as Response<InitialAttributesResponse>
                if (getInitialDataResponse.isSuccessful() && getInitialDataResponse.body() != null) {
                    if (getInitialAttributesResponse.isSuccessful() && getInitialAttributesResponse.body() != null) {
                        Config.getInstance()
                            .setSelectedMarketplaceInitialDataResponse(
                                getInitialDataResponse.body() as InitialDataResponse
                            )
                        Config.getInstance()
                            .setSelectedMarketplaceInitialAttributesResponse(
                                getInitialAttributesResponse.body()
                            )
                        val getInitialDataResponseBody =
                            getInitialDataResponse.body() as InitialDataResponse
                        // Runs after both responses are stored in Config, just before the next
                        // screen opens.
                        DataManager.setKeyAttribute(
                            getInitialDataResponseBody
                                .getKeyAttribute()
                        )
                        showNextScreen(userResponse)
                    } else {
                        throw Throwable(getInitialAttributesResponse.message())
                    }
                } else {
                    throw Throwable(getInitialDataResponse.message())
                }
                }) { e ->
                    Log.d(TAG, e.localizedMessage)
                    val crashlytics = FirebaseCrashlytics.getInstance();
                    crashlytics.recordException(e)
                    screen?.hideLoading()
                    screen?.showMessage("Login unsuccessful")
                }
    }

    /**
     * Fixed list of fields that getBHDetails asks the job endpoint to return.
     */
    private fun createFieldsString(): String {
        return "id,title,payRate,publicDescription,startDate,address,categories,skills,customObject2s(text6),customFloat1,customFloat2,customText23"
    }

    /**
     * Can return null while Firebase has not yet produced a token.
     */
    fun getToken(): String? {
        return FirebaseInstanceId.getInstance().token
    }

    /**
     * Requesters open their main activity with their location list. Everyone else opens the
     * provider activity. A provider counts as approved unless the status is 100 or 101, so status
     * 200 stores provider_approved as true.
     */
    private fun showNextScreen(userResponse: UserResponse) {
        if (userResponse.isRequester) {
            screen?.let {
                it.startRequesterMainActivity("user_locations", userResponse.locationList)
            }
        } else {
            val status = userResponse.status
            val approved = (status != 101 && status != 100)
            val showRequester = userResponse.enterprise_info != null
            screen?.startProviderMainActivity(status, showRequester, userResponse.isFirstLogin)
            DataManager.putBoolValueWithKey("provider_approved", approved)
        }
    }

    /**
     * Builds a dialog fragment set up with this callback, a CryptoObject around cipher (null when
     * cipher is unset), the stored stage and no cancelling. The result only reports whether
     * fingerprint auth is available.
     */
    private fun shouldShowFingerPrintAuthDialog(): Boolean {
        if (isFingerprintAuthAvailable()) {
            val frag = FingerprintAuthenticationDialogFragment()
            frag.setFingerprintCallback(this)
            frag.setCryptoObject(cipher?.let { FingerprintManager.CryptoObject(it) })
            frag.setStage(DataManager.getUserFingerPrintStage())
            frag.isCancelable = false
            return true
        } else {
            return false
        }
    }

    private fun isFingerprintAuthAvailable(): Boolean {
        return isFingerScannerAvailableAndSet()
    }

    /**
     * Returns false when no view is attached, when there is no fingerprint hardware, or when no
     * fingerprint is enrolled.
     */
    private fun isFingerScannerAvailableAndSet(): Boolean {
        if (screen == null) {
            return false
        }
        val fingerPrintManager = context.getSystemService(Context.FINGERPRINT_SERVICE) as FingerprintManager
        if (!fingerPrintManager.isHardwareDetected) {
            return false
        } else if (!fingerPrintManager.hasEnrolledFingerprints()) {
            return false
        }
        return true
    }

    /**
     * Prepares cipher for encryption with the key stored under KEY_NAME. It returns false when the
     * algorithm or padding is unavailable, when the key store fails to load, when the key is
     * missing or not a SecretKey, or when init rejects the key.
     */
    fun initCipher(): Boolean {
        try {
            cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
        } catch (e: NoSuchAlgorithmException) {
            return false
        } catch (e: NoSuchPaddingException) {
            return false
        }

        try {
            keyStore?.load(null)
            // as? turns a missing key or a non-secret key into null, which returns false before
            // init is attempted.
            val key = keyStore?.getKey(KEY_NAME,null) as? SecretKey ?: return false
            cipher?.init(Cipher.ENCRYPT_MODE, key)
            // The stage is read but does not affect the result
            DataManager.getUserFingerPrintStage()
            return true
        } catch (e: KeyStoreException) {
            return false
        } catch (e: CertificateException) {
            return false
        } catch (e: UnrecoverableKeyException) {
            return false
        } catch (e: IOException) {
            return false
        } catch (e: NoSuchAlgorithmException) {
            return false
        } catch (e: InvalidKeyException) {
            return false
        }

    }


    // FingerPrintCallback
    override fun fingerprintAuthSuccess() {
    }

    override fun fingerprintAuthError() {
    }

    override fun canceled() {
    }


    //Bold JS Job Apply
    private fun applyForBoldJob(orderId: Long, extEmployeeId: String) {
        // Sends talentId, jobId and the applicationSource from getBoldJSApplicationSourceParameter
        // inside app_info. The DTO's success flag, not the HTTP status, decides between going to
        // the main screen with a my-bold-jobs refresh and showing the DTO's message.
        screen?.showLoading()

        val request = mapOf(
            "app_info" to mapOf<String, Any>(
                "talentId" to extEmployeeId,
                "jobId" to orderId,
                "applicationSource" to this.getBoldJSApplicationSourceParameter()
            )
        )

        val disposable: Disposable = Server.getInstance().applyForBoldJob(UserAuth.getAuthToken(context), request).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ dto: BoldJobApplyResponseDTO ->
            debugPrint("HTTP RESPONSE for avionte_job_apply: $dto", TAG, 7777)

            screen?.hideLoading()
            if (dto.success) {
                screen?.navigateToMainScreen(RefreshDataEvent(RefreshDataEvent.TYPE_MY_BOLD_JOBS))
            } else {
                screen?.showMessage(dto.message)
            }
        }) { error: Throwable ->
            screen?.hideLoading()
            error.printStackTrace()
        }
        // Adding the disposable to subscription means removeView cancels this request like the
        // others.
        disposable.addTo(subscription)
    }


    // Util

    fun findMobilePartnerById(id: Int):MobilePartner? {
        // Returns the first non-null partner whose id matches, or null when none match.
        val mobilePartners: List<MobilePartner?>? = getMobilePartners()
        // The !! throws NullPointerException when neither initial data response has a partner
        // list.
        return mobilePartners!!.firstOrNull { mobilePartner -> mobilePartner != null && mobilePartner.getPartnerId() == id }
    }

    /**
     * The selected marketplace's list wins, even when it is empty. The default list is used only
     * when the selected response or its list is null.
     */
    private fun getMobilePartners(): List<MobilePartner?>? {
        val response = Config.getInstance().selectedMarketplaceInitialDataResponse
        var mobilePartners = response?.mobilePartners
        if (mobilePartners == null) mobilePartners = Config.getInstance().defaultInitialDataResponse.mobilePartners
        return mobilePartners
    }

}
