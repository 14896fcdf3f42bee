/*
 * Shows one job search result and lets the user apply for it, withdraw an earlier submission, or
 * sign up or log in before applying. onCreate reads the launching intent's extras to find the job.
 * A job object passed in goes straight to loadDetails, while a bare id is handed to
 * JobSearchDetailsPresenter; the presenter's results come back through the overridden screen
 * methods such as loadDetails, jobCanceled, navigateBack and showMessage. Applying runs through
 * onApplyClick into one of three places: the bottom-sheet phone number lookup, registration via
 * startRegistration and onActivityResult, or a direct presenter call. The fields externalJob,
 * success, orderIdToPass and brandIdToPass carry state between these steps and into the result or
 * activity started at the end.
 */
package com.velvotia.staffmark.activity

import android.content.Intent
import android.graphics.Bitmap
import android.location.Geocoder
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import androidx.navigation.fragment.findNavController
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.velvotia.serveturelibrary.accessories.TebModalHolderScreen
import com.velvotia.serveturelibrary.activity.BaseLoginSelectActivity
import com.velvotia.serveturelibrary.eventBus.RefreshDataEvent
import com.velvotia.serveturelibrary.fragment.teb.TebModalScreen
import com.velvotia.serveturelibrary.jobsearch.model.BaseJobSearchItem
import com.velvotia.serveturelibrary.jobsearch.model.BoldJobSearchItem
import com.velvotia.serveturelibrary.jobsearch.model.ExternalJob
import com.velvotia.serveturelibrary.jobsearch.model.JobSearchItem
import com.velvotia.serveturelibrary.jobsearch.model.bullhorn.BHExternalJob
import com.velvotia.serveturelibrary.jobsearch.presenter.JobSearchDetailsPresenter
import com.velvotia.serveturelibrary.jobsearch.screen.JobSearchDetailsScreen
import com.velvotia.serveturelibrary.jobsearch.server.bullhorn.BullhornServer
import com.velvotia.serveturelibrary.jobsearch.server.tempworks.TempWorksServer
import com.velvotia.serveturelibrary.jobsearch.util.JobSearchUtils
import com.velvotia.serveturelibrary.model.StratusLocation
import com.velvotia.serveturelibrary.model.response.ConfigInfo
import com.velvotia.serveturelibrary.provider.activity.FlyoverWebViewActivity
import com.velvotia.serveturelibrary.provider.view.ProviderJobDetailsBottomButton
import com.velvotia.serveturelibrary.requester.fragment.RequestMapFragment
import com.velvotia.serveturelibrary.util.AppConfig
import com.velvotia.serveturelibrary.util.AppName
import com.velvotia.serveturelibrary.util.Config
import com.velvotia.serveturelibrary.util.DataManager
import com.velvotia.serveturelibrary.util.FirebaseEventLogger
import com.velvotia.serveturelibrary.util.LanguageManager
import com.velvotia.serveturelibrary.util.ViewUtil
import com.velvotia.serveturelibrary.util.appIsOneOf
import com.velvotia.serveturelibrary.util.debugPrint
import com.velvotia.serveturelibrary.util.setFragmentResultListener
import com.velvotia.serveturelibrary.util.textformat.PayRateFormat
import com.velvotia.serveturelibrary.util.visibleIf
import com.velvotia.staffmark.R
import com.velvotia.staffmark.databinding.ActivityJobSearchDeatilsBinding
import com.velvotia.staffmark.provider.activity.ProviderMainActivity
import com.velvotia.staffmark.provider.activity.registration.RegisterActivity
import com.velvotia.staffmark.requester.activity.MainActivity
import org.koin.android.ext.android.inject
import java.io.IOException
import java.util.Locale

/**
 * Acts as the presenter's view, the bottom button's listener and the host of the bottom-sheet
 * modal, so each role's callbacks land in this one activity.
 */
class JobSearchDetailsActivity : AppCompatActivity(), ProviderJobDetailsBottomButton.ButtonsListener, JobSearchDetailsScreen, TebModalHolderScreen {
    companion object {
        /**
         * Zero marks "no order" for orderId and orderIdToPass; openPhoneNumberLookupModal also
         * falls back to it when the job has no orderId.
         */
        private const val DEFAULT_ORDER_ID = 0L
    }

    private lateinit var binding: ActivityJobSearchDeatilsBinding
    private var presenter: JobSearchDetailsPresenter? = null
    private var loadingDialog: AlertDialog? = null
    private var mapFragment: RequestMapFragment? = null
    private var geocoder: Geocoder? = null
    /**
     * The job on screen; null until an extra supplies it or the presenter calls loadDetails, and
     * every later use reads it with a null-safe call.
     */
    private var externalJob: JobSearchItem? = null
    /**
     * Set by navigateBack after a successful apply; onBackPressed reads it once to return
     * RESULT_OK instead of doing a plain back, then clears it.
     */
    private var success = false
    /**
     * Copied from the "apply" extra; when true, onApplyClick applies through the presenter instead
     * of sending the user through lookup or registration.
     */
    private var apply = false
    /**
     * When true, loadDetails hides the apply buttons and wires btnCancel to withdraw the
     * submission.
     */
    private var alreadyApplied = false

    private var orderId = DEFAULT_ORDER_ID
    /**
     * Passed to presenter.cancelJob along with either the job's orderId or jobSubmissionId.
     */
    private var candidateId: Long = 0
    private var jobOrderCandidateStatusId: Int? = null
    private var rank: Int? = null
    private var comment: String? = null
    /**
     * Order id forwarded to ProviderMainActivity; set when the lookup modal opens and overwritten
     * by an "orderId" extra in the registration result.
     */
    private var orderIdToPass: Long = DEFAULT_ORDER_ID
    /**
     * An empty string means startProviderMainActivity adds no "brandCode" extra.
     */
    private var brandIdToPass: String = ""

    /**
     * Read from the "externalAppliedJob" launch and used by the Staffmark cancel path when no
     * TempWorks base URL is set; it stays 0 otherwise.
     */
    private var jobSubmissionId = 0L

    /**
     * Assigned in onCreate before closePhoneNumberLookupModal runs there; every modal method
     * touches it, so none may run before that point.
     */
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<ConstraintLayout>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityJobSearchDeatilsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The view is attached before getProfileInfo, setInitialDataForCancelJob and getDetails
        // are called below.
        presenter = JobSearchDetailsPresenter(this).apply {
            addView(this@JobSearchDetailsActivity)
        }

        presenter?.getProfileInfo(this)
        presenter?.setInitialDataForCancelJob()

        // Only read by setUpMapAndDirection, and only for apps other than Staffmark.
        geocoder = Geocoder(this, Locale.getDefault())
        // onStop drops this dialog and onStart builds a new one, so each use goes through a
        // null-safe call.
        loadingDialog = ViewUtil.createLoadingDialog(this)

        val extras = intent.extras
        if (extras != null) {
            // Only the first matching key of these three is handled. The "externalAppliedJob" and
            // "rgsJob" checks below run regardless, and each of them can load a job again over the
            // one chosen here.
            when {
                extras.containsKey("dynamic_js_item") -> {
                    // Only the presence of "applied" counts; its value is never read.
                    if (extras.containsKey("applied")) alreadyApplied = true

                    isDynamicJS = true
                    // The extra must be a JobSearchItem; the plain cast throws ClassCastException
                    // for any other type.
                    externalJob = extras.get("dynamic_js_item") as JobSearchItem

                    loadDetails(externalJob!!)
                }
                extras.containsKey("bold_js_item") -> {
                    // The safe cast yields null for a missing or wrongly typed value; the screen
                    // then stays empty and alreadyApplied is left unchanged.
                    val boldItem = extras.get("bold_js_item") as? JobSearchItem?
                    if (boldItem != null) {
                        if (extras.containsKey("applied")) alreadyApplied = true

                        debugPrint("Bold job search item found in extras: $boldItem. Applied? $alreadyApplied", null, 7777)
                        externalJob = boldItem
                        loadDetails(externalJob!!)
                    }
                }
                extras.containsKey("externalJobId") -> {
                    // Only the id is known here, so the presenter fetches the job and shows it
                    // through loadDetails.
                    val jobId = extras.getLong("externalJobId")
                    presenter?.getDetails(jobId)
                }
            }

            if (extras.containsKey("apply")) {
                // Left false when the extra is absent.
                apply = extras.getBoolean("apply")
            }

            if (extras.containsKey("externalAppliedJob")) {
                // The id is stored as orderId, which also identifies the job to fetch.
                // Bundle.getInt and getLong return 0 for missing keys, so an absent "rank" sets
                // rank to 0 rather than leaving it null.
                val externalAppliedJobId = extras.getLong("externalAppliedJob")

                orderId = externalAppliedJobId
                candidateId = extras.getLong("candidateId")
                jobOrderCandidateStatusId = extras.getInt("jobOrderCandidateStatusId")
                comment = extras.getString("comment")
                jobSubmissionId = extras.getLong("jobSubmissionId")
                rank = extras.getInt("rank")

                alreadyApplied = true
                presenter?.getDetails(orderId)
            }

            if (extras.containsKey("rgsJob")) {
                // Like dynamic_js_item, this uses a plain cast, so the value must be a
                // BaseJobSearchItem.
                externalJob = extras.get("rgsJob") as BaseJobSearchItem
                loadDetails(externalJob!!)
            }
        }

        // Hides the directions button whenever BullhornServer.BHSearchRestURL is set to a
        // non-empty value.
        if (!BullhornServer.BHSearchRestURL.isNullOrEmpty())
            binding.ivDirections.visibility = View.GONE

        // Either hide-address mode removes the directions button. Staffmark also loses the whole
        // map here; for other apps setUpMapAndDirection hides the map.
        if (DataManager.configInfo.isHideAddress() || DataManager.configInfo.isSuperHideAddress()) {
            binding.ivDirections.visibility = View.GONE
            if (appIsOneOf(AppName.staffmark)) {
                binding.mapContainer.visibility = View.GONE
            }
        }

        // When the sheet is hidden, the keyboard is closed and the last fragment in
        // tebModalNavHostFragment's child manager, if it is a TebModalScreen, gets resetStack with
        // its NavController.
        bottomSheetBehavior = BottomSheetBehavior.from(binding.tebBottomSheet.bottomSheet).apply {
            addBottomSheetCallback(object: BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        JobSearchUtils.hideKeyboard(binding.tebBottomSheet.bottomSheetContainer, this@JobSearchDetailsActivity)
                        (supportFragmentManager.findFragmentById(R.id.tebModalNavHostFragment))?.childFragmentManager?.fragments?.last()?.let {
                            (it as? TebModalScreen)?.resetStack(it.findNavController())
                        }
                    }
                }
                // Sliding needs no handling; only the hidden state matters.
                override fun onSlide(bottomSheet: View, slideOffset: Float) { }
            })
        }
        // Starts with the modal hidden so isPhoneNumberLookupModalVisible is false until
        // openPhoneNumberLookupModal expands it.
        closePhoneNumberLookupModal()
        // A finished phone lookup closes the sheet and starts registration with the returned
        // number; a null number makes startRegistration treat it as missing.
        setFragmentResultListener(this, "PHONE_NUMBER_LOOKUP_REQUEST") { _, result ->
            closePhoneNumberLookupModal()
            startRegistration(result.getString("EXTRA_PHONE_NUMBER"))
        }
        // A missing location list becomes an empty list, so startRequesterMainActivity always gets
        // a non-null list.
        setFragmentResultListener(this, "START_REQUESTER_MAIN_ACTIVITY_REQUEST") { _, result ->
            startRequesterMainActivity(
                result.getString("PHONE_NUMBER_LOOKUP_REQUESTER_MAIN_ACTIVITY_PARAMETER", ""),
                result.getParcelableArrayList<StratusLocation>("PHONE_NUMBER_LOOKUP_REQUESTER_MAIN_ACTIVITY_LIST") ?: emptyList()
            )
        }
        // Bundle getters give 0 or false for missing keys, so absent values reach
        // ProviderMainActivity as those defaults.
        setFragmentResultListener(this, "START_PROVIDER_MAIN_ACTIVITY_REQUEST") { _, result ->
            startProviderMainActivity(
                result.getInt("PHONE_NUMBER_LOOKUP_PROVIDER_MAIN_ACTIVITY_STATUS"),
                result.getBoolean("PHONE_NUMBER_LOOKUP_PROVIDER_MAIN_ACTIVITY_IS_STAFF_WORKER"),
                result.getBoolean("PHONE_NUMBER_LOOKUP_PROVIDER_MAIN_ACTIVITY_IS_FIRST_LOGIN")
            )
        }
    }

    /**
     * Finishes the login-select activity if one is held, then this one, before launching the
     * provider home screen. The order id is always passed. The first-login flag and a non-empty
     * brand code are added only for Staffmark.
     */
    override fun startProviderMainActivity(status: Int, isStaffWorker: Boolean, isFirstLogin: Boolean) {
        BaseLoginSelectActivity.activityContext?.finish()
        finish()

        DataManager.putBoolValueWithKey("display_registration_message", true)
        val intent = Intent(this, ProviderMainActivity::class.java).apply {
            putExtra("user_status", status)
            putExtra("is_staff_worker", isStaffWorker)
            putExtra("orderId", orderIdToPass)
            if (appIsOneOf(AppName.staffmark)) {
                putExtra("is_first_login", isFirstLogin)
                if (brandIdToPass.isNotEmpty()) putExtra("brandCode", brandIdToPass)
            }
        }
        startActivity(intent)
    }

    override fun showFlyoverWebView(url: String, title: String) {
        val intent = Intent(this, FlyoverWebViewActivity::class.java).apply {
            putExtra("action_url", url)
            putExtra("flyover_webview_title", title)
        }
        startActivity(intent)
        // Slides the web view up over this screen.
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_down)
    }

    /**
     * Builds "municipality, region postal". For example, "Springfield", "IL", "62701" gives
     * "Springfield, IL 62701". In super-hide mode only the region remains ("IL"). All-null fields
     * give an empty string.
     */
    private fun getAddressString(job: JobSearchItem): String {
        val addressStringBuilder = StringBuilder()
        val region = job.region
        val postalCode = job.postalCode
        if (!DataManager.configInfo.isSuperHideAddress()) {
            job.municipality?.let { addressStringBuilder.append("${job.municipality}, ") }
        }
        region?.let { addressStringBuilder.append("$it") }
        if (!DataManager.configInfo.isSuperHideAddress()) {
            postalCode?.let { addressStringBuilder.append(" $it") }
        }
        return addressStringBuilder.toString()
    }

    /**
     * Fills every section from the job and can be called more than once, since onCreate and the
     * presenter both call it. It ends by hiding the loading dialog.
     */
    override fun loadDetails(job: JobSearchItem) {
        debugPrint("::loadDetails, ${job}", "JobSearchDetailsActivity", 7777)

        // Must be set before setUpMapAndDirection, which reads externalJob instead of the
        // parameter.
        externalJob = job

        binding.providerJobDetailsAddress.apply {
            setAddressName(getAddressString(job))
            setContactButtonVisibility(View.GONE)
            showAddress(false)
        }
        binding.tvJobName.text = job.jobTitle
        binding.tvNumberOfRequest.visibility = View.GONE
        binding.rlShowAllContainer.visibility = View.GONE
        binding.lyDetailsContainer.visibility = View.GONE

        setUpMapAndDirection()

        // Bold items never get the cancel button, and the remove-submission config hides it for
        // every other job. The click listener is attached in both cases.
        if (alreadyApplied) {
            binding.providerJobDetailsBottomButton.visibility = View.GONE
            binding.btnCancel.visibility = if (job is BoldJobSearchItem) View.GONE else View.VISIBLE

            if (!ConfigInfo.shouldShowRemoveSubmissionButtonJS())
                binding.btnCancel.visibility = View.GONE

            binding.btnCancel.setOnClickListener {
                if (appIsOneOf(AppName.staffmark)) {
                    // With a TempWorks base URL, Staffmark withdraws by the job's orderId; without
                    // one, it uses jobSubmissionId from the launch extras.
                    if (TempWorksServer.getTempWorksBaseUrl() != null && TempWorksServer.getTempWorksBaseUrl() != "" ) {
                        externalJob?.orderId?.let { presenter?.cancelJob(it, candidateId) }
                    } else {
                        presenter?.cancelJob(jobSubmissionId, candidateId)
                    }
                } else {
                    externalJob?.orderId?.let { presenter?.cancelJob(it, candidateId) }
                }
            }
        }

        job.jobDescription?.let {
            debugPrint("HTML content in job description: $it", "JobSearchDetailsActivity", 7777)
            // Legacy mode parses the HTML with blank lines between block elements.
            binding.tvDescription.text = HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY)
            binding.tvDescription.visibility = View.VISIBLE
        } ?: run { binding.tvDescription.visibility = View.GONE }

        // An empty result hides the pay rate line below.
        val payRateBuilder: String = payRateFormat.formatRange(job)

        binding.tvPayRate.text = payRateBuilder
        binding.tvPayRate visibleIf { payRateBuilder.isNotEmpty() }

        binding.tvDateRange.apply {
            // Hidden when dates are off in config or startDate is null. Otherwise the text depends
            // on the first matching type: Bold items use getFromToDate, ExternalJob shows
            // startDate unchanged, and BHExternalJob and any other type go through toLong and
            // ViewUtil.getDate. The let block sets the text and also returns VISIBLE, which
            // becomes the outer visibility.
            visibility = if (!ConfigInfo.shouldShowDate()) View.GONE else {
                job.startDate?.let {
                    visibility = View.VISIBLE
                    text = when (job) {
                        is BoldJobSearchItem -> job.getFromToDate()
                        is BHExternalJob -> ViewUtil.getDate(it.toLong(), "MMM dd, yyyy hh:mm aa")
                        is ExternalJob -> job.startDate
                        else -> ViewUtil.getDate(it.toLong(), "MMM dd, yyyy hh:mm aa")
                    }
                    View.VISIBLE
                } ?: run {
                    View.GONE
                }
            }
        }

        binding.tvTimeRange visibleIf { ConfigInfo.shouldShowTime() }

        binding.tvJobId.apply {
            // A null orderId counts as 0, so only a positive id shows the localized "job id" line.
            val jobIdLong = job.orderId ?: 0
            if (jobIdLong > 0) {
                text = LanguageManager.getInstance().getString(R.string.job_search_details_job_id, jobIdLong.toString())
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }

        binding.providerJobDetailsAddress.setContactButtonVisibility(View.GONE)
        // This activity is passed as the listener, so the bottom button's clicks arrive in
        // onApplyClick and the other ButtonsListener methods.
        binding.providerJobDetailsBottomButton.setApplyDeclineExternalJobButtons(this, "Apply", "Cancel")
        binding.toolbar.setOnClickListener {
            onBackPressed()
        }
        binding.btnBack.setOnClickListener { onBackPressed() }

        // Runs after the alreadyApplied block, so these two apps never show the cancel button.
        if (appIsOneOf(AppName.staffmark, AppName.pridestaffFinancialEdge)) {
            binding.btnCancel.visibility = View.GONE
        }

        job.brandCode?.let {
            // Takes the first marketplace whose "job_brand_code" list, split on commas, contains
            // the job's brand code. "A,B" matches "B", but "A, B" splits into "A" and " B", so "B"
            // does not match.
            val marketPlaceDetails = Config.getInstance().getDefaultInitialDataResponse()?.marketplaces?.find { marketPlace ->
                marketPlace.generalData?.find {
                    it.data_name == "job_brand_code"
                }?.data_content?.split(",")?.contains(it) ?: false
            }

            val marketplaceData = AppConfig.getMarketPlaceLogo(
                marketPlaceDetails?.market_place_id
            )

            // The logo lookup returns a name and drawable pair; with no match the marketplace row
            // is hidden. If the job has no brand code at all, the row's visibility is left as it
            // was.
            marketplaceData?.let { data ->
                binding.tvMarketplaceName.text = data.first
                binding.ivMarketplaceLogo.setImageResource(data.second)

                binding.rlMarketplaceData.visibility = View.VISIBLE
            } ?: run {
                binding.rlMarketplaceData.visibility = View.GONE
            }
        }

        hideLoading()
    }

    /**
     * Points the map and directions button at the job. Staffmark reads stored coordinates and
     * other apps geocode locationName. If neither produces a location, the map has no marker and
     * the directions button has no click listener.
     */
    private fun setUpMapAndDirection() {
        mapFragment = supportFragmentManager.findFragmentById(R.id.job_details_map) as RequestMapFragment?

        if (appIsOneOf(AppName.staffmark)) { // Staffmark uses the coordinates of the job search item

            // A job that is not a BaseJobSearchItem, or has no coordinates, leaves the map unset.
            val baseExternalJob = externalJob as? BaseJobSearchItem
            val baseLatLng = baseExternalJob?.getBaseLatLng()

            if (baseLatLng != null) {
                mapFragment?.setRequestLocation(LatLng(baseLatLng.latitude, baseLatLng.longitude))
                binding.ivDirections.setOnClickListener {
                    presenter?.showDirectionsWithGoogleMaps(LatLng(baseLatLng.latitude, baseLatLng.longitude)
                    )
                }
            }

        } else { // For other apps rely on Geocoder and locationName

            // Only the first geocoder match is used; a failed lookup leaves the map without a
            // location. externalJob is not null here because loadDetails sets it before calling
            // this method.
            val addressInfo = try {
                geocoder?.getFromLocationName(externalJob!!.locationName, 1)
            } catch (e: IOException) {
                // Only IOException is caught here; null then skips the map setup below.
                e.printStackTrace()
                null
            }

            // The non-Staffmark counterpart of the onCreate check, which hides the map only for
            // Staffmark.
            if(DataManager.configInfo.isHideAddress() || DataManager.configInfo.isSuperHideAddress()) {
                binding.mapContainer.visibility = View.GONE
            }

            // getOrNull(0) also covers an empty match list.
            addressInfo?.getOrNull(0)?.let { address ->
                mapFragment?.setRequestLocation(LatLng(address.latitude, address.longitude))
                binding.ivDirections.setOnClickListener {
                    presenter?.showDirectionsWithGoogleMaps(LatLng(address.latitude, address.longitude)
                    )
                }
            }

        }
    }

    override fun jobCanceled() {
        Toast.makeText(this, "Job canceled", Toast.LENGTH_LONG).show()
        // Leaves the screen through onBackPressed, so an open lookup modal is closed first
        // instead.
        onBackPressed()
    }

    override fun showMessage(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    override fun onExternalJobDeclineClicked() {
        onBackPressed()
    }

    override fun showLoading() {
        loadingDialog?.show()
    }

    override fun hideLoading() {
        loadingDialog?.dismiss()
    }

    /**
     * The dialog is dismissed whenever the activity leaves the foreground.
     */
    override fun onPause() {
        super.onPause()
        hideLoading()
    }

    /**
     * Called after a successful apply; setting success makes the onBackPressed below return
     * RESULT_OK with "successfulApplication".
     */
    override fun navigateBack() {
        Toast.makeText(this, "Applied", Toast.LENGTH_LONG).show()
        binding.providerJobDetailsBottomButton.visibility = View.GONE
        success = true
        onBackPressed()
    }

    /**
     * An open lookup modal takes the back press for itself. Otherwise, a pending success finishes
     * with a result, and without one the default back runs. success is cleared on both paths so
     * the result is sent only once.
     */
    override fun onBackPressed() {
        if (isPhoneNumberLookupModalVisible()) {
            closePhoneNumberLookupModal()
        } else {
            if (success) {
                val intent = Intent().apply {
                    putExtra("successfulApplication", true)
                }
                setResult(RESULT_OK, intent)
                success = false
                finish()
            } else {
                success = false
                super.onBackPressed()
            }
        }
    }

    /**
     * There are three cases. apply=false on a single marketplace opens the phone lookup.
     * apply=false on multiple marketplaces starts registration without a number. apply=true
     * applies through the presenter, but only if a job is loaded.
     */
    override fun onApplyClick() {

        // Single marketplace: look up the phone number first
        if (!apply && !Config.getInstance().isMultiMarketplace()) {

            openPhoneNumberLookupModal()

        } else {

            if (!apply) {
                startRegistration()
            } else {
                externalJob?.let { presenter?.applyForJob(it) }
            }

        }

    }

    /**
     * Multiple marketplaces with no phone number go to SelectMarketplaceActivity first; any other
     * case goes straight to RegisterActivity with the number, which may be null. Both launches use
     * REGISTER_REQUEST_CODE, so onActivityResult handles both replies in one branch.
     */
    private fun startRegistration(phoneNumber: String? = null) {
        val bundle = Bundle()
        val intent =
            // Multi-marketplace without a phone number
            if (Config.getInstance().isMultiMarketplace() && phoneNumber == null) {
                //Open the select market place screen before sending it to the register screen
                Intent(this, SelectMarketplaceActivity::class.java).putExtra(
                    "extra_bold_branded_app",
                    presenter?.isBoldBrandedApp() ?: false
                )
            } else {
                //Send it to the register screen
                Intent(
                    this,
                    RegisterActivity::class.java
                ).putExtra("EXTRA_PHONE_NUMBER", phoneNumber)
            }

        // Job fields go into a nested bundle under "external_job_bundle"; null fields are left
        // out.
        externalJob?.orderId?.let { bundle.putLong("orderId", it) }
        externalJob?.jobTitle?.let { bundle.putString("job_title", it) }
        externalJob?.primaryOwnerId?.let { bundle.putInt("primaryOwnerId", it) }

        externalJob?.brandCode?.let {
            bundle.putString("external_job_brand_code", it)
        }

        (externalJob as? BaseJobSearchItem)?.let {
            // For BaseJobSearchItem jobs, the RGS department's brand code is stored as
            // "brandCode", separate from the job's own brand code.
            it.getRGSDepartment()?.brandCode?.let { brandCode ->
                bundle.putString("brandCode", brandCode)
            }
        }
        intent.putExtra("external_job_bundle", bundle)

        startActivityForResult(intent, RegisterActivity.REGISTER_REQUEST_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only registration replies are handled. A user-data reply needs both "username" and
        // "password" extras before anything runs. The login is submitted only when both values are
        // non-null.
        if (requestCode == RegisterActivity.REGISTER_REQUEST_CODE) {
            if (resultCode == RESULT_OK || resultCode == RegisterActivity.RESULT_CODE_OK_WITH_NEW_USER_DATA) {
                data?.let {
                    IntentWrapperToCredentials(it).let { intentWrapper ->
                        if (intentWrapper.hasCredentials()) {
                            if (data.hasExtra("orderId")){
                                // These extras override the values saved when the modal opened,
                                // and startProviderMainActivity reads them later.
                                orderIdToPass = data.getLongExtra("orderId", DEFAULT_ORDER_ID)
                            }
                            if (data.hasExtra("brandCode")) {
                                brandIdToPass = data.getStringExtra("brandCode")!!
                            }
                            loadingDialog?.show()
                            // The event name is "login_submit_press", built from mLoginBaseEvent.
                            FirebaseEventLogger.logEvent(this, "${mLoginBaseEvent}submit_press", null)
                            if (intentWrapper.areValidCredentials()) {
                                presenter?.submitLogin(intentWrapper.getUsername(), intentWrapper.getPassword(), this)
                            }
                        }
                    }
                }
            }

            // The marketplace screen returns here because it was started with
            // REGISTER_REQUEST_CODE. Bold branded apps go to the phone lookup; others go on to
            // RegisterActivity.
            if (resultCode == SelectMarketplaceActivity.RESULT_CODE_OK_WITH_SELECTED_MARKETPLACE_DATA) {
                if (data?.getBooleanExtra("extra_bold_branded_app", false) == true) {
                    // Bold branded apps go through the phone number lookup modal
                    openPhoneNumberLookupModal()
                } else {
                    // intent below reads the activity's own intent, so setIntent must come first
                    // for the bundle to land on the RegisterActivity intent that is started.
                    setIntent(Intent(this, RegisterActivity::class.java))
                    val bundle = Bundle()

                    externalJob?.orderId?.let { bundle.putLong("orderId", it) }
                    externalJob?.jobTitle?.let { bundle.putString("job_title", it) }
                    externalJob?.primaryOwnerId?.let { bundle.putInt("primaryOwnerId", it) }

                    externalJob?.brandCode?.let {
                        bundle.putString("external_job_brand_code", it)
                    }

                    (externalJob as? BaseJobSearchItem)?.let {
                        it.getRGSDepartment()?.brandCode?.let { brandCode ->
                            bundle.putString("brandCode", brandCode)
                        }
                    }

                    intent.putExtra("external_job_bundle", bundle)

                    startActivityForResult(intent, RegisterActivity.REGISTER_REQUEST_CODE)
                }

            }
        }
    }

    override fun onDeclineCanceled() {}

    override fun onInterestDeclineClicked() { }

    /**
     * The dialog is released here and created again in onStart.
     */
    override fun onStart() {
        super.onStart()
        // Rebuilds the dialog that onStop released; on the first start it already exists from
        // onCreate.
        if (loadingDialog == null) loadingDialog = ViewUtil.createLoadingDialog(this)
    }

    override fun onStop() {
        super.onStop()
        // Dismissed before the reference is dropped, so no dialog stays attached to a stopped
        // activity.
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    override fun startNavigation(latLng: LatLng) {
        // Opens a maps view with the latitude and longitude as the destination address.
        val intent =
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("http://maps.google.com/maps?daddr=${latLng.latitude},${latLng.longitude}")
            )
        startActivity(intent)
    }

    override fun startRequesterMainActivity(
        parameter: String,
        list: List<StratusLocation>
    ) {
        // Closes the login-select activity and this one before opening the requester home screen.
        BaseLoginSelectActivity.activityContext?.finish()
        finish()

        val intent = Intent(this, MainActivity::class.java)
        // putParcelableArrayListExtra requires an ArrayList, so the list is copied into one.
        intent.putParcelableArrayListExtra(
            "user_locations",
            ArrayList(list)
        )
        startActivity(intent)
    }

    /**
     * Returns RESULT_OK with "successfulApplication" and, when given, the refresh event. success
     * is cleared so a later back press cannot send a second result.
     */
    override fun navigateToMainScreen(refreshEvent: RefreshDataEvent?) {
        val intent =
            Intent().apply {
                putExtra("successfulApplication", true)
                if (refreshEvent != null)
                    putExtra("refreshEvent", refreshEvent)
            }

        setResult(RESULT_OK, intent)
        success = false
        finish()
    }

    // region Bottom Modal
    private val mLoginBaseEvent = "login_"

    override fun onJobAcceptClicked()  = TODO("not implemented")

    override fun onCheckInClick() = TODO("not implemented")

    override fun onEndJobClick() = TODO("not implemented")

    override fun onJobDeclinedClicked() = TODO("not implemented")

    override fun onInterestRemoveClicked() = TODO("not implemented")

    override fun onDecline() = TODO("not implemented")

    /**
     * The job's order id is saved before the sheet opens, so a provider login from the lookup
     * carries it into ProviderMainActivity. A job with no orderId passes 0.
     */
    override fun openPhoneNumberLookupModal() {
        orderIdToPass = externalJob?.orderId ?: DEFAULT_ORDER_ID
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun closePhoneNumberLookupModal() {
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

    /**
     * Any state other than hidden counts as visible, including collapsed and dragging.
     */
    override fun isPhoneNumberLookupModalVisible() = bottomSheetBehavior.state != BottomSheetBehavior.STATE_HIDDEN

    /**
     * hasCredentials checks only that the keys exist; areValidCredentials checks that both values
     * are non-null strings.
     */
    data class IntentWrapperToCredentials(val intent: Intent?) {
        fun hasCredentials(): Boolean {
            return intent != null && intent.hasExtra("username") && intent.hasExtra(
                "password"
            )
        }

        fun areValidCredentials(): Boolean {
            return intent?.getStringExtra("username") != null && intent?.getStringExtra(
                "password"
            ) != null
        }

        /**
         * Kotlin's toString on a null String? gives "null", so callers check areValidCredentials
         * first.
         */
        fun getUsername() = intent?.getStringExtra("username").toString()
        fun getPassword() = intent?.getStringExtra("password").toString()
    }
    //#endregion

    inner class SubmitFormWebViewClient: FlyoverWebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            when (url) {
                ABOUT_BLANK -> view?.evaluateJavascript(SUBMIT_FORM_JS) {}
            }
        }
    }

    /**
     * Koin resolves the formatter lazily on first use in loadDetails, so this declaration can come
     * after that method.
     */
    private val payRateFormat: PayRateFormat by inject()

    /**
     * Each override only calls the superclass; the class is open so SubmitFormWebViewClient can
     * extend it.
     */
    open inner class FlyoverWebViewClient: WebViewClient() {

        override fun shouldOverrideKeyEvent(view: WebView?, event: KeyEvent?): Boolean {
            return super.shouldOverrideKeyEvent(view, event)
        }

        override fun onUnhandledKeyEvent(view: WebView?, event: KeyEvent?) {
            super.onUnhandledKeyEvent(view, event)
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
        }
    }

    private val ABOUT_BLANK = "about:blank"
    /**
     * Set to true in onCreate when the job comes from the "dynamic_js_item" extra.
     */
    private var isDynamicJS = false
    private val SUBMIT_FORM_JS: String = "document.getElementsByTagName('form')[0].submit();"
}
