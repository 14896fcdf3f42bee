package com.velvotia.serveturelibrary.jobsearch.view

import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.SeekBar
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterManager
import com.velvotia.serveturelibrary.R
import com.velvotia.serveturelibrary.databinding.JsCustomBottomSheetBinding
import com.velvotia.serveturelibrary.databinding.JsFragmentSearchBinding
import com.velvotia.serveturelibrary.dynamic.model.dynamicFields.DynamicField
import com.velvotia.serveturelibrary.jobsearch.adapter.SearchAdapter
import com.velvotia.serveturelibrary.jobsearch.model.ExternalJobLocation
import com.velvotia.serveturelibrary.jobsearch.model.FilterCategory
import com.velvotia.serveturelibrary.jobsearch.model.FilterType
import com.velvotia.serveturelibrary.jobsearch.model.JobSearchItem
import com.velvotia.serveturelibrary.jobsearch.presenter.LoginSelectPresenter
import com.velvotia.serveturelibrary.jobsearch.screen.JobSearchScreen
import com.velvotia.serveturelibrary.jobsearch.screen.MainSearchScreen
import com.velvotia.serveturelibrary.model.City
import com.velvotia.serveturelibrary.model.response.ConfigInfo
import com.velvotia.serveturelibrary.util.AppName
import com.velvotia.serveturelibrary.util.LanguageManager
import com.velvotia.serveturelibrary.util.LocationUtil
import com.velvotia.serveturelibrary.util.appIsOneOf
import com.velvotia.serveturelibrary.util.asVisibility

/**
 * The job search: results in a list under a map with their pins, and a filter panel (radius,
 * pay, city, category, closest first, remote jobs, address). The host activity owns the search
 * field (handed over through setCustomColors) and implements MainSearchScreen.
 *
 * A search runs around the chosen address, else the default location, else the host's location,
 * else the zip code. Text and address go to the server; the other filters are applied to the
 * loaded results, except for Bold apps, whose search takes them all.
 */
class JobSearchFragment : Fragment(), JobSearchScreen, SearchAdapter.OnListItemInteractionListener {

    //region State

    private var _binding: JsFragmentSearchBinding? = null
    private var _sheet: JsCustomBottomSheetBinding? = null
    private var presenter: LoginSelectPresenter? = null
    private val adapter = SearchAdapter(this, false)

    private var searchField: AutoCompleteTextView? = null
    private var primaryColor = 0
    private var secondaryColor = 0
    private var radiusFillColor = 0
    private var radiusStrokeColor = 0

    private var defaultRadius = DEFAULT_RADIUS
    private var maxRadius = MAX_RADIUS
    private var zipCode = 0
    private var defaultLocation: Location? = null
    private var selectedLocation: Location? = null
    private var searchText = ""

    private var radius: Int = DEFAULT_RADIUS
    private var payFilter: Int? = null
    private var cityFilter: City? = null
    private var categoryFilter: FilterCategory? = null
    private var closest = false
    private var showRemote = false
    private var dynamicFilters: List<DynamicField>? = null

    private var cities: List<City> = emptyList()
    private var categories: List<FilterCategory> = emptyList()
    private var shownJobs: List<JobSearchItem> = emptyList()
    private var pins: List<ExternalJobLocation> = emptyList()
    private var waiting = false

    private var googleMap: GoogleMap? = null
    private var clusterManager: ClusterManager<ExternalJobLocation>? = null
    private var radiusCircle: Circle? = null

    var cityListOpened = false
        private set
    var categoryListOpened = false
        private set
    var filterOpened = false
        private set

    private val host: MainSearchScreen? get() = activity as? MainSearchScreen

    //endregion

    //region Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { if (it.getBoolean(ARG_IS_ZIP_CODE)) zipCode = it.getInt(ARG_ZIP_CODE) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = JsFragmentSearchBinding.inflate(inflater, container, false)
        val sheet = JsCustomBottomSheetBinding.inflate(inflater, binding.containerBottom, true)
        _binding = binding
        _sheet = sheet

        sheet.list.layoutManager = LinearLayoutManager(context)
        sheet.list.adapter = adapter
        sheet.containerFilterHeader.containerFilter.setOnClickListener { openFilter() }
        binding.btnAllPois.setOnClickListener { showAllPois() }
        binding.btnMyLocation.setOnClickListener { searchLocation()?.let { moveCamera(LatLng(it.latitude, it.longitude)) } }

        binding.map.onCreate(savedInstanceState)
        binding.map.getMapAsync { onMapReady(it) }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val presenter = LoginSelectPresenter(requireActivity().application)
        this.presenter = presenter
        presenter.addView(this)
        setUpFilterPanel(presenter)
        if (ConfigInfo.isDynamicJSEnabled() && !presenter.isBold()) presenter.setUpDynamicFilter()
        searchAtLocation()
    }

    override fun onStart() {
        super.onStart()
        _binding?.map?.onStart()
    }

    override fun onResume() {
        super.onResume()
        _binding?.map?.onResume()
    }

    override fun onPause() {
        _binding?.map?.onPause()
        super.onPause()
    }

    override fun onStop() {
        _binding?.map?.onStop()
        super.onStop()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        _binding?.map?.onSaveInstanceState(outState)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        _binding?.map?.onLowMemory()
    }

    override fun onDestroyView() {
        presenter?.removeView()
        presenter = null
        _binding?.map?.onDestroy()
        googleMap = null
        clusterManager = null
        radiusCircle = null
        _sheet = null
        _binding = null
        super.onDestroyView()
    }

    //endregion

    //region Called by the host

    fun setDefaultAndMaxRadius(defaultRadius: Int, maxRadius: Int) {
        this.defaultRadius = defaultRadius
        this.maxRadius = maxRadius
        radius = defaultRadius
    }

    /**
     * Takes over the host's search field: a search runs on its search action and when a
     * suggestion is picked. The colors tint the filter panel and the radius circle on the map.
     */
    fun setCustomColors(searchField: AutoCompleteTextView, primaryColor: Int, secondaryColor: Int, radiusFillColor: Int, radiusStrokeColor: Int) {
        this.searchField = searchField
        this.primaryColor = primaryColor
        this.secondaryColor = secondaryColor
        this.radiusFillColor = radiusFillColor
        this.radiusStrokeColor = radiusStrokeColor
        searchField.setOnEditorActionListener { _, _, _ ->
            filterModified(FilterType.SEARCH_TEXT, searchField.text.toString())
            true
        }
        searchField.onItemClickListener = AdapterView.OnItemClickListener { _, _, _, _ ->
            filterModified(FilterType.SEARCH_TEXT, searchField.text.toString())
        }
    }

    /**
     * 0 means no zip code.
     */
    fun getZipCode(): Int = zipCode

    fun setZipCode(zipCode: Int) {
        this.zipCode = zipCode
    }

    fun setDefaultLocation(location: Location?) {
        defaultLocation = location
    }

    /**
     * The address the user picked; searchText is what the search field holds.
     */
    fun setSelectedPlace(searchText: String, location: Location) {
        this.searchText = searchText
        selectedLocation = location
    }

    /**
     * Searches all jobs again.
     */
    fun clearSearchText() {
        searchField?.text = null
        filterModified(FilterType.SEARCH_TEXT, "")
    }

    /**
     * Back to the default filters. clearAll also forgets the search text, the chosen address and
     * the results.
     */
    fun clearFilters(clearAll: Boolean = false) {
        radius = defaultRadius
        payFilter = null
        cityFilter = null
        categoryFilter = null
        closest = false
        showRemote = false
        if (clearAll) {
            searchText = ""
            selectedLocation = null
            shownJobs = emptyList()
            adapter.submitList(emptyList())
            presenter?.clearRecountedList()
            presenter?.clearLists()
        }
        hideChoices()
        presenter?.let { showFilterValues(it) }
    }

    /**
     * Opens the filter panel, or closes it when open.
     */
    fun openFilter() {
        filterOpened = !filterOpened
        _binding?.popupFilter?.root?.visibility = filterOpened.asVisibility()
        if (!filterOpened) hideChoices()
    }

    fun hideCountryList() {
        if (cityListOpened) hideChoices()
    }

    fun hideCategoryList() {
        if (categoryListOpened) hideChoices()
    }

    /**
     * Drops the running requests and the results.
     */
    fun stopTasks() {
        presenter?.let {
            it.cancel = true
            it.disposeBag.clear()
            it.deleteSearchList()
        }
    }

    /**
     * A filter changed to value: a search text (String), an address (none; setSelectedPlace holds
     * it), a radius or pay rate (Int), a city (City?), a category (FilterCategory?), closest first
     * or remote jobs (Boolean). Text and address search again; other filters are applied to the
     * results.
     */
    fun filterModified(type: FilterType, value: Any?) {
        val presenter = presenter ?: return
        when (type) {
            FilterType.SEARCH_TEXT -> searchText = (value as? String).orEmpty().trim()
            FilterType.SEARCH_ADDRESS -> {}
            FilterType.RADIUS -> radius = (value as? Int) ?: defaultRadius
            FilterType.PAY -> payFilter = (value as? Int)?.takeIf { it > 0 }
            FilterType.CITY -> cityFilter = value as? City
            FilterType.CATEGORY -> categoryFilter = value as? FilterCategory
            FilterType.CLOSEST -> closest = value == true
            FilterType.SHOW_REMOTE -> showRemote = value == true
        }
        showFilterValues(presenter)
        when {
            type == FilterType.SEARCH_TEXT || type == FilterType.SEARCH_ADDRESS -> {
                presenter.clearRecountedList()
                searchAtLocation()
            }
            presenter.isBold() -> search()
            else -> filterResults(presenter)
        }
    }

    //endregion

    //region Searching

    /**
     * The place a search runs around: the chosen address, else the default location, else the
     * host's location.
     */
    private fun searchLocation(): Location? = selectedLocation ?: defaultLocation ?: host?.getMyCurrentLocation()

    private fun searchAtLocation() {
        val presenter = presenter ?: return
        val location = searchLocation()
        when {
            location != null -> {
                presenter.setCurrentLocation(location)
                search()
            }
            zipCode > 0 -> presenter.setCurrentLocationByZip(zipCode) { search() }
            else -> search()
        }
    }

    private fun search() {
        val presenter = presenter ?: return
        searchField?.let { searchText = it.text.toString().trim() }
        // After a zip code lookup the presenter holds the zip's location.
        val location = searchLocation() ?: presenter.currentLocation
        shownJobs = emptyList()
        adapter.submitList(emptyList())
        if (presenter.isBold()) {
            presenter.getBoldJobs(cityFilter, cityFilter, radius, payFilter, searchText.ifEmpty { null }, closest, showRemote,
                    allJobs = searchText.isEmpty() && cityFilter == null)
        } else {
            presenter.getJobs(0, PAGE_SIZE, SORT_BY_DISTANCE, COUNTRY_CODE_US, radius, searchText.ifEmpty { ALL_JOBS },
                    location?.latitude, location?.longitude, zipCode.takeIf { it > 0 }, false, payFilter, cityFilter,
                    closest, showRemote, dynamicFilters, cityFilter == null)
        }
        drawRadius()
    }

    private fun filterResults(presenter: LoginSelectPresenter) {
        presenter.filterList(payFilter, cityFilter, radius, closest, categoryFilter, null, null)
        showPins(presenter.getFilteredLocationFromJobs(payFilter, cityFilter, radius, closest, showRemote, categoryFilter, null))
    }

    private fun showAllPois() {
        val presenter = presenter ?: return
        presenter.showAllPois()
        showList(presenter.searchList.toList())
    }

    //endregion

    //region Filter panel

    private fun setUpFilterPanel(presenter: LoginSelectPresenter) {
        val filter = _binding?.popupFilter ?: return
        filter.root.visibility = View.GONE
        filter.sbRadius.max = maxRadius
        filter.sbPay.max = MAX_PAY
        filter.sbRadius.setOnSeekBarChangeListener(seekBarListener { filterModified(FilterType.RADIUS, it.coerceAtLeast(1)) })
        filter.sbPay.setOnSeekBarChangeListener(seekBarListener { filterModified(FilterType.PAY, it) })
        filter.cbClosest.setOnClickListener { filterModified(FilterType.CLOSEST, filter.cbClosest.isChecked) }
        filter.cbShowRemote.setOnClickListener { filterModified(FilterType.SHOW_REMOTE, filter.cbShowRemote.isChecked) }
        filter.tvCity.setOnClickListener { showChoices(cities = true) }
        filter.tvCategory.setOnClickListener { showChoices(cities = false) }
        filter.tvAddress.setOnClickListener { host?.startPlacesActivity() }
        filter.btnApplyFilter.setOnClickListener { openFilter() }
        filter.lvChoices.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            // Position 0 is "all" and clears the filter.
            if (cityListOpened) filterModified(FilterType.CITY, cities.getOrNull(position - 1))
            else filterModified(FilterType.CATEGORY, categories.getOrNull(position - 1))
            hideChoices()
        }

        filter.tvPay.visibility = presenter.isShowPayenabledEnabled().asVisibility()
        filter.sbPay.visibility = presenter.isShowPayenabledEnabled().asVisibility()
        filter.tvCity.visibility = presenter.isShowCityEnabled().asVisibility()
        filter.tvCategory.visibility = presenter.isCategoryEnabled().asVisibility()
        filter.cbClosest.visibility = presenter.isShowClosestEnabled().asVisibility()
        filter.cbShowRemote.visibility = presenter.isShowRemoteVisible().asVisibility()
        filter.tvAddress.visibility = presenter.isSearchAddress().asVisibility()
        filter.btnApplyFilter.setBackgroundColor(primaryColor)
        filter.tvAddress.setTextColor(secondaryColor)
        showFilterValues(presenter)
    }

    private fun showFilterValues(presenter: LoginSelectPresenter) {
        val filter = _binding?.popupFilter ?: return
        filter.sbRadius.progress = radius
        filter.tvRadius.text = "$radius mi"
        filter.sbPay.progress = payFilter ?: 0
        filter.tvPay.text = payFilter?.let { "$$it/hr" } ?: ""
        filter.cbClosest.isChecked = closest
        filter.cbShowRemote.isChecked = showRemote
        filter.tvCity.text = cityFilter?.let { listOfNotNull(it.name, it.region).joinToString(", ") } ?: ""
        filter.tvCategory.text = categoryFilter?.name ?: ""
        _sheet?.containerFilterHeader?.tvMiles?.text = if (presenter.isBold() && cityFilter == null) "" else "$radius mi"
    }

    /**
     * Lists the cities (or categories) of the results, after an "all" entry that clears the
     * filter.
     */
    private fun showChoices(cities: Boolean) {
        val filter = _binding?.popupFilter ?: return
        val all = LanguageManager.getInstance().getString(R.string.all_jobs_placeholder)
        val names = if (cities) this.cities.map { listOfNotNull(it.name, it.region).joinToString(", ") }
        else categories.map { it.name.orEmpty() }
        filter.lvChoices.adapter = ArrayAdapter(filter.root.context, android.R.layout.simple_list_item_1, listOf(all) + names)
        filter.lvChoices.visibility = View.VISIBLE
        cityListOpened = cities
        categoryListOpened = !cities
    }

    private fun hideChoices() {
        _binding?.popupFilter?.lvChoices?.visibility = View.GONE
        cityListOpened = false
        categoryListOpened = false
    }

    private fun seekBarListener(onChosen: (Int) -> Unit) = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}

        override fun onStartTrackingTouch(seekBar: SeekBar) {}

        override fun onStopTrackingTouch(seekBar: SeekBar) = onChosen(seekBar.progress)
    }

    //endregion

    //region Map

    private fun onMapReady(map: GoogleMap) {
        googleMap = map
        val manager = ClusterManager<ExternalJobLocation>(requireContext(), map)
        clusterManager = manager
        map.setOnMarkerClickListener(manager)
        manager.setOnClusterItemClickListener { item ->
            host?.startJobSearchDetailsActivity(item.job)
            true
        }
        manager.setOnClusterClickListener { cluster ->
            val jobs = cluster.items.map { it.job }
            presenter?.clusterClick(jobs)
            showList(jobs)
            true
        }
        map.setOnCameraIdleListener(manager)
        // staffmark searches again where the user moves the map.
        if (appIsOneOf(AppName.staffmark)) {
            presenter?.setupOnMapMoveSearch(map, { location ->
                selectedLocation = location
                filterModified(FilterType.SEARCH_ADDRESS, null)
            }, {})
        }
        if (context?.let { LocationUtil.checkLocationPermission(it) } == true) {
            @Suppress("MissingPermission")
            map.isMyLocationEnabled = true
        }
        searchLocation()?.let { moveCamera(LatLng(it.latitude, it.longitude)) }
        manager.addItems(pins)
        manager.cluster()
        drawRadius()
    }

    private fun showPins(locations: List<ExternalJobLocation>) {
        pins = locations
        clusterManager?.let {
            it.clearItems()
            it.addItems(locations)
            it.cluster()
        }
    }

    private fun moveCamera(latLng: LatLng) {
        googleMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, MAP_ZOOM))
    }

    /**
     * The search radius around the search location.
     */
    private fun drawRadius() {
        val map = googleMap ?: return
        radiusCircle?.remove()
        radiusCircle = searchLocation()?.let {
            map.addCircle(CircleOptions()
                    .center(LatLng(it.latitude, it.longitude))
                    .radius(LocationUtil.mileToMeter(radius.toDouble()))
                    .fillColor(radiusFillColor)
                    .strokeColor(radiusStrokeColor))
        }
    }

    //endregion

    //region JobSearchScreen

    private fun showList(jobs: List<JobSearchItem>) {
        val sheet = _sheet ?: return
        waiting = false
        shownJobs = jobs
        adapter.submitList(jobs.toList())
        sheet.list.visibility = View.VISIBLE
        sheet.tvNoResult.visibility = View.GONE
        sheet.containerFilterHeader.tvJobFound.text = "${jobs.size} jobs"
    }

    private fun showWait() {
        val sheet = _sheet ?: return
        waiting = true
        sheet.tvNoResult.text = LanguageManager.getInstance().getString(R.string.js_wait)
        sheet.tvNoResult.visibility = View.VISIBLE
    }

    override fun showLoading() = showWait()

    override fun showBottomSheetLoading() = showWait()

    override fun showGeocodingLoading(size: Int?) = showWait()

    /**
     * Hides the wait text; a no-result text stays.
     */
    override fun hideLoading() {
        if (waiting) _sheet?.tvNoResult?.visibility = View.GONE
        waiting = false
    }

    override fun showNoResult() {
        val sheet = _sheet ?: return
        waiting = false
        shownJobs = emptyList()
        adapter.submitList(emptyList())
        sheet.list.visibility = View.GONE
        sheet.tvNoResult.text = LanguageManager.getInstance().getString(R.string.login_select_no_result)
        sheet.tvNoResult.visibility = View.VISIBLE
        sheet.containerFilterHeader.tvJobFound.text = "0 jobs"
    }

    override fun showMessage(message: String) {
        context?.let { Toast.makeText(it, message, Toast.LENGTH_LONG).show() }
    }

    override fun loadJobs(externalJobs: List<JobSearchItem>?) {
        showList(externalJobs.orEmpty())
    }

    /**
     * stillLoad is true while more jobs are being located. The presenter locates them off the
     * main thread, so this and the pins below are shown on it. The jobs with a position are pinned
     * here too: the staffmark search sends its located jobs only through this.
     */
    override fun loadDoses(externalJobs: List<JobSearchItem>, stillLoad: Boolean) {
        val jobs = externalJobs.toList()
        activity?.runOnUiThread {
            if (jobs.isEmpty() && !stillLoad) showNoResult() else showList(jobs)
            showPins(jobs.mapNotNull { ExternalJobLocation.createOrNull(it) })
        }
    }

    override fun loadJobsLocation(totalLocationList: List<ExternalJobLocation>) {
        val locations = totalLocationList.toList()
        activity?.runOnUiThread { showPins(locations) }
    }

    override fun loadCities(cities: MutableList<City>?) {
        this.cities = cities.orEmpty()
    }

    override fun loadCategories(categories: MutableList<FilterCategory>?) {
        this.categories = categories.orEmpty()
    }

    override fun changeListByClosest(changedListByClosest: List<JobSearchItem>) {
        showList(changedListByClosest)
    }

    override fun filterList(filteredExternalJobs: List<JobSearchItem>, markerClicked: Boolean) {
        showList(filteredExternalJobs)
    }

    override fun deleteClusters() {
        showPins(emptyList())
    }

    override fun saveSearch() {
        presenter?.saveSearch(searchText)
    }

    override fun setFooterItem(isFooterNeeded: Boolean) {
        adapter.setFooterItem(isFooterNeeded)
    }

    override fun setupDynamicFilters(dynamicList: List<DynamicField>) {
        dynamicFilters = dynamicList
    }

    /**
     * The host activity opens the apply URL; the list footer asks it to through startApplyProcess.
     */
    override fun setApplyButtonUrl(applyUrl: String, applyExternalBrowser: Boolean) {
    }

    override fun setAutoCompleteItems(items: List<String>) {
        host?.setSkillList(items)
    }

    override fun hideSearchBar() {
        host?.hideSearchBar()
    }

    //endregion

    //region List

    override fun onListItemInteractionListener(item: JobSearchItem) {
        host?.startJobSearchDetailsActivity(item)
    }

    override fun startApplyProcess() {
        (activity as? SearchAdapter.OnListItemInteractionListener)?.startApplyProcess()
    }

    //endregion

    companion object {
        const val ARG_ZIP_CODE = "zipcode"
        const val ARG_IS_ZIP_CODE = "iszipcode"

        /**
         * What an empty search sends; the back-ends read it as "every job".
         */
        private const val ALL_JOBS = "All Jobs"
        private const val DEFAULT_RADIUS = 30
        private const val MAX_RADIUS = 70
        private const val MAX_PAY = 100
        private const val PAGE_SIZE = 200
        private const val SORT_BY_DISTANCE = 0

        /**
         * ISO 3166-1 numeric code of the United States.
         */
        private const val COUNTRY_CODE_US = 840
        private const val MAP_ZOOM = 9f
    }
}
