/*
 * Runs the entry screen, which offers login, apply and a job search mode, acting as the view for
 * LoginSelectPresenter. onCreate wires the binding, the presenter, the click and focus listeners,
 * the bottom-sheet phone lookup modal, its fragment-result listeners and the first location fetch.
 * The `default` flag selects between the landing layout and the search layout: updateView flips
 * it, and updateViewWithId animates the change and adds JobSearchFragment to container_js the
 * first time. Apply and registration requests all go through startRegistration, and their outcomes
 * return to onActivityResult under RegisterActivity.REGISTER_REQUEST_CODE, where the result code
 * chooses the next step. onBackPressed unwinds the open layers in a fixed order: modal, history,
 * fragment lists and filter, then search mode.
 */
package com.velvotia.staffmark.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.transition.ChangeBounds
import android.transition.TransitionManager
import android.view.View
import android.view.animation.AnticipateOvershootInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.MapsInitializer
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.velvotia.serveturelibrary.accessories.TebModalHolderScreen
import com.velvotia.serveturelibrary.activity.BaseLoginSelectActivity
import com.velvotia.serveturelibrary.dynamic.model.dynamicFields.DynamicField
import com.velvotia.serveturelibrary.fragment.teb.TebModalScreen
import com.velvotia.serveturelibrary.jobsearch.adapter.SearchAdapter
import com.velvotia.serveturelibrary.jobsearch.model.BaseJobSearchItem
import com.velvotia.serveturelibrary.jobsearch.model.BoldJobSearchItem
import com.velvotia.serveturelibrary.jobsearch.model.ExternalJobLocation
import com.velvotia.serveturelibrary.jobsearch.model.ExternalJobSearchHistory
import com.velvotia.serveturelibrary.jobsearch.model.FilterType
import com.velvotia.serveturelibrary.jobsearch.model.JobSearchItem
import com.velvotia.serveturelibrary.jobsearch.model.rgs.RGSExternalJob
import com.velvotia.serveturelibrary.jobsearch.presenter.LoginSelectPresenter
import com.velvotia.serveturelibrary.jobsearch.screen.JobSearchScreen
import com.velvotia.serveturelibrary.jobsearch.screen.MainSearchScreen
import com.velvotia.serveturelibrary.jobsearch.util.fadeIn
import com.velvotia.serveturelibrary.jobsearch.util.fadeOut
import com.velvotia.serveturelibrary.jobsearch.util.JobSearchUtils
import com.velvotia.serveturelibrary.jobsearch.view.JobSearchFragment
import com.velvotia.serveturelibrary.jobsearch.view.ZipDialogFactory
import com.velvotia.serveturelibrary.jobsearch.view.ZipDialogListener
import com.velvotia.serveturelibrary.model.Request
import com.velvotia.serveturelibrary.model.StratusLocation
import com.velvotia.serveturelibrary.model.response.ConfigInfo
import com.velvotia.serveturelibrary.model.response.GeneralData
import com.velvotia.serveturelibrary.provider.activity.ApplyQuestionsActivity
import com.velvotia.serveturelibrary.updates.UpdateChecker
import com.velvotia.serveturelibrary.util.AppName
import com.velvotia.serveturelibrary.util.appIsOneOf
import com.velvotia.serveturelibrary.util.Config
import com.velvotia.serveturelibrary.util.DataManager
import com.velvotia.serveturelibrary.util.asVisibility
import com.velvotia.serveturelibrary.util.debugPrint
import com.velvotia.serveturelibrary.util.permissionGranted
import com.velvotia.serveturelibrary.util.setFragmentResultListener
import com.velvotia.serveturelibrary.util.visibleIf
import com.velvotia.serveturelibrary.util.FirebaseEventLogger
import com.velvotia.serveturelibrary.util.LanguageManager
import com.velvotia.serveturelibrary.util.LocationUtil
import com.velvotia.serveturelibrary.util.toLocation
import com.velvotia.serveturelibrary.util.ViewUtil
import com.velvotia.staffmark.R
import com.velvotia.staffmark.SipApplication
import com.velvotia.staffmark.databinding.ActivityLoginSelectBinding
import com.velvotia.staffmark.fragment.HistoryFragment
import com.velvotia.staffmark.provider.activity.ProviderMainActivity
import com.velvotia.staffmark.provider.activity.registration.RegisterActivity
import com.velvotia.staffmark.requester.activity.MainActivity

import io.intercom.android.sdk.Intercom

import org.koin.android.ext.android.inject

import java.io.Serializable

/**
 * Besides being the presenter's view, it hosts the job search fragment and the modal; the listener
 * interfaces send taps, focus changes, dialog choices and list interactions back into this class.
 */
class LoginSelectActivity : BaseLoginSelectActivity(), View.OnClickListener, JobSearchScreen, MainSearchScreen, TebModalHolderScreen, SearchAdapter.OnListItemInteractionListener,
    ViewUtil.DialogChoiceListener {

    /**
     * Tag passed to every debugPrint call in this class.
     */
    private val TAG = "LoginSelectActivity"
    private lateinit var binding: ActivityLoginSelectBinding
    /**
     * Overwritten in isFirstTimeRun with the stored "firsttimerun" flag, which defaults to true
     * when nothing is stored yet.
     */
    private var firstTimeRun: Boolean = true
    /**
     * True while the landing layout is shown and false while in search mode. updateView flips it
     * on each call, so two calls in a row return to the starting layout.
     */
    private var default: Boolean = true
    private var payFilterEnabled: Boolean = false
    private var selectedState: String? = null
    /**
     * Set by openHistoryList and cleared by closeHistory; onBackPressed checks it to close history
     * before leaving search mode.
     */
    private var historyOpened = false
    /**
     * Request codes for startActivityForResult and permission requests. Registration flows use
     * 35209 and requestPermissions uses LOCATION_PERMISSION_REQUEST.
     */
    private val AUTOCOMPLETE_REQUEST_CODE = 101
    private val IN_APP_UPDATE_REQUEST_CODE = 102
    /**
     * The request code for the whole permission batch built in requestPermissions, including the
     * calendar, media or storage and notification permissions, not only location.
     */
    private val LOCATION_PERMISSION_REQUEST = 120

    /**
     * Prefix for Firebase event names, so "registration_press" is logged as
     * "login_registration_press".
     */
    private val mLoginBaseEvent = "login_"
    /**
     * Duration given to fadeIn and fadeOut when the search bar icons switch in updateViewWithId.
     */
    private val fadeTime: Long = 500

    private val updateChecker: UpdateChecker by inject()
    /**
     * True only for a positive zip code; 0 means no zip was entered, and updateView resets zipCode
     * to 0 when leaving search mode.
     */
    private val isEnteredZipCode: Boolean get() = zipCode > 0

    /**
     * Last known device location or the place picked in the Places overlay; the Places result
     * replaces it, while defaultLocation keeps the device value.
     */
    private var currentLocation: Location? = null
    private var defaultLocation: Location? = null
    private var zipCode = 0

    /**
     * Taken from the login result's "orderId" extra and forwarded to ProviderMainActivity; stays 0
     * when the extra is absent.
     */
    private var orderIdToPass: Long = 0

    /**
     * Supplied by the presenter through setApplyButtonUrl; while non-null, applyClicked and
     * startRegistration open this URL instead of RegisterActivity in the branches that check it.
     */
    private var applyUrl: String? = null
    private var applyExternalBrowser = false

    /**
     * Computed once in onCreate and reapplied by closeHistory, so reopening the landing view
     * restores the apply button's first decision.
     */
    private var applyButtonCanBeVisible: Boolean = true

    /**
     * Controls the phone number lookup modal; STATE_HIDDEN means closed and any other state counts
     * as open.
     */
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<ConstraintLayout>

    private lateinit var presenter: LoginSelectPresenter
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    private lateinit var jobSearchFragment: JobSearchFragment
    /**
     * Both marketplace fields are assigned together from the SelectMarketplaceActivity result, so
     * whenever the URL is non-null the browser flag is non-null too; the `!!` reads in
     * onActivityResult rely on this.
     */
    private var selectedMarketplaceApplyUrl: String? = null
    private var selectedMarketplaceApplyExternalBrowser: Boolean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginSelectBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The view is attached before any presenter property is read below, so callbacks the
        // presenter makes during those reads reach this activity.
        presenter = LoginSelectPresenter(SipApplication.getInstance())
        presenter.addView(this)

        // Only a non-empty list seeds the search autocomplete with the attribute names; null or
        // empty leaves it untouched.
        presenter.initialAttributes?.let { list ->
            if (list.isNotEmpty()) {
                setAutoCompleteItems(list.map { it.name })
            }
        }

        // For the app matched here the apply button stays hidden whatever the presenter reports.
        applyButtonCanBeVisible = if (appIsOneOf(AppName.staffmark)) {
            false
        } else {
            presenter.isApplyButtonEnabled
        }

        activityContext = this@LoginSelectActivity

        //Initialize Google Maps
        try {
            // A failure here only prints the stack trace, so the screen still opens without map
            // initialization.
            MapsInitializer.initialize(applicationContext)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The matched app gets the loading dialog variant that shows text; every other app gets
        // the plain one.
        if (appIsOneOf(AppName.staffmark)) {
            loadingDialog = ViewUtil.createLoadingDialogWithText(this)
        } else {
            loadingDialog = ViewUtil.createLoadingDialog(this)
        }

        // Both gradient stops use the same color resource.
        val appColorIds = intArrayOf(
            ContextCompat.getColor(this, R.color.brown),
            ContextCompat.getColor(this, R.color.brown)
        )

        JobSearchUtils.setStatusBarGradient(this, appColorIds)

        // Custom colors for the status bar gradient
        val appColors = intArrayOf(
            ContextCompat.getColor(this, R.color.brown),
            ContextCompat.getColor(this, R.color.brown)
        )

        JobSearchUtils.setStatusBarGradient(this, appColors)

        // searchFieldFocusListener is a property initializer, so it is already built during
        // construction and is non-null when onCreate runs.
        binding.containerSearch.etSearch?.onFocusChangeListener = searchFieldFocusListener

        // Every listener set here is this activity, so all these taps reach onClick, which
        // dispatches by view id.
        binding.btnLogin?.setOnClickListener(this)
        binding.btnApply?.setOnClickListener(this)
        binding.btnSearchApply?.setOnClickListener(this)
        binding.btnBranchSearch?.setOnClickListener(this)
        binding.containerSearch.etSearch?.setOnClickListener(this)
        binding.containerSearch.btnCloseSearch?.setOnClickListener(this)
        binding.activityLoginSelect?.setOnClickListener(this)
        binding.containerHistory?.setOnClickListener(this)
        binding.containerSearch.etSearch?.setOnClickListener(this)
        binding.containerSearch.etSearch?.onFocusChangeListener = searchFieldFocusListener
        binding.tebBottomSheet.closeModalButton.setOnClickListener(this)

        binding.btnSearchApply.visibleIf { ConfigInfo.isDynamicJSEnabled() }

        //Apply button visibility
        binding.btnApply.visibleIf { applyButtonCanBeVisible }
        binding.btnBranchSearch.visibleIf { Config.getInstance().isHideBranchSearch.not() }
        // The search bar is shown only when the presenter enables it for the login select screen.
        binding.containerSearch.root.visibleIf { presenter.isSearchBarEnabledLoginSelect }

        // All job search containers share one visibility derived from the presenter flag;
        // updateLayoutsVisibility applies the same rule again on each layout switch.
        val jsVisibility = presenter.isJobSearchEnabled.asVisibility()
        binding.containerHistory.visibility = jsVisibility
        binding.frameLayoutHistory.visibility = jsVisibility
        binding.containerJs.visibility = jsVisibility

        // On the first run this shows the welcome rationale, whose OK button leads to
        // requestPermissions through onOkClicked.
        isFirstTimeRun()

        val existingFragment = supportFragmentManager.findFragmentById(R.id.container_js)
        // After recreation the fragment manager restores the fragment in container_js. That
        // fragment is reused and updateView is called: `default` starts as true, so this switches
        // to the search layout to match it. The cast assumes the restored fragment is a
        // JobSearchFragment.
        if (existingFragment != null && existingFragment.isAdded) {
            jobSearchFragment = existingFragment as JobSearchFragment
            updateView()
        } else {
            // A fresh fragment is not added here; updateViewWithId adds it the first time search
            // mode opens.
            jobSearchFragment = JobSearchFragment().also {
                it.setDefaultAndMaxRadius(DEFAULT_RADIUS, MAX_SEARCH_RADIUS)
            }
        }

        // Colors are set on whichever instance was chosen above, restored or new.
        jobSearchFragment.setCustomColors(
            binding.containerSearch.etSearch,
            ContextCompat.getColor(this, R.color.js_primary),
            ContextCompat.getColor(this, R.color.primary),
            ContextCompat.getColor(this, R.color.map_radius_fill),
            ContextCompat.getColor(this, R.color.map_radius_stroke)
        )

        bottomSheetBehavior = BottomSheetBehavior.from(binding.tebBottomSheet.bottomSheet)

        // Watches only for the hidden state; sliding is ignored.
        bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // On hide, the keyboard is closed and the top child of the modal's nav host is
                // reset through its NavController, but only when that child is a TebModalScreen.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    JobSearchUtils.hideKeyboard(
                        binding.tebBottomSheet.bottomSheetContainer,
                        this@LoginSelectActivity
                    )
                    supportFragmentManager
                        .findFragmentById(R.id.tebModalNavHostFragment)
                        ?.let { navHostFragment ->
                            navHostFragment.childFragmentManager.fragments.last().let { fragment ->
                                (fragment as? TebModalScreen)?.resetStack(fragment.findNavController())
                            }
                        }
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // Do nothing
            }
        })

        // Forces the sheet hidden at start, whatever state the layout declares.
        closePhoneNumberLookupModal()

        // The modal's fragments report back through these result keys. A phone lookup result
        // closes the sheet, then passes the number to startRegistration; a non-null number skips
        // the marketplace branch there.
        setFragmentResultListener("PHONE_NUMBER_LOOKUP_REQUEST") { _, bundle ->
            closePhoneNumberLookupModal()
            startRegistration(bundle.getString("EXTRA_PHONE_NUMBER"))
        }

        // A missing location list becomes an empty list, so the requester screen always receives a
        // list.
        setFragmentResultListener("START_REQUESTER_MAIN_ACTIVITY_REQUEST") { _, bundle ->
            startRequesterMainActivity(
                bundle.getString("PHONE_NUMBER_LOOKUP_REQUESTER_MAIN_ACTIVITY_PARAMETER", ""),
                bundle.getParcelableArrayList<StratusLocation>("PHONE_NUMBER_LOOKUP_REQUESTER_MAIN_ACTIVITY_LIST") ?: listOf()
            )
        }

        // Missing keys fall back to Bundle defaults: 0 for the status and false for each flag.
        setFragmentResultListener("START_PROVIDER_MAIN_ACTIVITY_REQUEST") {_, bundle ->
            startProviderMainActivity(
                bundle.getInt("PHONE_NUMBER_LOOKUP_PROVIDER_MAIN_ACTIVITY_STATUS"),
                bundle.getBoolean("PHONE_NUMBER_LOOKUP_PROVIDER_MAIN_ACTIVITY_IS_STAFF_WORKER"),
                bundle.getBoolean("PHONE_NUMBER_LOOKUP_PROVIDER_MAIN_ACTIVITY_IS_FIRST_LOGIN"),
                bundle.getBoolean("PHONE_NUMBER_LOOKUP_EXISTING_TALENT"))
        }
        // Uses `context` from the base activity as the client's context.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(context)

        // The last location is fetched only if either location permission is already granted;
        // otherwise location arrives later through onRequestPermissionsResult or the Places
        // result.
        if (permissionGranted(Manifest.permission.ACCESS_FINE_LOCATION) ||
            permissionGranted(Manifest.permission.ACCESS_COARSE_LOCATION)
        ) {
            fusedLocationClient.lastLocation
                .addOnSuccessListener { location: Location? ->
                    if (currentLocation == null) {
                        currentLocation = location
                        defaultLocation = location
                        presenter.setCurrentLocation(currentLocation)
                    }

                }
        }
        // Passes IN_APP_UPDATE_REQUEST_CODE to the update checker.
        updateChecker.checkForFlexibleUpdate(this, IN_APP_UPDATE_REQUEST_CODE)

        binding.btnSearchApply.visibility = ConfigInfo.isDynamicJSEnabled().asVisibility()
    }

    /**
     * The presenter decides when to call this; the button then opens the Intercom messenger on
     * tap.
     */
    override fun showIntercomButton() {
        binding.intercomBtn.visibility = View.VISIBLE
        binding.intercomBtn.setOnClickListener { Intercom.client().displayMessenger() }
    }

    /**
     * Stored only; applyClicked and startRegistration read these values later.
     */
    override fun setApplyButtonUrl(applyUrl: String, applyExternalBrowser: Boolean) {
        this.applyUrl = applyUrl
        this.applyExternalBrowser = applyExternalBrowser
    }

    /**
     * OK in the permission rationale dialog requests the whole permission batch.
     */
    override fun onOkClicked() {
        requestPermissions()
    }

    /**
     * Asks for a zip or postal code. On success it stores the code and passes it to the fragment,
     * and if the landing layout is still showing it switches to search mode. The location argument
     * of onZipProvided is not used, and a rejection changes nothing.
     */
    private fun autoCompleteTextClick() {

        ZipDialogFactory.createZipDialog(
            this,
            null,
            LanguageManager.getInstance().getString(R.string.job_search_ask_zipcode_postalcode),
            LanguageManager.getInstance().getString(R.string.zip_postal_code),
            LanguageManager.getInstance().getString(R.string.zip_postal_code),
            object : ZipDialogListener {
                override fun onZipProvided(location: Location?, zipCode: Int) {
                    this@LoginSelectActivity.zipCode = zipCode
                    jobSearchFragment.setZipCode(zipCode)
                    if (default) updateView()
                }

                override fun rejectZipCode() {
                    //nothing to do
                }

            })

    }

    /**
     * Saves the current search field text through the presenter.
     */
    override fun saveSearch() {
        presenter.saveSearch(binding.containerSearch.etSearch.text.toString())
    }

    /**
     * A null view or an id not listed, such as the root layout's, falls through without action.
     * btn_search_apply toggles search mode through updateView.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_login -> {
                startLogin(this)
            }
            R.id.btn_apply -> {
                applyClicked()
            }
            R.id.et_search -> {
                autoCompleteTextClick()
            }
            R.id.btn_close_search -> {
                clearButtonClick()
            }
            R.id.container_history -> {
                openHistoryList()
            }
            R.id.btn_branch_search -> {
                startBranchSearchActivity()
            }
            R.id.closeModalButton -> {
                closePhoneNumberLookupModal()
            }
            R.id.btn_search_apply -> updateView()
        }
    }

    /**
     * Routing example: a bold-branded app without multi-marketplace opens the phone modal. A
     * non-bold app with applyUrl set opens that URL. Every other case logs the registration event
     * and calls startRegistration, which can still open applyUrl on its own last branch.
     */
    private fun applyClicked() {
        if (presenter.isBoldBrandedApp && !Config.getInstance().isMultiMarketplace) {
            openPhoneNumberLookupModal()
        } else {
            val url = applyUrl
            val isStratus = !presenter.isBoldBrandedApp

            if (url != null && isStratus) {
                openUrl(url, applyExternalBrowser)
            } else {
                FirebaseEventLogger.logEvent(this, mLoginBaseEvent + "registration_press", null)
                startRegistration()
            }
        }
    }

    override fun openPhoneNumberLookupModal() {
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun closePhoneNumberLookupModal() {
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

    /**
     * A collapsed or dragging sheet counts as visible; only STATE_HIDDEN counts as closed.
     */
    override fun isPhoneNumberLookupModalVisible(): Boolean {
        return bottomSheetBehavior.state != BottomSheetBehavior.STATE_HIDDEN
    }

    /**
     * Clears the field; the matched app also clears the fragment's search text.
     */
    private fun clearButtonClick() {
        binding.containerSearch.etSearch.text?.clear()
        if (appIsOneOf(AppName.staffmark)) {
            jobSearchFragment.clearSearchText()
        }
    }

    private fun startBranchSearchActivity() {
        // currentLocation may be null here when no location has been obtained yet.
        val intent = Intent(this, BranchSearchActivity::class.java).apply {
            putExtra("current_location", currentLocation)
        }
        startActivity(intent)
    }

    /**
     * Reads straight from the presenter on every access; nothing is cached.
     */
    val historyList: ArrayList<ExternalJobSearchHistory>? get() {
        return presenter.getHistoryList()
    }

    /**
     * Keeps the presenter's filteredList order and adds each item at most once when its jobOrderId
     * matches any cluster location's jobId. Example: items A(1), B(2), C(1) and locations with job
     * ids 1 and 1 give [A, C]. The result goes to the presenter and then to filterList.
     */
    private fun refreshListByCluster(jobLocations: List<ExternalJobLocation>) {
        val list = mutableListOf<JobSearchItem>()
        presenter.filteredList.forEach { jobSearchItem ->
            jobLocations.forEach { jobLocation ->
                if (!list.contains(jobSearchItem) && jobSearchItem.jobOrderId == jobLocation.jobId) {
                    list.add(jobSearchItem)
                }
            }
        }
        presenter.clusterClick(list)
        filterList(list, true)
    }

    /**
     * Restores the landing controls. popBackStack removes the newest back-stack entry: the history
     * fragment when history is open, but when updateView calls this outside history it can remove
     * the job search fragment's entry instead, so the next search mode adds the fragment again.
     */
    private fun closeHistory() {
        binding.btnLogin.visibility = View.VISIBLE
        binding.btnApply.visibility = applyButtonCanBeVisible.asVisibility()
        binding.containerContent?.visibility = View.VISIBLE
        binding.containerHistory?.visibility = View.VISIBLE
        supportFragmentManager.popBackStack()
        historyOpened = false
    }

    /**
     * Start registration screen
     */
    private fun startRegistration(phoneNumber: String? = null) {
        if (Config.getInstance().isMultiMarketplace && phoneNumber == null) {
            val intent = Intent(this@LoginSelectActivity, SelectMarketplaceActivity::class.java)
                .putExtra("extra_bold_branded_app", presenter.isBoldBrandedApp)
            startActivityForResult(intent, RegisterActivity.REGISTER_REQUEST_CODE)
        } else if (Config.getInstance().isMarketPlaceScreener) {
            val intent = Intent(this, RegisterActivity::class.java).apply {
                putExtra("EXTRA_PHONE_NUMBER", phoneNumber)
            }
            startActivityForResult(intent, RegisterActivity.REGISTER_REQUEST_CODE)
        } else {
            val url = applyUrl
            if (url != null) {
                openUrl(url, applyExternalBrowser)
            } else {
                val intent = Intent(this, RegisterActivity::class.java).apply {
                    putExtra("EXTRA_PHONE_NUMBER", phoneNumber)
                }
                startActivityForResult(intent, RegisterActivity.REGISTER_REQUEST_CODE)
            }
        }

    }

    /**
     * The external case hands the URL to any app that handles ACTION_VIEW; otherwise it opens in
     * the in-app flyover web view titled with the apply label.
     */
    private fun openUrl(url: String, externalBrowser: Boolean) {
        if (externalBrowser) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            startActivity(intent)
        } else {
            showFlyoverWebView(url, getString(R.string.login_select_apply), false, false)
        }
    }


    override fun showMessage(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    /**
     * Entering search mode only swaps the layout. Leaving it resets the field and, for the matched
     * app, the fragment filters; it closes history and sets presenter.cancel before clearing the
     * presenter's lists, then restores the landing layout and zipCode 0.
     */
    private fun updateView() {

        if (default) {
            default = false
            updateViewWithId(R.layout.activity_login_select_search)
            JobSearchUtils.hideKeyboard(binding.containerSearch.etSearch, this)
        } else {
            default = true
            binding.containerSearch.etSearch.clearFocus()
            binding.containerSearch.etSearch.setText("", TextView.BufferType.EDITABLE)
            if (appIsOneOf(AppName.staffmark)) {
                jobSearchFragment.clearFilters()
            }
            closeHistory()
            presenter.cancel = true
            presenter.deleteSearchList()
            presenter.clearLists()

            updateViewWithId(R.layout.activity_login_select)
            JobSearchUtils.hideKeyboard(binding.containerSearch.etSearch, this)
            zipCode = 0
        }

    }

    /**
     * For the matched app the target layout's constraints are cloned onto the root first. The
     * ChangeBounds transition then animates the bounds changes made by the visibility updates
     * below.
     */
    private fun updateViewWithId(idScene: Int) {

        if (appIsOneOf(AppName.staffmark)) {
            val applyConstraintSet = ConstraintSet().apply {
                clone(this@LoginSelectActivity, idScene)
            }
            applyConstraintSet.applyTo(binding.activityLoginSelect)
        }

        val transition = ChangeBounds().apply {
            interpolator = OvershootInterpolator()
            interpolator = AnticipateOvershootInterpolator(1.0f)
            duration = 1000
        }

        TransitionManager.beginDelayedTransition(binding.activityLoginSelect, transition)

        // Search mode branch. The literal "All Jobs" is used as the hint here and as a text value
        // tested below.
        if (idScene == R.layout.activity_login_select_search) {
            binding.containerSearch.ivSearch.fadeOut(fadeTime).subscribe()
            binding.containerSearch.btnCloseSearch.fadeIn(fadeTime).subscribe()
            binding.containerSearch.etSearch.hint = "All Jobs"
            binding.containerSearch.tvSearch.text = ""
            binding.containerSearch.tvSearch.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            binding.containerSearch.root.visibility = View.GONE

            // Arguments can only be set before the fragment is added, so the zip code reaches it
            // this way only on an add; while it stays added, zip changes go through setZipCode.
            if (!jobSearchFragment.isAdded) {
                val bundle = Bundle().apply {
                    putInt("zipcode", zipCode)
                    putBoolean("iszipcode", isEnteredZipCode)
                }

                jobSearchFragment.arguments = bundle

                // commitAllowingStateLoss lets the add proceed even after state is saved, at the
                // cost of that change being absent from saved state.
                supportFragmentManager.beginTransaction()
                    .addToBackStack(JobSearchFragment::class.java.toString())
                    .add(R.id.container_js, jobSearchFragment).commitAllowingStateLoss()
            } else if (binding.containerSearch.etSearch.text.toString() == "All Jobs") {
                binding.containerSearch.etSearch.text = null
                binding.containerSearch.etSearch.hint = "All Jobs"
            }

            // Other apps hide apply, login and logo on a dark background; the matched app keeps
            // login visible on the primary color.
            if (!appIsOneOf(AppName.staffmark)) {
                changeBackgroundColor(ContextCompat.getColor(this, R.color.primary_dark))
                updateLayoutsVisibility(false, false, false)
            } else {
                changeBackgroundColor(ContextCompat.getColor(this, R.color.primary))
                updateLayoutsVisibility(false, true, false)
            }
        } else {
            // Landing branch: apply follows the presenter flag rather than
            // applyButtonCanBeVisible, and login and logo are shown.
            updateLayoutsVisibility(presenter.isApplyButtonEnabled, true, true)
            changeBackgroundColor(ContextCompat.getColor(this, R.color.white_full))
            binding.containerSearch.tvSearch.fadeIn(fadeTime).subscribe()
            binding.containerSearch.ivSearch.fadeIn(fadeTime).subscribe()
            binding.containerSearch.tvSearch.text = LanguageManager.getInstance().getString(R.string.js_js)
            binding.containerSearch.tvSearch.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_search, 0, 0, 0)
            binding.containerSearch.btnCloseSearch.fadeOut(fadeTime).subscribe()
            JobSearchUtils.hideKeyboard(binding.containerSearch.etSearch, this)
            binding.containerSearch.etSearch.hint = ""
            binding.containerSearch.root.visibleIf { presenter.isSearchBarEnabledLoginSelect }
        }

    }

    override fun setCurrentState(state: String?) {
        this.selectedState = state
    }

    /**
     * Each back press handles only the first open layer. Example: with the modal and history both
     * open, the first press closes the modal and the second closes history. Only on the landing
     * layout with nothing open does the activity handle back itself.
     */
    override fun onBackPressed() {
        when {
            isPhoneNumberLookupModalVisible() -> closePhoneNumberLookupModal()
            historyOpened -> closeHistory()
            jobSearchFragment.cityListOpened -> jobSearchFragment.hideCountryList()
            jobSearchFragment.categoryListOpened -> jobSearchFragment.hideCategoryList()
            // Calls openFilter while filterOpened is true.
            jobSearchFragment.filterOpened  -> jobSearchFragment.openFilter()
            !default -> updateView()
            else -> super.onBackPressed()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // grantResults[0] belongs to the first permission requestPermissions listed: fine location
        // if it was missing, otherwise coarse location, otherwise a non-location permission. An
        // empty result, as from an interrupted request, takes neither branch.
        if (requestCode == LOCATION_PERMISSION_REQUEST) {

            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Skips fetching when a location is already known; unlike the onCreate callback,
                // this one assigns even a null location.
                if (currentLocation == null) {
                    if (LocationUtil.checkLocationPermission(this)) {
                        fusedLocationClient.lastLocation
                            .addOnSuccessListener { location: Location? ->
                                // Got last known location. In some rare situations this can be null.
                                currentLocation = location
                                defaultLocation = location
                                presenter.setCurrentLocation(location)
                            }
                    }
                }
            } else if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                // A denial falls back to asking for a zip code.
                autoCompleteTextClick()
            }
        }
    }

    override fun onDestroy() {
        // Detaches from the presenter before the base teardown.
        presenter.removeView()
        super.onDestroy()
    }

    override fun showLoading() {
        loadingDialog?.show()
    }

    override fun hideLoading() {
        loadingDialog?.dismiss()
    }

    /**
     * Loads the entry's text into the field and closes history; the search reruns only when the
     * fragment is added, otherwise just the text remains.
     */
    fun openHistoryEntry(item: ExternalJobSearchHistory) {
        binding.containerSearch.etSearch.setText(item.searchText, TextView.BufferType.EDITABLE)

        binding.containerHistory?.visibility = View.VISIBLE

        if (item.searchText == "All Jobs") {
        }
        // The entry's search runs again in the open search.
        closeHistory()
        if (jobSearchFragment.isAdded) jobSearchFragment.filterModified(FilterType.SEARCH_TEXT, item.searchText)
    }


    private fun changeBackgroundColor(color: Int) {
        binding.activityLoginSelect.setBackgroundColor(color)
    }

    override fun setSkillList(skills: List<String>) {
    }

    /**
     * Any result carrying both "username" and "password" extras is handled as a login, whatever
     * its request code. The optional order id is stored before the presenter submits the
     * credentials.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // On Login
        if (data != null && data.hasExtra("username") && data.hasExtra("password")) {

            if (data.hasExtra("orderId")) {
                orderIdToPass = data.getLongExtra("orderId", 0)
            }
            loadingDialog?.show()
            FirebaseEventLogger.logEvent(this, mLoginBaseEvent + "submit_press", null)
            presenter.submitLogin(
                data.getStringExtra("username").toString(),
                data.getStringExtra("password").toString(),
                this
            )
        } else if (requestCode == RegisterActivity.REGISTER_REQUEST_CODE) {
            // Marketplace selection, registration and apply questions all share this request code,
            // so the result code chooses the step.
            when (resultCode) {
                // Fallback chain: screeners go to apply questions, otherwise the URL opens,
                // otherwise RegisterActivity starts. When screeners are present the chain stops
                // there, even if showApplyQuestions starts nothing, because the let block yields
                // Unit, not null.
                SelectMarketplaceActivity.RESULT_CODE_OK_WITH_SELECTED_MARKETPLACE_DATA -> {
                    if (data != null) {
                        selectedMarketplaceApplyUrl =
                            data.getStringExtra(SelectMarketplaceActivity.EXTRA_KEY_APPLY_URL)
                        selectedMarketplaceApplyExternalBrowser =
                            data.getBooleanExtra(SelectMarketplaceActivity.EXTRA_KEY_IS_EXTERNAL_BROWSER, false)

                        if (data.getBooleanExtra("extra_bold_branded_app", false)) {
                            openPhoneNumberLookupModal()
                        } else {
                            data.getParcelableExtra<GeneralData>(SelectMarketplaceActivity.EXTRA_KEY_SCREENERS)?.let {
                                showApplyQuestions(it)
                            } ?: selectedMarketplaceApplyUrl?.let { url ->
                                openUrl(url, selectedMarketplaceApplyExternalBrowser!!)
                            } ?: startActivityForResult(Intent(this, RegisterActivity::class.java), RegisterActivity.REGISTER_REQUEST_CODE)
                        }
                    }
                }

                // After apply questions: open the stored marketplace URL, else open registration
                // marked with "selectedMarketplaceApplyQuestionsWasSet".
                ApplyQuestionsActivity.RESULT_CODE_OK_APPLY_QUESTIONS -> {
                    selectedMarketplaceApplyUrl?.let { url ->
                        openUrl(url, selectedMarketplaceApplyExternalBrowser!!)
                    } ?: startActivityForResult(Intent(this, RegisterActivity::class.java).apply {
                        putExtra("selectedMarketplaceApplyQuestionsWasSet", true)
                    }, RegisterActivity.REGISTER_REQUEST_CODE)
                }
            }
        } else if (requestCode == AUTOCOMPLETE_REQUEST_CODE) {
            // A cancelled result or a place without coordinates changes nothing. Otherwise the
            // picked point replaces currentLocation, the presenter lists are reset, and the
            // fragment reruns with an address filter.
            if (resultCode == RESULT_OK && data != null) {
                val place = Autocomplete.getPlaceFromIntent(data)
                place.latLng?.let { latLng ->
                    val location = latLng.toLocation()
                    currentLocation = location

                    if (binding.containerSearch.etSearch.text.toString().isEmpty()) {
                        binding.containerSearch.etSearch.hint = "All Jobs"
                    }
                    presenter.clearRecountedList()
                    presenter.clearLists()
                    presenter.setCurrentLocation(currentLocation)
                    jobSearchFragment.setDefaultLocation(location)
                    jobSearchFragment.setSelectedPlace(
                        binding.containerSearch.etSearch.text.toString(),
                        location
                    )
                    jobSearchFragment.filterModified(FilterType.SEARCH_ADDRESS, null)

                }
            }
        }
    }

    /**
     * Only screeners named "marketplace_screeners" start the questions screen, and its result
     * returns under the shared registration code.
     */
    private fun showApplyQuestions(screeners: GeneralData) {
        if (screeners.data_name == "marketplace_screeners") {
            val applyQuestionsIntent = Intent(this@LoginSelectActivity, ApplyQuestionsActivity::class.java)
            applyQuestionsIntent.putExtra("screeners", screeners as Parcelable)
            startActivityForResult(applyQuestionsIntent, RegisterActivity.REGISTER_REQUEST_CODE)
        }
    }

    /**
     * Finishes this screen before starting the requester home screen. The locations are copied
     * into an ArrayList because the Parcelable list extra requires one.
     */
    override fun startRequesterMainActivity(parameter: String, list: List<StratusLocation>) {
        finish()

        val intent = Intent(this, MainActivity::class.java)
        intent.putParcelableArrayListExtra("user_locations", list.toCollection(ArrayList()))
        startActivity(intent)
    }

    /**
     * Stores the registration message flag as the inverse of existingTalent: a new talent (false)
     * stores true. It also forwards orderIdToPass, which is 0 unless a login result carried an
     * order id.
     */
    override fun startProviderMainActivity(
        status: Int,
        isStaffWorker: Boolean,
        isFirstLogin: Boolean,
        existingTalent: Boolean
    ) {
        finish()

        DataManager.putBoolValueWithKey("display_registration_message", !existingTalent)

        val intent = Intent(this, ProviderMainActivity::class.java).apply {
            putExtra("user_status", status)
            putExtra("is_staff_worker", isStaffWorker)
            putExtra("is_first_login", isFirstLogin)
            putExtra("orderId", orderIdToPass)
            putExtra("PHONE_NUMBER_LOOKUP_EXISTING_TALENT", existingTalent)
        }
        startActivity(intent)

    }

    /**
     * Reads the flag from SharedPreferences "velvotia-android" in mode 0 (MODE_PRIVATE). It is
     * cleared right after the rationale is shown, before the user answers it.
     */
    private fun isFirstTimeRun() {

        val sharedPreferences = getContext().getSharedPreferences("velvotia-android", 0)

        firstTimeRun = sharedPreferences.getBoolean("firsttimerun", true)

        if (firstTimeRun) {
            ViewUtil.showPermissionRationale(
                getContext(),
                this,
                LanguageManager.getInstance().getString(R.string.welcome_message)
            )
            setFirstTimeToFalse()
        }

    }

    private fun setFirstTimeToFalse() {
        DataManager.putBoolValueWithKey("firsttimerun", false)
    }

    override fun hideLoadingBar() {
    }

    override fun showLoadingBar() {
    }

    /**
     * Goes through startRegistration with no phone number.
     */
    override fun startApplyProcess() {
        debugPrint("::startApplyProcess", TAG, 7777)

        startRegistration()
    }

    /**
     * The job search containers ignore the three arguments and always follow
     * presenter.isJobSearchEnabled.
     */
    private fun updateLayoutsVisibility(
        isApplyButtonEnabled: Boolean,
        isLoginButtonEnabled: Boolean,
        isLogoEnabled: Boolean
    ) {
        debugPrint(
            "::updateLayoutsVisibility, apply button: ${isApplyButtonEnabled}, job search: ${isLogoEnabled}",
            TAG,
            7777
        )
        binding.btnApply.visibility = isApplyButtonEnabled.asVisibility()
        binding.btnLogin.visibility = isLoginButtonEnabled.asVisibility()
        binding.animImage.visibility = isLogoEnabled.asVisibility()
        val jsVisibility = presenter.isJobSearchEnabled.asVisibility()
        binding.containerSearch.root.visibility = jsVisibility
        binding.containerHistory.visibility = jsVisibility
        binding.containerJs.visibility = jsVisibility
        binding.frameLayoutHistory.visibility = jsVisibility
    }

    /**
     * Adds the history fragment on the back stack over frame_layout_history and hides the landing
     * controls. The history container is hidden here, so it cannot be tapped again until
     * closeHistory shows it.
     */
    private fun openHistoryList() {

        supportFragmentManager.beginTransaction()
            .addToBackStack(HistoryFragment().toString())
            .add(
                R.id.frame_layout_history,
                HistoryFragment()
            )
            .commit()

        binding.containerHistory.visibility = View.GONE

        if (binding.containerContent.visibility == View.VISIBLE) {
            binding.containerContent.visibility = View.GONE
        }

        if (binding.btnApply.visibility == View.VISIBLE) {
            binding.btnApply.visibility = View.GONE
        }

        if (binding.btnLogin.visibility == View.VISIBLE) {
            binding.btnLogin.visibility = View.GONE
        }

        JobSearchUtils.hideKeyboard(binding.containerSearch.etSearch, this)
        historyOpened = true
    }

    /**
     * Null until a location arrives from the fused client or the Places overlay.
     */
    override fun getMyCurrentLocation(): Location? {
        return currentLocation
    }

    override fun hideSearchBar() {
        binding.containerSearch.root.visibility = View.GONE
    }

    override fun showSearchBar() {
    }

    /**
     * Empties the field, clears the fragment's filters, stops its tasks and pops the newest
     * back-stack entry.
     */
    override fun closeSearchMode() {
        showSearchBar()
        binding.containerSearch.etSearch.apply {
            this.clearFocus()
            this.text = null
            this.hint = ""
        }
        jobSearchFragment.clearFilters(true)
        jobSearchFragment.stopTasks()
        supportFragmentManager.popBackStack()
    }

    private fun createRGSBaseJobSearchItem(baseJobSearchItem: BaseJobSearchItem): BaseJobSearchItem {
        return baseJobSearchItem.let {
            it.payRate = baseJobSearchItem.payRate
            it.payRateMax = baseJobSearchItem.payRateMax
            it.municipality = baseJobSearchItem.municipality
            it.postalCode = baseJobSearchItem.postalCode
            it.jobTitle = baseJobSearchItem.jobTitle
            it.description = baseJobSearchItem.jobDescription
            it.startDate = baseJobSearchItem.startDate
            it.orderId = baseJobSearchItem.orderId
            it.brandCode = baseJobSearchItem.brandCode
            it.latLong = baseJobSearchItem.latLong
            it.primaryOwnerId = baseJobSearchItem.primaryOwnerId
            it.rgsDepartment = baseJobSearchItem.rgsDepartment!!
            it
        }
    }

    override fun startJobDetailsActivity(request: Request) {
    }

    /**
     * The extra depends on the item's type: RGS jobs travel as Parcelable under "rgsJob", bold
     * items as Serializable, and others only as their order id. When that id is null, the details
     * screen starts with no item extra.
     */
    override fun startJobSearchDetailsActivity(item: JobSearchItem) {
        val intent = Intent(this, JobSearchDetailsActivity::class.java)
        when (item) {
            is RGSExternalJob -> intent.putExtra("rgsJob", createRGSBaseJobSearchItem(item) as Parcelable)
            is BoldJobSearchItem -> intent.putExtra("dynamic_js_item", item as Serializable)
            else -> if (item.jobOrderId !=null ) {
                intent.putExtra("externalJobId", item.jobOrderId)
            }
        }
        startActivity(intent)
    }

    override fun setupDynamicFilters(dynamicList: List<DynamicField>) {
    }

    /**
     * LAT_LNG must be among the requested fields because onActivityResult reads place.latLng; the
     * result returns under AUTOCOMPLETE_REQUEST_CODE.
     */
    override fun startPlacesActivity() {
        val fields = mutableListOf(
            Place.Field.ID,
            Place.Field.NAME,
            Place.Field.LAT_LNG,
            Place.Field.ADDRESS,
            Place.Field.ADDRESS_COMPONENTS
        )

        // Start the autocomplete intent.
        val intent = Autocomplete.IntentBuilder(
            AutocompleteActivityMode.OVERLAY,
            fields
        )
            .build(this)
        startActivityForResult(intent, AUTOCOMPLETE_REQUEST_CODE)
    }

    /**
     * Acts only on gaining focus in the landing layout. For the matched app, location or a zip
     * code enters search mode; without either, and with "BHRestUrl" null or empty, a wait message
     * shows; with it set, nothing happens. Other apps need both permission and location services,
     * or a zip code, and otherwise get the zip dialog.
     */
    private val searchFieldFocusListener = View.OnFocusChangeListener { _, hasFocus ->
        if (hasFocus && default) {
            if (appIsOneOf(AppName.staffmark)) {
                val locationGranted = LocationUtil.hasBothLocationServicesAndPermission(this)
                if (locationGranted || zipCode != 0) {
                    updateView()
                    JobSearchUtils.hideKeyboard(binding.containerSearch.etSearch, this)
                } else {
                    if (DataManager.stringValueWithKey("BHRestUrl") == null
                        || DataManager.stringValueWithKey("BHRestUrl") == ""
                    ) {
                        showMessage(LanguageManager.getInstance().getString(R.string.js_wait))
                        JobSearchUtils.hideKeyboard(binding.containerSearch.etSearch, this)
                    }
                }
            } else {
                if ((LocationUtil.checkLocationPermission(context) &&
                            LocationUtil.checkLocationServices(context)) ||
                    zipCode != 0
                ) {
                    updateView()
                } else {
                    autoCompleteTextClick()
                }
            }
        }
    }

    /**
     * Builds the batch in a fixed order, which fixes what grantResults[0] refers to in
     * onRequestPermissionsResult. From API 33 (TIRAMISU) it asks for READ_MEDIA_IMAGES and
     * POST_NOTIFICATIONS; below that it asks for WRITE_EXTERNAL_STORAGE. When everything is
     * already granted, nothing is requested and no result callback follows.
     */
    private fun requestPermissions() {
        val permissionsNeeded: MutableList<String> = ArrayList()

        if (!permissionGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            permissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION)
        }

        if (!permissionGranted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            permissionsNeeded.add(Manifest.permission.ACCESS_COARSE_LOCATION)
        }

        if (!permissionGranted(Manifest.permission.WRITE_CALENDAR)) {
            permissionsNeeded.add(Manifest.permission.WRITE_CALENDAR)
        }

        if (!permissionGranted(
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_IMAGES
                else Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        ) {
            permissionsNeeded.add(
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_IMAGES
                else Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!permissionGranted(Manifest.permission.POST_NOTIFICATIONS)) {
                permissionsNeeded.add(Manifest.permission.POST_NOTIFICATIONS)
            }
        }

        if (permissionsNeeded.isNotEmpty()) {
            ActivityCompat.requestPermissions(
                this,
                permissionsNeeded.toTypedArray(),
                LOCATION_PERMISSION_REQUEST
            )
        }
    }

    override fun onCancelClicked() {
    }

    /**
     * onCreate passes DEFAULT_RADIUS and MAX_SEARCH_RADIUS to
     * JobSearchFragment.setDefaultAndMaxRadius; this class does not read the zoom constants.
     */
    companion object {
        const val MAX_RADIUS_ZOOM_DISTANCE: Double = 300.0
        const val RADIUS_ZOOM_DISTANCE_MULTIPLIER: Double = 3.5
        const val DEFAULT_RADIUS: Int = 30
        const val MAX_SEARCH_RADIUS: Int = 70
    }
}
