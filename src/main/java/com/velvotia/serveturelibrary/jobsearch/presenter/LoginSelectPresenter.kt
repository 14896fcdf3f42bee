/*
 * Drives a job-search screen and its login entry point, and talks to the attached JobSearchScreen
 * only through the nullable screen field. getJobs chooses a job backend from the app's identity,
 * and getBoldJobs is a separate entry point. Each backend path fetches jobs reactively, narrows
 * and orders them through the injected FilterPresenter, and passes them to a background geocoding
 * pass that fills searchList and sends map pins and job lists back to the screen. All paths share
 * searchList and the current-location fields (currentLocation, currentCity, currentPostalCode,
 * currentRegion); set those with setCurrentLocation or setCurrentLocationByZip before fetching,
 * because ordering, city queries and error messages read them. addView must come first so results
 * have a view to reach, and removeView detaches the view and clears the subscriptions held in
 * disposeBag.
 */
package com.velvotia.serveturelibrary.jobsearch.presenter

import android.app.Application
import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.os.Handler
import android.util.Log
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import com.velvotia.serveturelibrary.R
import com.velvotia.serveturelibrary.accessories.Disposables
import com.velvotia.serveturelibrary.accessories.DisposeBag
import com.velvotia.serveturelibrary.common.AddressHelper
import com.velvotia.serveturelibrary.dynamic.DynamicFieldsFactory
import com.velvotia.serveturelibrary.dynamic.model.dynamicFields.DynamicField
import com.velvotia.serveturelibrary.jobsearch.FilterState
import com.velvotia.serveturelibrary.jobsearch.base.BasePresenter
import com.velvotia.serveturelibrary.jobsearch.model.ExternalJobLocation
import com.velvotia.serveturelibrary.jobsearch.model.ExternalJobSearchHistory
import com.velvotia.serveturelibrary.jobsearch.model.FilterCategory
import com.velvotia.serveturelibrary.jobsearch.model.JobSearchItem
import com.velvotia.serveturelibrary.jobsearch.model.JobSearchType
import com.velvotia.serveturelibrary.jobsearch.model.er.ERJobsearchResults
import com.velvotia.serveturelibrary.jobsearch.model.rgs.RGSResult
import com.velvotia.serveturelibrary.jobsearch.model.rgs.RGSSearchResponse
import com.velvotia.serveturelibrary.jobsearch.screen.FilterScreen
import com.velvotia.serveturelibrary.jobsearch.screen.JobSearchScreen
import com.velvotia.serveturelibrary.jobsearch.screen.LoginManagerScreen
import com.velvotia.serveturelibrary.jobsearch.server.bullhorn.BullhornServer
import com.velvotia.serveturelibrary.jobsearch.server.dynamicJS.DynamicJSFilter
import com.velvotia.serveturelibrary.jobsearch.server.dynamicJS.DynamicJSGetJobsRequestModel
import com.velvotia.serveturelibrary.jobsearch.server.dynamicJS.DynamicJSGetJobsResponseModel
import com.velvotia.serveturelibrary.jobsearch.server.dynamicJS.DynamicJSServer
import com.velvotia.serveturelibrary.jobsearch.server.tempworks.TempWorksServer
import com.velvotia.serveturelibrary.jobsearch.util.JobSearchUtils
import com.velvotia.serveturelibrary.model.City
import com.velvotia.serveturelibrary.model.ListChoice
import com.velvotia.serveturelibrary.model.RealmAttribute
import com.velvotia.serveturelibrary.model.StratusLocation
import com.velvotia.serveturelibrary.model.response.ConfigInfo
import com.velvotia.serveturelibrary.model.response.MobilePartner
import com.velvotia.serveturelibrary.provider.SessionManager
import com.velvotia.serveturelibrary.repository.GeocodeCache
import com.velvotia.serveturelibrary.repository.GeocodeRepository
import com.velvotia.serveturelibrary.server.Server
import com.velvotia.serveturelibrary.util.AppConfig
import com.velvotia.serveturelibrary.util.AppName
import com.velvotia.serveturelibrary.util.Config
import com.velvotia.serveturelibrary.util.Constants
import com.velvotia.serveturelibrary.util.DataManager
import com.velvotia.serveturelibrary.util.FirebaseEventLogger
import com.velvotia.serveturelibrary.util.LanguageManager
import com.velvotia.serveturelibrary.util.MapCalculation
import com.velvotia.serveturelibrary.util.UserAuth
import com.velvotia.serveturelibrary.util.appIsOneOf
import com.velvotia.serveturelibrary.util.debugPrint
import com.velvotia.serveturelibrary.util.getFromLocationAsync
import io.intercom.android.sdk.Intercom
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import retrofit2.Response

/**
 * Serves as the view for two collaborators and forwards their callbacks to the JobSearchScreen. It
 * is the FilterScreen registered with filterPresenter in addView, and the LoginManagerScreen
 * handed to the LoginManager built there. The Disposables delegate supplies disposeBag, which
 * collects most Rx subscriptions so that removeView can clear them together.
 */
class LoginSelectPresenter(private val application: Application) : BasePresenter<JobSearchScreen>, FilterScreen, LoginManagerScreen, Disposables by DisposeBag(), KoinComponent {

    /**
     * The Android Geocoder calls getFromLocation and getFromLocationName are synchronous and block
     * the calling thread. They are used here for reverse lookups of the current location, for zip
     * lookups and for per-job address lookups.
     */
    internal val googleGeocoder: Geocoder by inject()
    /**
     * Used only by getBoldJobs, where it resolves coordinates and distances for each fetched job
     * relative to a reference point.
     */
    private val geocoder: GeocodeRepository by inject()
    internal val mapCalculation: MapCalculation by inject()
    /**
     * Holds job positions keyed by orderId. loadJobsLocations reads it before geocoding and writes
     * each new geocoder result to it, so a job seen again skips the geocoder.
     */
    internal val geocodeCache: GeocodeCache by inject()
    /**
     * addView registers this presenter with it. Its results come back through the FilterScreen
     * overrides further down, such as changeFilteredList and setRecountedList.
     */
    private val filterPresenter: FilterPresenter by inject()
    private var accountSID: String? = null
    private var url: String? = null
    private var authToken: String? = null;
    var allLoaded = false
    /**
     * The master job list that the filter methods read. deleteSearchList clears it, and
     * loadJobsLocations appends to it from the geocoding coroutine on Dispatchers.Default.
     * getERJobs and the RGS path replace it outright, and clusterClick narrows it in place.
     */
    var searchList = mutableListOf<JobSearchItem>()
    /**
     * A snapshot of searchList taken on the first clusterClick, which showAllPois copies back into
     * searchList.
     */
    var defaultSearchList = listOf<JobSearchItem>()
    private var loginManager: LoginManager? = null
    /**
     * The last list delivered by changeFilteredList, either from FilterPresenter or at the end of
     * getBoldJobs.
     */
    var filteredList: List<JobSearchItem> = listOf()
    internal var screen: JobSearchScreen? = null
    /**
     * Only the request sent by getJobsWithDynamicBaseUrl is held here. getJobs disposes it before
     * starting the next one, so two such requests do not deliver to the screen at once.
     */
    private var getJobsDisposable: Disposable? = null
    /**
     * FilterPresenter supplies this list through setRecountedList, and it is passed back into
     * every filter call. clearRecountedList empties it in place.
     */
    private var recountedList: MutableList<JobSearchItem> = ArrayList()

    /**
     * Set by setCurrentLocation or setCurrentLocationByZip. It is the reference point for
     * distances in loadJobsLocations and the fallback location for getRGSJobs and getBoldJobs.
     */
    internal var currentLocation: Location? = null
    /**
     * A state code from reverse geocoding in setCurrentLocation. An empty value makes failed BH
     * and dynamic responses show the search-boundary message, and it stops an RGS search when
     * geocoding falls back to this value.
     */
    internal var currentRegion: String = ""
    /**
     * setCurrentLocation stores the full admin-area name here. A "state" dynamic filter overwrites
     * it with an abbreviation, and it is sent as the state field of the dynamic request.
     */
    private var currentStateName = ""
    /**
     * Used to reorder results, and it is the city sent in the BH query when no filter city is
     * given and filterCurrentLocation is true.
     */
    internal var currentCity: String? = null
    internal var currentPostalCode: String? = null
    /**
     * Reset to false whenever a TW or BH response carries data.
     */
    var cancel = false
    var sameState: List<JobSearchItem> = listOf()
    var differentState: List<JobSearchItem> = listOf()
    /**
     * Guards defaultSearchList so that only the first of several consecutive cluster clicks takes
     * a snapshot.
     */
    var alreadySavedDefaultList = false

    /**
     * Gate for dynamic-job responses. getJobs clears it before each new request,
     * getJobsWithDynamicBaseUrl sets it again just before subscribing, and handleGetJobsResponse
     * returns early while it is false.
     */
    private val shouldProcessResponse  = AtomicBoolean(true)

    /**
     * Builds BH query and field strings, and receives the current region from setCurrentLocation.
     */
    private val bhPresenter: BHPresenter = BHPresenter()
    /**
     * Computes distances and filters by brand code on the RGS path.
     */
    private var rgsPresenter = RGSPresenter()
    /**
     * Owns saved-search history, which saveSearch writes and getHistoryList reads.
     */
    private val commonPresenter = CommonPresenter(application.applicationContext)

    /**
     * The coroutine Job of the running geocoding pass. startGeocoding cancels it and replaces it
     * on every new result set.
     */
    private var loadJobsLocation: Job? = null
    /**
     * The unfiltered last result of getBoldJobs. applyLocalFilters always starts from this list,
     * and the city list is built from it.
     */
    private var boldSearchResults: List<JobSearchItem> = listOf()

    companion object {
        // The number of addresses requested per lookup in getRGSJobs, for both the reverse lookup
        // and the follow-up forward lookup.
        private const val INVERSE_GEOCODING_MAX_RESULTS = 6
        private const val INVERSE_GEOCODING_MAX_DOSES = 40
    }

    /**
     * Runs once per instance, on construction, before any view is attached.
     */
    init {
        FirebaseEventLogger.logEvent("login_select_presenter_created") { }
        ConfigInfo.saveHideAddress()
    }

    /**
     * The screen is stored first because checkForIntercomIntegration and checkForApplyButtonUrl
     * call screen methods. If they ran earlier, their calls would go to a null screen and be
     * dropped.
     */
    override fun addView(view: JobSearchScreen) {
        screen = view
        filterPresenter.addView(this)
        loginManager = LoginManager(this)
        this.checkForIntercomIntegration(application)
        this.checkForApplyButtonUrl()
    }

    /**
     * Parses the "app_settings" general entry from the default initial data with Gson on every
     * call; nothing is cached. It returns null when the entry or its content is missing. Because
     * the map is untyped, Gson gives JSON numbers back as Double, which is why callers cast
     * numbers with as? Double.
     */
    private fun getAppSettings(): HashMap<String, Any>? {
        return Config.getInstance().defaultInitialDataResponse.getGeneralName("app_settings")?.data_content?.let {
            Gson().fromJson(it, HashMap<String, Any>().javaClass)
        }
    }

    /**
     * Defaults to true when the settings are missing or the value is not a boolean, while the two
     * flags below default to false.
     */
    val isApplyButtonEnabled: Boolean get() {
        val appSettings = getAppSettings()
        return appSettings?.get("apply_button") as? Boolean ?: true
    }

    val isJobSearchEnabled: Boolean get() {
        val appSettings = getAppSettings()
        return appSettings?.get("is_job_search_enabled") as? Boolean ?: false
    }

    val isBoldBrandedApp: Boolean get() {
        val appSettings = getAppSettings()
        return appSettings?.get("bold_branded_app") as? Boolean ?: false
    }

    /**
     * A per-app default radius that feeds the filter UI. It is 200 for the one listed app and 30
     * for every other app.
     */
    fun getDefaultSearchRadius(): Int = when (AppConfig.getAppName(Config.getInstance().appId)) {
        AppName.gospindle -> 200
        else -> 30
    }

    fun isCategoryEnabled(): Boolean = when (AppConfig.getAppName(Config.getInstance().appId)) {
        AppName.gqr,
        AppName.staffmark -> false
        else -> true
    }

    /**
     * Bold apps are checked first and always hide the remote option, whatever the app-name list
     * below says.
     */
    fun isShowRemoteVisible(): Boolean = when {
        isBold() -> false
        else -> when (AppConfig.getAppName(Config.getInstance().appId)) {
            AppName.gospindle,
            AppName.gqr,
            AppName.staffmark,
            AppName.coworx,
            AppName.shcweconnect -> false
            else -> true
        }
    }

    fun isShowClosestEnabled(): Boolean = when (AppConfig.getAppName(Config.getInstance().appId)) {
        AppName.shcweconnect -> false
        else -> true
    }

    fun isShowPayenabledEnabled(): Boolean = when (AppConfig.getAppName(Config.getInstance().appId)) {
        AppName.gqr,
        AppName.shcweconnect,
        AppName.avionte,
        AppName.reserve -> false
        else -> true
    }

    /**
     * The when has only an else branch, so this returns true for every app.
     */
    fun isSearchAddress() : Boolean = when (AppConfig.getAppName(Config.getInstance().appId)) {
        else -> true
    }

    fun isShowCityEnabled(): Boolean = when (AppConfig.getAppName(Config.getInstance().appId)) {
        AppName.shcweconnect -> false
        else -> true
    }

    /**
     * The upper bound for the radius picker: 500 and 4000 for the two listed apps, and 70
     * otherwise.
     */
    fun getMaxSearchRadius(): Int = when (AppConfig.getAppName(Config.getInstance().appId)) {
        AppName.gospindle -> 500
        AppName.gqr -> 4000
        else -> 70
    }

    /**
     * Returns the choice list of the one attribute whose displayName is "Position". singleOrNull
     * gives null when no attribute matches or more than one does. The result is also null when the
     * marketplace response is missing or unsuccessful.
     */
    val initialAttributes: ArrayList<ListChoice>? get() {
        return if (Config.getInstance().selectedMarketplaceInitialAttributesResponse != null) {
            if (Config.getInstance().selectedMarketplaceInitialAttributesResponse.success) {
                Config.getInstance().selectedMarketplaceInitialAttributesResponse.attrib_list?.singleOrNull {
                    it.displayName == "Position"
                }?.choiceList as ArrayList<ListChoice>?
            } else null
        } else null
    }

    fun saveSearch(searchText: String) {
        commonPresenter.saveSearch(searchText)
    }

    fun isBH(): Boolean {
        return AppConfig.isBH()
    }

    /**
     * A fixed set of app names. getMobilePartner and isShowRemoteVisible branch on it before any
     * other check.
     */
    fun isBold(): Boolean = when (AppConfig.getAppName(Config.getInstance().appId)) {
        AppName.reserve,
        AppName.avionte,
        AppName.worktron,
        AppName.thejobcenter -> true
        else -> false
    }

    /**
     * Reads the partner's filter definitions, stores them in ConfigInfo.dynamicJSFilters, and
     * fetches the realm attributes. Only the attributes whose ids appear in those definitions are
     * turned into DynamicFields and handed to the screen. Any exception thrown while preparing the
     * request is caught and printed, and nothing is then sent.
     */
    fun setUpDynamicFilter() {
        debugPrint(
            "::setUpDynamicFilter",
            LoginSelectPresenter::class.java.simpleName,
            777790
        )
        try {
            val params = mapOf(
                    "realm_list" to listOf(RealmAttribute(18)),
                    "marketplace_id" to Config.getInstance().getDefaultMarketplace().market_place_id
            )
            debugPrint(
                "request params to get_realm_attribs: $params",
                LoginSelectPresenter::class.java.simpleName,
                777791
            )
            val partner = getMobilePartner()

            debugPrint(
                "Mobile partner: $partner",
                LoginSelectPresenter::class.java.simpleName,
                777792
            )

            // Every filter entry must have string values for output_name, type and output_type and
            // a number for attribute_id. A missing or mistyped key makes the cast throw, the catch
            // below absorbs it, and no request is made.
            val filters = (partner?.partnerInfo?.get("filters") as? ArrayList<LinkedTreeMap<String, Any>>)?.map {
                val outputName = it["output_name"] as String
                val type = it["type"] as String
                val attributeId = it["attribute_id"] as Double
                val outputType = it["output_type"] as String
                DynamicJSFilter(
                    output_name = outputName,
                    type = type,
                    attribute_id = attributeId,
                    output_type = outputType
                )
            }

            debugPrint(
                "FILTERS needed from partner_info: $filters",
                LoginSelectPresenter::class.java.simpleName,
                777793
            )

            ConfigInfo.dynamicJSFilters = filters

            // The ids come from JSON as Double and are truncated to Int to compare with
            // attributeId, so 12.0 becomes 12.
            val neededFiltersIds = filters?.map { it.attribute_id?.toInt() }

            Server.getInstance().getRealmAttributes(null, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError { it.printStackTrace() }
                .subscribe({
                    debugPrint(
                        "get_realm_attribs response: $it",
                        LoginSelectPresenter::class.java.simpleName,
                        777794
                    )
                    // When the partner has no filters, neededFiltersIds is null and the filter
                    // keeps nothing, so the factory receives an empty list.
                    if (it.isSuccess) {
                        val necessaryItems = it?.attributeList?.filter { attribute ->
                            neededFiltersIds != null && neededFiltersIds.contains(attribute.attributeId)
                        }
                        val dynamicFields = DynamicFieldsFactory.createFromActionAttributesForDynamicFilter(
                            necessaryItems
                        )
                        debugPrint(
                            "necessaryItems: $necessaryItems, dynamicFields: $dynamicFields",
                            LoginSelectPresenter::class.java.simpleName,
                            777794
                        )
                        // The screen builds its dynamic filter controls from these fields. getJobs
                        // later passes them back as dynamicFilters.
                        screen?.setupDynamicFilters(dynamicFields)
                    }
                }, { it.printStackTrace() })
                .addTo(disposeBag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Bold apps use a fixed partner id. Other apps with more than one partner pick the partner by
     * the "job_search_mobile_partner_id" app setting, which arrives as a Double, so 7.0 becomes 7;
     * a missing setting yields null. With zero or one partner, the first partner or null is
     * returned.
     */
    private fun getMobilePartner(): MobilePartner? = when {
        isBold() -> findMobilePartnerById(33)
        else -> {
            val appSettings = getAppSettings()
            val mobilePartners = getMobilePartners()
            if (mobilePartners.size > 1) {
                (appSettings?.get("job_search_mobile_partner_id") as? Double)?.let {
                    findMobilePartnerById(it.toInt())
                }
            } else mobilePartners.firstOrNull()
        }
    }

    /**
     * Entry point for a search. It routes by the app's AppName to a backend-specific fetch, and
     * each fetch reports to the screen itself. The BH path and the dynamic path both need a
     * non-null textSearch and do nothing without it.
     */
    fun getJobs(
            skip: Int,
            take: Int,
            sortBy: Int,
            countryCode: Int,
            distance: Int?,
            textSearch: String?,
            latitude: Double?,
            longitude: Double?,
            postalCode: Int?,
            withFilter: Boolean,
            filterPay: Int?,
            filterCity: City?,
            filterClosest: Boolean?,
            showRemoteJobs: Boolean?,
            dynamicFilters: List<DynamicField>? = null,
            filterCurrentLocation: Boolean? = true
    ) {
        // The branches match the enum's ordinal, so routing depends on the declaration order of
        // AppName. Inserting or reordering a constant sends an app to a different branch.
        when (AppConfig.getAppName(Config.getInstance().appId).ordinal) {
            // Bullhorn-backed apps
            38, 67, 15, 21, 9, 22, 14, 49, 44, 50, 70, 47, 57 -> if (textSearch != null) getBHJobs(
                    textSearch,
                    withFilter,
                    filterPay,
                    filterCity,
                    filterClosest,
                    showRemoteJobs == true,
                    dynamicFilters,
                    distance,
                    filterCurrentLocation
            )
            // Staffmark proxy search
            2 -> getRGSJobs(0, textSearch, latitude, longitude)
            // The ER path ignores every search argument and fetches all jobs for the marketplace
            // ids.
            53 -> getERJobs()
            // Apps without a job search backend
            55, 30, 72, 94 -> {}
            // TempWorks
            7 -> getTWJobs(skip, take, sortBy, countryCode, distance, textSearch,
                    latitude, longitude, postalCode, withFilter)
            else -> {
                // Disposing the previous request and clearing the gate keeps a late reply from it
                // from being applied. The gate is turned back on only when a new request is
                // actually sent.
                if (ConfigInfo.isDynamicJSEnabled() && textSearch != null) {
                    getJobsDisposable?.dispose()
                    shouldProcessResponse.set(false)
                    getJobsWithDynamicBaseUrl(skip, take, sortBy, countryCode, distance, textSearch,
                            latitude, longitude, postalCode, withFilter, filterPay, filterCity, filterClosest, true, dynamicFilters)
                }
            }
        }
    }

    /**
     * Stores the partner's base URL and authorization in DataManager, turns the screen's dynamic
     * fields into a filters map, and posts one request. Replies go through handleGetJobsResponse.
     * Only KotlinNullPointerException is caught here, and it is logged with empty strings.
     */
    private fun getJobsWithDynamicBaseUrl(
            skip: Int,
            take: Int,
            sortBy: Int,
            countryCode: Int,
            distance: Int?,
            textSearch: String?,
            latitude: Double?,
            longitude: Double?,
            postalCode: Int?,
            withFilter: Boolean,
            filterPay: Int?,
            filterCity: City?,
            filterClosest: Boolean?,
            showRemoteJobs: Boolean?,
            dynamicFilters: List<DynamicField>? = null
    ) {
        try {
            val partner = getMobilePartner()

            // This key string is read back in the check below, and DynamicJSServer may read it as
            // well, so every use must spell it the same way.
            DataManager.putStringValueWithKey(
                    "dyanmic_js_base_url",
                    partner?.partnerInfo?.get("base_url") as String?
            )

            DataManager.putStringValueWithKey(
                    "dynamic_js_auth",
                    partner?.partnerInfo?.get("authorization") as String?
            )

            val filters = (partner?.partnerInfo?.get("filters") as? ArrayList<LinkedTreeMap<String, Any>>)?.map {
                val outputName = it["output_name"] as String
                val type = it["type"] as String
                val attributeId = it["attribute_id"] as Double
                val outputType = it["output_type"] as String
                DynamicJSFilter(
                        output_name = outputName,
                        type = type,
                        attribute_id = attributeId,
                        output_type = outputType
                )
            }

            ConfigInfo.dynamicJSFilters = filters

            // Keys are the partner filters' output_name values. A field with no matching partner
            // filter is stored under a null key.
            val filtersObject = hashMapOf<String?, Any?>()

            /* Set default values for the filters */
            dynamicFilters?.let {
                for (field: DynamicField in it) {
                    /* Omit the radius filter for SHC apps */
                    if (appIsOneOf(AppName.shcweconnect) && field.getName() == "radius") continue

                    val filter = filters?.firstOrNull { filter -> filter.attribute_id?.toInt() == field.getAttributeId() }
                    // A field is sent only when it has a default value. For the SHC app, a weekly
                    // pay of "0" and a contract length of "1" are skipped. A "state" field never
                    // enters the map: its abbreviation goes to currentStateName instead, and an
                    // unknown or empty abbreviation leaves currentStateName unchanged.
                    field.getDefaultTypeValue()?.let {
                        if ((appIsOneOf(AppName.shcweconnect) && (field.getName() == "shc_jsa_weekly_pay" && it.toString() == "0")) ||
                                (appIsOneOf(AppName.shcweconnect) && (field.getName() == "shc_jsa_contract_length" && it.toString() == "1"))) return@let
                        else if (field.getName() == "state") JobSearchUtils.getStateAbbreviation(it.toString())?.ifEmpty { null }?.let { abbrev ->
                            currentStateName = abbrev
                        } ?: return@let
                        else filtersObject[filter?.output_name] = it
                    }
                }
            }

            // Asks for page 1 with 5000 results per page, so the whole result set comes back in
            // one reply. State and municipality come from the current-location fields.
            val model = DynamicJSGetJobsRequestModel(
                    order_id = SessionManager.getInstance().currentUser?.extEmployeeId?.toInt(),
                    latitude = latitude,
                    longitude = longitude,
                    distance = distance,
                    page = 1,
                    results_per_page = 5000,
                    filters = filtersObject,
                    state = currentStateName,
                    municipality = currentCity
            )

            // The search bar is hidden only when the flag is present and false. A missing flag
            // leaves the bar as it is.
            if (partner?.partnerInfo?.get("job_search_bar_enabled") != null && partner?.partnerInfo?.get("job_search_bar_enabled") as Boolean == false) screen?.hideSearchBar()

            // When the partner gave no base URL, nothing is sent, no loading indicator is shown,
            // and the gate stays cleared.
            if (DataManager.stringValueWithKey("dyanmic_js_base_url") != null) {
                screen?.let {
                    it.showBottomSheetLoading()
                    it.setFooterItem(true)
                }
                shouldProcessResponse.set(true)
                // The SHC app goes through Server with the user's auth token and reads results
                // from the reply body. Every other app uses DynamicJSServer with the stored
                // partner authorization and uses the whole body.
                if (appIsOneOf(AppName.shcweconnect)) {
                    getJobsDisposable = Server.getInstance().getShcJobs(UserAuth.getAuthToken(application.applicationContext), model)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ response ->
                                val shcModel = response.body()
                                handleGetJobsResponse(response, shcModel?.results, filterPay, filterCity, filterClosest)
                            }, {
                                it.printStackTrace()
                            })
                } else {
                    getJobsDisposable = DynamicJSServer.getDynamicJSNetworkInterface()?.getJobs(
                            DataManager.stringValueWithKey("dynamic_js_auth"),
                            model)
                            ?.subscribeOn(Schedulers.io())
                            ?.observeOn(AndroidSchedulers.mainThread())
                            ?.subscribe({ response ->
                                handleGetJobsResponse(response, response.body(), filterPay, filterCity, filterClosest)
                            }, {
                                it.printStackTrace()
                            })
                }
            }
        } catch (e: KotlinNullPointerException) {
            Log.d("", "")
        }
    }

    /**
     * Ignores replies that arrive while the gate is cleared. On success, it clears the old list,
     * filters the orders, reorders them, starts geocoding, and refreshes the jobs, the saved
     * search and the city list. On failure, the message depends on whether currentRegion is known.
     */
    private fun handleGetJobsResponse(response: Response<*>, responseBody: DynamicJSGetJobsResponseModel?, filterPay: Int?, filterCity: City?, filterClosest: Boolean?) {
        if (!shouldProcessResponse.get()) return
        if (response.isSuccessful) {
            responseBody?.orders?.let {
                deleteSearchList()
                val filteredList = filterPresenter.filterSearchResult(it, filterPay, filterCity, filterClosest
                        ?: false)

                // sortedBy on a Boolean puts false before true, and both sorts are stable. For [A
                // in current city, B, C in current postal code], the first sort gives [B, C, A]
                // and the second gives [B, A, C], so matching jobs end up last.
                var orderedList = ArrayList(filteredList.sortedBy { job -> job?.municipality == currentCity })
                orderedList = ArrayList(orderedList.sortedBy { job -> job?.postalCode == currentPostalCode })

                // Geocoding starts before loadJobs. The pins and the progressive job lists arrive
                // later from the coroutine.
                startGeocoding(orderedList)
                screen?.loadJobs(orderedList)
                screen?.saveSearch()
                screen?.loadCities(filterPresenter.mapCities(orderedList))
            }
        } else if (currentRegion.isEmpty()) {
            screen?.showMessage("This Location is outside the search boundary. Please open the Filters and choose a different location")
            screen?.showNoResult()
        } else {
            screen?.showMessage(response.message())
        }
    }

    override val isSearchBarEnabled: Boolean get() {
        val partner = getMobilePartner()
        return partner?.partnerInfo?.get("job_search_bar_enabled") as Boolean? ?: true
    }

    override val isSearchBarEnabledLoginSelect: Boolean get() {
        return !appIsOneOf(AppName.staffmark) && isJobSearchEnabled
    }

    fun findMobilePartnerById(id: Int): MobilePartner? {
        return getMobilePartners().firstOrNull { it.partnerId == id }
    }

    private fun getMobilePartners(): List<MobilePartner> {
        return if (Config.getInstance().getSelectedMarketplaceInitialDataResponse() != null) {
            Config.getInstance().selectedMarketplaceInitialDataResponse.mobilePartners
        } else {
            Config.getInstance().defaultInitialDataResponse.mobilePartners
        }
    }

    /**
     * Fetches jobs from TW. When both coordinates are given, the postal code is dropped so the
     * location is sent once. A search text of exactly "All Jobs" is sent as an empty string.
     */
    private fun getTWJobs(
            skip: Int,
            take: Int,
            sortBy: Int,
            countryCode: Int,
            distance: Int?,
            textSearch: String?,
            latitude: Double?,
            longitude: Double?,
            postalCode: Int?,
            withFilter: Boolean
    ) {
        val finalPostalCode = if (latitude != null && longitude != null) null else postalCode
        val finalTextSearch = if (textSearch == "All Jobs") "" else textSearch
        screen?.showBottomSheetLoading()
        TempWorksServer.getInterface()?.getJobs(
                skip,
                take,
                sortBy,
                countryCode,
                distance,
                finalTextSearch,
                latitude,
                longitude,
                finalPostalCode)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({ response ->
                    if (response.isSuccessful) {
                        response.body()?.data?.let { it ->
                            cancel = false
                            deleteSearchList()
                            // Only when withFilter is false are the results geocoded and the city
                            // list rebuilt. The list itself is cleared in both cases.
                            if (!withFilter) {
                                startGeocoding(it as ArrayList<JobSearchItem>)
                                screen?.loadCities(filterPresenter.mapCities(it))
                            }
                        }
                    } else {
                        screen?.showMessage(response.message())
                    }
                    // Runs after both successful and failed responses, but not when the stream
                    // errors.
                    screen?.hideLoading()
                }, {
                    it.printStackTrace()
                })?.addTo(disposeBag)
    }

    /**
     * Builds a BH query from the text, the remote flag, the dynamic filters and a city, then asks
     * for jobs in one marketplace. The results are filtered, reordered the same way as in
     * handleGetJobsResponse, geocoded, and sent to the screen with category and city lists.
     */
    private fun getBHJobs(
            searchText: String,
            withFilter: Boolean,
            filterPay: Int?,
            filterCity: City?,
            filterClosest: Boolean?,
            showRemoteJobs: Boolean,
            extraFilters: List<DynamicField>?,
            distance: Int?,
            filterCurrentLocation: Boolean? = true
    ) {
        screen?.let {
            it.showBottomSheetLoading()
            it.setFooterItem(true)
        }

        // The remote parameter is forced off for one app. The showRemoteJobs argument still
        // decides below whether the distance filter applies.
        val remoteQueryParam: Boolean = when (AppConfig.getAppName(Config.getInstance().appId)) {
            AppName.gqr -> false
            else -> showRemoteJobs
        }

        // An explicit filter city wins. Without one, currentCity is used only when
        // filterCurrentLocation is true, otherwise no city is sent.
        val cityName = filterCity?.name ?: if (filterCurrentLocation == true) currentCity else null

        val query = bhPresenter.createFullQueryString(searchText, remoteQueryParam, extraFilters, cityName)
        // Uses the selected marketplace when its initial data exists, and falls back to the
        // default marketplace otherwise.
        val marketplaces = if (Config.getInstance().selectedMarketplaceInitialDataResponse != null) {
            mapOf("market_place_id" to Config.getInstance().getSelectedMarketplace().getID().toString())
        } else {
            mapOf("market_place_id" to Config.getInstance().getDefaultMarketplace().market_place_id.toString())
        }
        debugPrint("::getBHJobs", LoginSelectPresenter::class.java.simpleName, 7777)

        // The partner's category-filter setting decides which fields the BH request returns.
        val fieldsStr = bhPresenter.createFieldsString(getMobilePartner()?.partnerInfo?.get("job_search_category_filter"))

        BullhornServer.getBullHornRestNetworkInterface().getJobs(marketplaces, query, fieldsStr, 0, 200)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    if (response.isSuccessful) {
                        response.body()?.results?.data?.let { it ->
                            cancel = false
                            deleteSearchList()

                            // When remote jobs are shown, null is passed as the distance so
                            // FilterPresenter does not cut jobs by radius. Otherwise the requested
                            // distance applies.
                            val filteredJobs = if (showRemoteJobs) filterPresenter.filterSearchResult(it, filterPay, filterCity, filterClosest
                                    ?: false, null)
                            else filterPresenter.filterSearchResult(it, filterPay, filterCity, filterClosest
                                    ?: false, distance)

                            var orderedList = ArrayList(filteredJobs.sortedBy { job -> job?.municipality == currentCity })
                            orderedList = ArrayList(orderedList.sortedBy { job -> job?.postalCode == currentPostalCode })
                            startGeocoding(orderedList)
                            screen?.loadJobs(orderedList)
                            screen?.saveSearch()
                            screen?.loadCategories(filterPresenter.mapCategories(orderedList))
                            screen?.loadCities(filterPresenter.mapCities(orderedList))
                        }
                        Log.d("Bullhorn", "success");
                    } else {
                        // Without a known region the failure is shown as a search-boundary problem
                        // with the no-result view. With a region, the server's message is shown
                        // instead.
                        if (currentRegion.isNotEmpty()) {
                            screen?.showMessage(response.message())
                        } else {
                            screen?.showMessage("This Location is outside the search boundary. Please open the Filters and choose a different location")
                            screen?.showNoResult()
                        }
                    }
                }, {
                    it.printStackTrace()
                })?.addTo(disposeBag)
    }

    /**
     * Only one geocoding job is kept; the previous one is cancelled first. A job that has not
     * started is dropped. One already inside loadJobsLocations stops before its next job.
     */
    private fun startGeocoding(orderedList: ArrayList<JobSearchItem>) {
        loadJobsLocation?.cancel()
        loadJobsLocation = loadJobsLocationsObservable(orderedList)
    }

    private fun getERJobs() {
        // Runs only while searchList is empty, so repeated calls after a load do nothing until
        // deleteSearchList or another path empties it.
        if (searchList.isEmpty()) {
            deleteSearchList()
            val marketplaceIds = getMarketplaceIds()

            // One request per marketplace id, joined with zip. zip emits once every request has
            // emitted, and any failing request sends the whole batch to the error handler. An
            // empty id list makes zip complete without emitting.
            marketplaceIds
                    .map { marketplaceId ->
                        val accToken = UserAuth.getAuthToken(application.applicationContext)
                        val params = mapOf("market_place_id" to marketplaceId)
                        Server.getInstance().getERJobs(accToken, params)
                    }
                    .let { requests ->
                        Observable.zip(requests) { it }
                                .subscribeOn(Schedulers.io())
                                .map {
                                    // Each zipped element is the Response from getERJobs, in the
                                    // same order as the requests.
                                    @Suppress("UNCHECKED_CAST")
                                    val response = it.toList() as List<Response<ERJobsearchResults>>

                                    val newItems = getJobSearchItemsFromER(response)

                                    // Runs synchronously on the io thread with the default
                                    // isActive, so startGeocoding cannot cancel this pass. It
                                    // appends geocoded jobs to searchList and pushes pins to the
                                    // screen as it goes.
                                    loadJobsLocations(newItems)
                                    newItems
                                }
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe({ newItems ->
                                    screen?.loadCities(filterPresenter.mapCities(newItems))
                                    // Replaces the list that loadJobsLocations appended to with
                                    // the full converted list, including jobs that got no
                                    // position.
                                    searchList = newItems
                                }, {
                                    it.printStackTrace()
                                }).addTo(disposeBag)
                    }
        }
    }

    /**
     * A logged-in user searches only the first marketplace of the selected marketplace data.
     * Otherwise every marketplace in the default initial data is searched.
     */
    private fun getMarketplaceIds(): List<Int> {
        return mutableListOf<Int>().apply {
            if (UserAuth.isLoggedIn(application.applicationContext)) {
                add(Config.getInstance().selectedMarketplaceInitialDataResponse.market_place_list.first().market_place_id)
            } else {
                Config.getInstance().defaultInitialDataResponse.marketplaces.forEach {
                    add(it.market_place_id)
                }
            }
        }
    }

    /**
     * Converts every result from every successful body to the ER item type. Only results whose
     * department id matches the partner's auto job mapping are kept. A response without a body
     * adds nothing.
     */
    private fun getJobSearchItemsFromER(response: List<Response<ERJobsearchResults>>): ArrayList<JobSearchItem> {
        val jobs = ArrayList<JobSearchItem>()
        response.forEach {
            it.body()?.results?.forEach { res ->
                val converted = res.toModel(JobSearchType.ER)
                if (isMatchingERDepartmentId(res.department?.id?.toString())) {
                    jobs.add(converted)
                }
            }
        }
        return jobs
    }

    /**
     * Looks up the partner named by the "job_search_mobile_partner_id" setting and searches its
     * "auto_job_mapping" list of maps. A match is any map value that is a list containing the code
     * as a number. The code string is turned into a Double because Gson stores JSON numbers as
     * Double, so "12" matches 12.0. With no setting or no partner, the result is false.
     */
    private fun isMatchingERDepartmentId(brandCode: String?): Boolean {
        val appSettings = getAppSettings()

        (appSettings?.get("job_search_mobile_partner_id") as? Double)?.let { job ->
            val partner = findMobilePartnerById(job.toInt())

            partner?.let { mobilePartner ->
                @Suppress("UNCHECKED_CAST")
                (mobilePartner.partnerInfo?.get("auto_job_mapping") as ArrayList<LinkedTreeMap<Any, Any>>).forEach {
                    it.forEach {
                        val yes = (it.value as? ArrayList<*>)?.any { value -> value == brandCode?.toDouble() } == true
                        if (yes) return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Runs an RGS search. With explicit coordinates, it first reverse-geocodes them to find a
     * state code and a postal code, falling back to a forward lookup of the joined address lines.
     * Without coordinates, it uses currentLocation, currentRegion and currentPostalCode directly.
     */
    private fun getRGSJobs(eRecruitId: Int,
                           searchText: String?,
                           latitude: Double?,
                           longitude: Double?) {
        screen?.let {
            it.showBottomSheetLoading()
            it.setFooterItem(false)
        }
        // The literal "All Jobs" means no keyword and is sent as an empty string.
        val finalSearchText = if (searchText == "All Jobs") "" else searchText
        val postalCode = currentPostalCode
        var location: Location? = currentLocation

        // Explicit coordinates replace currentLocation as the point used for distances.
        if (latitude != null && longitude != null) {
            location = Location("")
            location.latitude = latitude
            location.longitude = longitude
            googleGeocoder.getFromLocationAsync(latitude, longitude, INVERSE_GEOCODING_MAX_RESULTS,
                    { list: List<Address> ->
                        val state = list.firstOrNull { it.postalCode != null }
                        // A reverse result with a postal code is used directly: its admin area
                        // becomes the state code, falling back to currentRegion when the name
                        // cannot be converted.
                        if (state == null) {
                            // Joins the lines of the first result that has more than one address
                            // line, each followed by ", ", so two lines "1 Main St" and "Town"
                            // give "1 Main St, Town, ".
                            val address = list.firstOrNull { it.maxAddressLineIndex > 0 }?.let {
                                buildString {
                                    for (i in 0..it.maxAddressLineIndex) {
                                        append(it.getAddressLine(i))
                                        append(", ")
                                    }
                                }
                            }

                            if (address != null) {
                                googleGeocoder.getFromLocationAsync(address, INVERSE_GEOCODING_MAX_RESULTS,
                                        { addressResults: List<Address> ->
                                            val found = addressResults.firstOrNull { it.postalCode != null }
                                            // The state comes from the forward result that has a
                                            // postal code, else from the first reverse result,
                                            // else from currentRegion. The postal code is sent
                                            // only when the forward result had one.
                                            val stateCode = (found ?: list.firstOrNull())?.adminArea?.let {
                                                AddressHelper.convertStateNameToCode(it)
                                            } ?: currentRegion
                                            getRGSJobsAfterGeocoding(stateCode, eRecruitId, location, finalSearchText, found?.postalCode)
                                        },
                                        {
                                            screen?.showNoResult()
                                        })
                            } else getRGSJobsAfterGeocoding(currentRegion, eRecruitId, location, finalSearchText, null)
                        } else {
                            val stateCode = AddressHelper.convertStateNameToCode(state.adminArea)
                                    ?: currentRegion
                            getRGSJobsAfterGeocoding(stateCode, eRecruitId, location, finalSearchText, state.postalCode)
                        }
                    },
                    {
                        screen?.showNoResult()
                        screen?.showMessage("We are validating credentials. Wait a second and try again.")
                    })
        } else {
            // With no explicit coordinates, the stored region and postal code are used, and no
            // geocoding happens.
            getRGSJobsAfterGeocoding(currentRegion, eRecruitId, location, finalSearchText, postalCode)
        }
    }

    /**
     * Sends the RGS search through the proxy and delivers the results to the screen. An empty
     * state means the location could not be tied to a state, so the list is cleared and no request
     * is made.
     */
    internal fun getRGSJobsAfterGeocoding(state: String, eRecruitId: Int, location: Location?, finalSearchText: String?, zip: String?) {
        if (state.isEmpty()) {
            screen?.showNoResult()
            deleteSearchList()
        } else {
            // The distance is fixed at 70 miles whatever the filters say. A null zip is sent as a
            // null postalCode.
            val params = hashMapOf<String, Any?>(
                    "eRecruitId" to eRecruitId,
                    "keywords" to finalSearchText,
                    "postalCode" to zip,
                    "distanceInMiles" to 70,
                    "state" to state
            )

            hashMapOf<String, Any?>(
                    "method" to "POST",
                    "payload" to params,
                    "destination" to "staffmark,prostaff,arna,hunter-hamilton,digital-people,warets,staffmarkdrivers,arna,xpo/Api/WorkN/Job/Search",
                    "marketplace_id" to Config.getInstance().getSelectedMarketplace().market_place_id
            ).apply {
                // The reply is mapped on a new thread. That mapping builds an RGSResult and also
                // assigns searchList there, before the main-thread subscriber runs.
                Server.getInstance().callStaffmarkProxy(UserAuth.getAuthToken(application.applicationContext), this)
                        ?.subscribeOn(Schedulers.io())
                        ?.observeOn(Schedulers.newThread())
                        ?.map { response: Response<*>? ->
                            val result = RGSResult()
                            // Already-applied jobs are removed first, and categories and cities
                            // are taken from what remains. Distances are then calculated in place
                            // on the same list, and searchList receives a brand-code-filtered copy
                            // of it. result.searchList keeps the list before brand filtering, and
                            // that is the list sent to loadDoses.
                            if (response!!.isSuccessful) {
                                result.success = true
                                val searchResult = response.body() as RGSSearchResponse?
                                result.searchList = searchResult?.response?.searchResults?.filterAppliedJobs()?.also {
                                    result.categories = filterPresenter.mapCategories(it)
                                    result.cities = filterPresenter.mapCities(it)
                                }?.let { it as ArrayList<JobSearchItem> }?.also {
                                    val brandCode = Config.getInstance().getBrandCode(application.applicationContext)
                                    rgsPresenter.calculateDistances(location, state, it)
                                    searchList = rgsPresenter.filterByBrandCodes(it, brandCode).toMutableList()
                                }
                            } else {
                                result.message = response.message()
                            }
                            result
                        }
                        ?.observeOn(AndroidSchedulers.mainThread())
                        ?.subscribe({
                            // On success, the screen gets the jobs, categories, cities and a saved
                            // search. On failure, it gets the server message, when present, and
                            // the no-result view.
                            if (it.success) {
                                it.searchList?.let { searchList -> screen?.loadDoses(searchList, false) }
                                screen?.loadCategories(it.categories)
                                screen?.loadCities(it.cities)
                                screen?.saveSearch()
                            } else {
                                it.message?.let { msg -> screen?.showMessage(msg) }
                                screen?.showNoResult()
                            }
                        },
                                {
                                    // A stream error shows the localized job-search error and is
                                    // recorded to Crashlytics.
                                    screen?.showMessage(LanguageManager.getInstance().getString(R.string.job_search_error))
                                    FirebaseCrashlytics.getInstance().recordException(it)
                                })
                        ?.addTo(disposeBag)
            }
        }
    }

    /**
     * Refilters searchList through FilterPresenter, which reports back through the FilterScreen
     * callbacks. Any exception is recorded to Crashlytics and logged, so a failing filter leaves
     * the screen as it was.
     */
    fun filterList(filterPay: Int?,
                   filterCity: City?,
                   filterRadius: Int?,
                   filterClosest: Boolean?,
                   filterCategory: FilterCategory?,
                   eRecruitId: Int?,
                   currentLocation: Location?,
                   filterOnlyQualified: Boolean? = false) {
        try {
            filterPresenter.filterList(filterPay, filterCity, filterRadius, filterClosest, filterCategory, searchList, recountedList, eRecruitId, currentLocation, filterOnlyQualified)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            Log.e("", e.toString())
        }
    }

    /**
     * Applied order ids are stored per employee as strings under "employee.id.<id>". For id "42"
     * with the stored set {"1001"}, the job with orderId 1001 is dropped. With no employee id, the
     * list comes back unchanged.
     */
    private fun List<JobSearchItem>.filterAppliedJobs(): List<JobSearchItem> {
        val userId = UserAuth.getUserEmployeeId(application.applicationContext)
        return if (userId.isNotEmpty()) {
            val appliedJobs = DataManager.stringSetWithKey("employee.id.$userId", emptySet())
            filter { !appliedJobs.contains(it.orderId.toString()) }
        } else this
    }

    /**
     * A synchronous variant that returns the filtered list instead of reporting through callbacks.
     */
    fun returnFilteredList(filterPay: Int?,
                           filterCity: City?,
                           filterRadius: Int?,
                           filterClosest: Boolean?, filterShowRemote: Boolean?,
                           filterCategory: FilterCategory?,
                           eRecruitId: Int?,
                           filterOnlyQualified: Boolean? = null): List<JobSearchItem> = filterPresenter.returnFilteredList(filterPay, filterCity, filterRadius, filterClosest, filterShowRemote, filterCategory, searchList, recountedList, null, eRecruitId, filterOnlyQualified)

    /**
     * The autocomplete suggestions are rebuilt from the titles of the new list before the list is
     * stored.
     */
    override fun changeFilteredList(filteredList: List<JobSearchItem>) {
        screen?.setAutoCompleteItems(filterPresenter.mapTitles(filteredList))
        this.filteredList = filteredList
    }

    override fun setRecountedList(recountedList: MutableList<JobSearchItem>) {
        this.recountedList = recountedList
    }

    override fun changeListByClosest(changedListByClosest: MutableList<JobSearchItem>) {
        screen?.changeListByClosest(changedListByClosest)
    }

    override fun filterList(filteredExternalJobs: MutableList<JobSearchItem>?, markerClicked: Boolean) {
        filteredExternalJobs?.let { screen?.filterList(it, markerClicked) }
    }

    /**
     * Applies the same filtering as returnFilteredList, then keeps only jobs that already have
     * coordinates. A missing title becomes "" and a missing orderId becomes 0 in the pin.
     */
    fun getFilteredLocationFromJobs(filterPay: Int?,
                                    filterCity: City?,
                                    filterRadius: Int?,
                                    filterClosest: Boolean?, filterShowRemote: Boolean?,
                                    filterCategory: FilterCategory?,
                                    eRecruitId: Int?,
                                    filterOnlyQualified: Boolean? = null
    ): List<ExternalJobLocation> {
        val it = filterPresenter.returnFilteredList(filterPay, filterCity, filterRadius, filterClosest, filterShowRemote, filterCategory, searchList, recountedList, null, eRecruitId, filterOnlyQualified)
        return it.mapNotNull {
            val latLng = it.latLong
            if (latLng != null) {
                ExternalJobLocation(
                        latLng,
                        it.jobTitle ?: "",
                        it.orderId ?: 0L,
                        it.distance,
                        it
                )
            } else null
        }
    }

    /**
     * Narrows searchList to the jobs in a tapped cluster. Only the first click of a series saves
     * the full list, so after clicking clusters X and then Y, showAllPois restores the list from
     * before X.
     */
    fun clusterClick(clusteredItems: List<JobSearchItem>) {
        if (!alreadySavedDefaultList) {
            defaultSearchList = searchList.toList()
            alreadySavedDefaultList = true
        }
        searchList.clear()
        searchList.addAll(clusteredItems)
    }

    fun showAllPois() {
        // Does nothing when the snapshot is empty, for example when no cluster was clicked yet.
        // Otherwise it restores the snapshot and lets the next cluster click take a fresh one.
        if (defaultSearchList.isNotEmpty()) {
            searchList.clear()
            searchList.addAll(defaultSearchList)
            alreadySavedDefaultList = false
        }
    }

    override fun clearRecountedList() {
        recountedList.clear()
    }

    fun getHistoryList(): ArrayList<ExternalJobSearchHistory>? {
        return commonPresenter.getHistoryList()
    }

    /**
     * Calculating location for map pins may be slow,
     * so we do it one by one in the background
     * and add to list as soon as we have it
     */
    private fun loadJobsLocationsObservable(externalJobs: List<JobSearchItem>) = CoroutineScope(SupervisorJob() + Dispatchers.Default).launch {
        // Each call gets its own scope with a SupervisorJob on Dispatchers.Default. The Job
        // returned here is what startGeocoding cancels, and isActive reads that coroutine's own
        // state.
        loadJobsLocations(externalJobs) { isActive }
    }

    /**
     * Resolves map coordinates and distance for each job. A cached position keyed by orderId is
     * used first. Otherwise the address text is geocoded synchronously, one result, and the result
     * is cached. A job lands in searchList and externalDoses only when it had a cached position or
     * the geocoder returned a non-null list. Exceptions are caught per item, so one failing
     * address never stops the rest. Once isActive answers false (its job was cancelled), no further
     * job is processed.
     */
    private fun loadJobsLocations(externalJobs: List<JobSearchItem>, isActive: () -> Boolean = { true }) {
        // Pins and jobs collected in this pass. They are sent to the screen progressively for long
        // inputs and once at the end for short ones.
        debugPrint("::loadJobsLocations, current location: $currentLocation", null, 7777)
        val locationList = mutableListOf<ExternalJobLocation>()
        val externalDoses = mutableListOf<JobSearchItem>()
        // The return inside forEachIndexed leaves loadJobsLocations itself, so a cancelled pass
        // also skips the final push for short lists and sends nothing more.
        externalJobs.forEachIndexed { index, doses: JobSearchItem ->
            if (!isActive()) return
            try {
                val place = doses.jobTitle ?: ""
                val id = doses.orderId ?: 0L
                // The cache is consulted only for jobs with an orderId. Jobs without one always go
                // to the geocoder.
                val savedAddress: LatLng? = doses.orderId?.let { geocodeCache.getExternalJobLocation(it) }
                debugPrint("savedAddress: $savedAddress, distance: ${doses.distance}", null, 7777)
                if (savedAddress != null) {
                    // A cached job with a nonzero distance keeps that distance. Otherwise the
                    // distance is recomputed from currentLocation. If countDistance returns null,
                    // the job is still listed but gets no pin.
                    if (doses.distance != null && doses.distance != 0) {
                        debugPrint("ADDED TO LOCATION LIST!!!", null, 7777)
                        doses.latLong = LatLng(savedAddress.latitude, savedAddress.longitude)
                        doses.latLong?.let {
                            locationList.add(ExternalJobLocation(it, place, id, doses.distance, doses))
                        }
                    } else {
                        val location = currentLocation
                        if (location != null) {
                            val distance = mapCalculation.countDistance(LatLng(savedAddress.latitude, savedAddress.longitude),
                                    LatLng(location.latitude, location.longitude))
                            if (distance != null) {
                                doses.distance = distance
                                doses.latLong = LatLng(savedAddress.latitude, savedAddress.longitude)
                                doses.latLong?.let {
                                    locationList.add(ExternalJobLocation(it, place, id, doses.distance, doses))
                                }
                                debugPrint("distance has been set to $distance", null, 7777)
                            } else {
                                debugPrint("countDistance() returning null", null, 7777)
                            }
                        } else {
                            debugPrint("** NOT ** ADDED TO LOCATION LIST!!!", null, 7777)
                            // Without a current location, the cached position is still used and
                            // the pin carries no distance.
                            doses.latLong = savedAddress
                            locationList.add(ExternalJobLocation(savedAddress, place, id, null, doses))
                        }
                    }
                    searchList.add(doses)
                    externalDoses.add(doses)
                } else {
                    val hideAddress = DataManager.configInfo.isSuperHideAddress()
                    // With hide-address on, the street line is left out, so a job in Austin, TX
                    // 78701 gives ", Austin - TX - 78701". A null part appears as the text "null".
                    val addressText = "${if (hideAddress) "" else doses.addressLine1}, ${doses.municipality} - ${doses.region} - ${doses.postalCode}"
                    // A job that arrived with coordinates is listed right away. It is geocoded
                    // only when no distance could be computed for it, that is, when placed stays
                    // false.
                    val hadPosition = doses.latLong != null
                    var placed = false
                    doses.latLong?.let { latLong ->
                        currentLocation?.let { location ->
                            mapCalculation.countDistance(latLong, LatLng(location.latitude, location.longitude))?.let { distance ->
                                locationList.add(ExternalJobLocation(latLong, place, id, distance, doses))
                                doses.latLong = doses.latLong
                                doses.distance = distance
                                placed = true
                            }
                        }
                    }
                    if (hadPosition) {
                        searchList.add(doses)
                        externalDoses.add(doses)
                    }
                    // A job already on the map is not geocoded again.
                    val addresses: List<Address>? = if (placed) null else googleGeocoder.getFromLocationName(addressText, 1)
                    // Null either when the job was already placed or when the geocoder returned
                    // nothing. In both cases no new position is stored.
                    if (addresses != null) {
                        val address = addresses.firstOrNull()
                        if (address != null) {
                            val title = doses.jobTitle ?: ""
                            val orderId = doses.orderId ?: 0L
                            // A zero distance is recomputed from currentLocation. Without a
                            // current location, no pin is added, but the result is still cached
                            // below. A null or nonzero distance keeps its value and gets a pin.
                            if (doses.distance == 0) {
                                currentLocation?.let { location ->
                                    mapCalculation.countDistance(LatLng(address.latitude, address.longitude),
                                            LatLng(location.latitude, location.longitude))?.let { distance ->
                                        doses.latLong = LatLng(address.latitude, address.longitude)
                                        doses.distance = distance
                                        locationList.add(ExternalJobLocation(LatLng(address.latitude, address.longitude), title, orderId, distance, doses))
                                        Log.d("jobsearch", "address lat: ${address.latitude}")
                                    }
                                }
                            } else {
                                doses.latLong = LatLng(address.latitude, address.longitude)
                                locationList.add(ExternalJobLocation(LatLng(address.latitude, address.longitude), title, orderId, doses.distance, doses))
                            }
                            // Only jobs with an orderId are cached, since the cache is keyed by
                            // it.
                            doses.orderId?.let { savedId ->
                                debugPrint("SAVE ADDRESS: $savedId. Remaining items: ${address.latitude - address.longitude})", "FILTER", 7777)
                                geocodeCache.saveExternalJobLocation(savedId, LatLng(address.latitude, address.longitude))
                            }
                        }
                        // Jobs with existing coordinates were listed earlier, so this check stops
                        // them from being added twice.
                        if (!hadPosition) {
                            searchList.add(doses)
                            externalDoses.add(doses)
                        }
                    }
                }
                // Input jobs after this one, which have not been processed yet.
                val theRest: List<JobSearchItem> = externalJobs.drop(index + 1)
                debugPrint("searchList: $searchList", null, 777717)
                debugPrint("externalDoses: $externalDoses", null, 777717)
                debugPrint("theRest: $theRest", null, 777717)
                debugPrint("locationList: $locationList", null, 777717)
                // Progressive delivery for long lists. With more than 40 jobs, partial results go
                // to the screen at every 20th index (when at least two pins exist), and after
                // every item once fewer than 22 remain unprocessed. For 100 jobs that means pushes
                // at indices 0, 20, 40 and 60, then one per item near the end. With 40 or fewer
                // jobs, everything is pushed once after the loop.
                if (externalJobs.size > 40) {
                    if (theRest.size < 22) {
                        screen?.loadDoses(externalDoses, theRest.isNotEmpty())
                        screen?.loadJobsLocation(locationList)
                    } else if ((externalJobs.indexOf(doses) % 20 == 0)) {
                        // Intermediate pushes every 20th index need at least two pins and two
                        // jobs, which avoids sending a near-empty list.
                        if (locationList.size > 1 && externalDoses.size > 1) {
                            screen?.loadDoses(externalDoses, theRest.isNotEmpty())
                            screen?.loadJobsLocation(locationList)
                        }
                    }
                }
            } catch (e: Exception) {
                // A failing job is skipped along with any progressive push for its index, and the
                // loop goes on with the next job.
                e.printStackTrace()
            }
        }
        // Short inputs are sent once after the loop, with the has-more flag false.
        if (externalJobs.size <= 40) {
            screen?.loadDoses(externalDoses, false)
            screen?.loadJobsLocation(locationList)
        }
    }

    /**
     * The map clusters are dropped together with the list, so no pins from the old search remain.
     */
    fun deleteSearchList() {
        searchList.clear()
        screen?.deleteClusters()
    }

    fun clearLists() {
        sameState = listOf()
        differentState = listOf()
        allLoaded = false
    }

    /**
     * Reverse-geocodes the new location synchronously on the caller's thread to update the region,
     * state name, postal code and city. A null location changes only currentLocation. A failing or
     * empty lookup leaves the other fields unchanged.
     */
    fun setCurrentLocation(location: Location?) {
        this.currentLocation = location

        if (location != null) {
            val address = try {
                googleGeocoder.getFromLocation(location.latitude, location.longitude, 1)
            } catch (e: Throwable) {
                e.printStackTrace()
                null
            }
            if (address?.isNotEmpty() == true) {
                val stateCode = AddressHelper.convertStateNameToCode(address[0].adminArea)
                // An admin area that cannot be converted to a state code clears currentRegion and
                // the screen's state, but the postal code and city below are still updated.
                stateCode?.also {
                    currentRegion = stateCode
                    currentStateName = address[0].adminArea
                    bhPresenter.setCurrentRegion(currentRegion, currentStateName)
                } ?: kotlin.run {
                    clearCurrentRegion()
                    screen?.setCurrentState(null)
                }
                currentPostalCode = address[0].postalCode
                currentCity = address[0].locality
                Log.d("7777", "currentCity has been set to: $currentCity")
            }
        }
    }

    /**
     * Geocodes a zip off the main thread, then updates currentLocation, currentPostalCode and
     * currentCity on the main thread. currentRegion is not touched here.
     */
    fun setCurrentLocationByZip(zip: Int, onComplete: () -> Unit) {
        GlobalScope.launch(Dispatchers.Default) {
            val address: List<Address>? = try {
                // A US zip has five digits; the Int has lost any leading zero.
                googleGeocoder.getFromLocationName(zip.toString().padStart(5, '0'), 1)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }

            // Child of the GlobalScope coroutine. onComplete runs on the main thread even when the
            // lookup failed or found nothing, and in that case the fields are unchanged.
            launch(Dispatchers.Main) {
                address?.firstOrNull()?.let {
                    currentLocation = Location("").apply {
                        latitude = it.latitude
                        longitude = it.longitude
                    }
                    currentPostalCode = it.postalCode
                    currentCity = it.locality
                }
                onComplete()
            }
        }
    }

    private fun clearCurrentRegion() {
        currentRegion = ""
    }

    fun submitLogin(user: String, pw: String, context: Context) {
        loginManager?.submitLogin(user, pw, context)
    }

    override fun hideLoading() {
        screen?.hideLoading()
    }

    override fun showLoading() {
        screen?.showLoading()
    }

    override fun showMessage(message: String) {
        screen?.showMessage(message)
    }

    override fun startProviderMainActivity(status: Int, isStaffWorker: Boolean, isFirstLogin: Boolean) {
        screen?.startProviderMainActivity(status, isStaffWorker, isFirstLogin)
    }

    override fun startRequesterMainActivity(parameter: String, list: List<StratusLocation>) {
        screen?.startRequesterMainActivity(parameter, list)
    }

    fun checkForApplyButtonUrl() {
        // The apply URL and the browser flag reach the screen only when the default initial data
        // has an "apply_url" entry.
        if (Config.getInstance().getDefaultInitialDataResponse() != null) {
            val openBrowser: Boolean = ConfigInfo.shouldShowExternalBrowser()
            val generalData = Config.getInstance().getDefaultInitialDataResponse().getGeneralName("apply_url")
            generalData?.also {
                screen?.setApplyButtonUrl(generalData.data_content, openBrowser)
            }
        }
    }

    fun checkForIntercomIntegration(application: Application) {
        val response = Config.getInstance().defaultInitialDataResponse
        // Intercom is set up only when there is at least one mobile partner and exactly one
        // marketplace.
        if (response != null && response.mobilePartners != null && response.mobilePartners.size != 0) {
            if (response.getMarketplaces() != null && response.getMarketplaces().size == 1) {
                for (partner in Config.getInstance().getDefaultInitialDataResponse().mobilePartners) {
                    // Every partner with id 5 initializes Intercom with its own key and app id and
                    // registers an unidentified user, then the screen shows the Intercom button.
                    if (partner.partnerId.toInt() == 5) {
                        val apiKey = partner.partnerInfo?.get("Android_apikey") as String
                        val appId = partner.partnerInfo?.get("Android_appID") as String
                        Intercom.initialize(application, apiKey, appId)
                        @Suppress("DEPRECATION")
                        Intercom.client().registerUnidentifiedUser()
                        screen?.showIntercomButton()
                    }
                }
            }
        }
    }

    /**
     * Searches at the map center once a user-driven camera move has stopped. Each move event
     * reschedules the search, so it runs once the camera has been still for
     * LOCATION_SEARCH_IDLE_DELAY. onMapMove runs on every move event, user-driven or not.
     */
    fun setupOnMapMoveSearch(googleMap: GoogleMap?, getJobsByLocation: (Location) -> Unit, onMapMove: () -> Unit) {
        var cameraMoveByUser = false
        // The no-argument Handler binds to the calling thread's Looper, so this method must be
        // called on a thread that has one, such as the main thread.
        val handler  = Handler()
        val runnable = Runnable {
            googleMap?.cameraPosition?.target?.let { target ->
                getJobsByLocation(Location("").apply {
                    latitude = target.latitude
                    longitude = target.longitude
                })
            }
        }
        // Only moves started by a gesture schedule a search. Camera moves made in code set the
        // flag to false.
        googleMap?.setOnCameraMoveStartedListener {
            cameraMoveByUser = it == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE }
        googleMap?.setOnCameraMoveListener { if (cameraMoveByUser) with(handler) {
            removeCallbacks(runnable)
            postDelayed(runnable, Constants.LOCATION_SEARCH_IDLE_DELAY)
        }
            onMapMove()
        }
    }

    /**
     * Fetches bold jobs with server-side location and keyword parameters. The results are geocoded
     * relative to a reference point, local filters are applied, and the jobs, pins and cities go
     * to the screen.
     */
    fun getBoldJobs(
            city: City?,
            refCity: City?,
            radius: Int?,
            payRate: Int?,
            keyword: String?,
            closest: Boolean,
            showRemote: Boolean,
            allJobs: Boolean = false
    ) {
        debugPrint("::getBoldJobs, called with ${city?.name}, $radius, $payRate", LoginSelectPresenter::class.java.simpleName, 7777)
        screen?.showBottomSheetLoading()
        var queryParams = mutableMapOf<String, Any?>(
                "market_place_id" to Config.getInstance().getSelectedMarketplace().market_place_id,
                "resultsPerPage" to 200
        )
        // A copy made before any filter is added, holding only the marketplace and the page size.
        // allJobs swaps the request over to it.
        val allJobsParams = queryParams.toMap()

        city?.let {
            queryParams["city"] = city.name
            val region = city.region
            val postalCode = city.postalCode
            if (region != null && region.isNotEmpty()) queryParams["state"] = region
            if (postalCode != null && postalCode.isNotEmpty()) queryParams["postalCode"] = postalCode
        }
        radius?.let {
            // The radius is sent only with a postal code. A city without a postal code is sent
            // with no radius.
            if (queryParams.containsKey("postalCode")) queryParams["radius"] = radius
        }
        keyword?.let {
            queryParams["keywords"] = keyword
        }

        val otherLocalFilters = linkedMapOf<String, Any>()
        payRate?.let { otherLocalFilters["payRate"] = it }
        refCity?.let { otherLocalFilters["refCity"] = it }

        // FilterState keeps the map built above. Reassigning queryParams for allJobs does not
        // change it, so applyLocalFilters still sees the city and radius while the request goes
        // out unfiltered.
        val filterState = FilterState(queryParams, showRemote, closest, otherLocalFilters)

        if (allJobs) queryParams = allJobsParams.toMutableMap()

        // Reference point for distance calculation
        val refLatLng: LatLng? = refCity?.coordinates ?: currentLocation?.let {
            LatLng(it.latitude, it.longitude)
        }

        debugPrint("::getBoldJobs, PARAMS: $queryParams", LoginSelectPresenter::class.java.simpleName, 7777)

        debugPrint("::getBoldJobs, FILTER STATE: $filterState", LoginSelectPresenter::class.java.simpleName, 7777)

        // The reply is processed on the computation scheduler. An unsuccessful reply throws and
        // goes to the error handler, and a successful one replaces boldSearchResults.
        Server.getInstance().getBoldJobs(UserAuth.getAuthToken(application), queryParams)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .map { responseDTO ->
                if (!responseDTO.success) throw Exception("getBoldJobs() Request failed")
                else {
                    boldSearchResults = responseDTO.results.jobs
                            .map { it.toSearchItem() }
                    debugPrint("boldSearchResults: ${boldSearchResults.size} items. refCity: $refCity", LoginSelectPresenter::class.java.simpleName, 3333)
                    boldSearchResults
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                // On the main thread, the fetch spinner gives way to a geocoding indicator sized
                // by the job count. Processing then returns to computation.
                screen?.hideLoading()
                screen?.showGeocodingLoading(it.size)
                it
            }
            .observeOn(Schedulers.computation())
            .flatMap { geocoder.calculateLocations(it, refLatLng) }
            .toList()
            .map {
                debugPrint("map ${it.size}", LoginSelectPresenter::class.java.simpleName, 3333)

                // Only jobs with both a position and a distance become pins. toList above waits
                // for every geocoding result.
                val cleanResults = it.filter { item -> item?.latLong != null && item.distance != null }
                val locationList = cleanResults.filterNotNull()
                        .mapNotNull { ExternalJobLocation.createOrNull(it) }
                // The job list is the locally filtered boldSearchResults, while the pins come from
                // the geocoded results.
                Pair(applyLocalFilters(filterState), locationList)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                    { (searchList, locationList) ->
                        debugPrint("filtered ${searchList.size}, ${locationList.size}", LoginSelectPresenter::class.java.simpleName, 3333)
                        screen?.loadJobsLocation(locationList)
                        screen?.loadCities(filterPresenter.mapCities(boldSearchResults))

                        screen?.loadDoses(searchList, false)
                        changeFilteredList(searchList)
                    },
                    {
                        FirebaseCrashlytics.getInstance().recordException(it)
                        it.printStackTrace()
                    }
            )
            .addTo(disposeBag)
    }

    /**
     * Narrows boldSearchResults by radius, pay and keyword, then optionally sorts by distance. It
     * never refetches, so it can be called again with a new FilterState on the same data.
     */
    fun applyLocalFilters(filterState: FilterState): List<JobSearchItem> {
        debugPrint("::applyLocalFilters, LAST FETCH SIZE: ${boldSearchResults.size}, state: $filterState", "Presenter", 7777)
        var finalList = boldSearchResults

        // The radius filter applies only when a city was requested. It takes the query radius
        // first, then a "defaultRadius" local filter. With a radius of 25 and distances 10, 30 and
        // null, only the job at 10 remains.
        if (filterState.queryParameters.containsKey("city")) {
            val radius = filterState.queryParameters["radius"] as? Int ?:
            filterState.otherLocalFilters?.get("defaultRadius") as? Int
            radius?.run {
                finalList = finalList.filter {
                    debugPrint("Radius filter: $radius <<>> ${it.distance}", null, 777789)
                    it.distance != null && it.distance!! <= radius
                }
                debugPrint("RADIUS filter >> value applied: $radius. Remaining items: ${finalList.size}",
                        "Presenter", 7777)
            }
        }

        // Jobs with no pay or a pay of 0.0 are always kept. With payRate 15, jobs at 12.5 are
        // dropped and jobs at 18 are kept.
        filterState.otherLocalFilters?.let {
            (it["payRate"] as? Int)?.let { payRate ->
                finalList = finalList.filter {
                    debugPrint("Pay rate filter: $payRate <<>> ${it.payRate}", null, 7777)
                    (it.payRate == null || it.payRate == 0.0) || (it.payRate!! >= payRate)
                }
            }
        }
        // The keyword filter runs only for three or more characters. It matches the title or
        // description, ignoring case.
        filterState.otherLocalFilters?.let {
            (it["keyword"] as? String)?.let { keyword ->
                if (keyword.length >= 3) {
                    finalList = finalList.filter {
                        debugPrint("Keyword filter: $keyword <<>> ${it.jobTitle}")
                        it.jobDescription?.contains(keyword, ignoreCase = true) == true || it.jobTitle?.contains(keyword, ignoreCase = true) == true
                    }
                }
            }
        }
        // sortedBy places null distances before all others and is stable for equal distances.
        if (filterState.closest) finalList = finalList.sortedBy { it.distance }
        debugPrint("::applyLocalFilters, returning ${finalList.size} items", null, 7777)
        return finalList
    }

    /**
     * Clears only the subscriptions in disposeBag. getJobsDisposable, the geocoding coroutine and
     * the zip lookup keep running, and any result they produce later finds a null screen.
     */
    override fun removeView() {
        screen = null
        disposeBag.clear()
    }
}
