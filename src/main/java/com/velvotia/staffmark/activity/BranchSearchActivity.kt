/*
 * Shows nearby branches as clustered markers on a map and as a list in a bottom sheet, and opens a
 * details sheet for one chosen branch. A search starts from one of several sources: a location
 * passed in the intent, the last known device location, a granted permission, an autocomplete
 * place, a zip code dialog or, for staffmark, the map centre after the user pans. Each source
 * stores currentLocation, passes it to the presenter and asks for branches, and the presenter
 * answers through loadBranchList. The map arrives asynchronously, so until loadMap runs googleMap
 * and clusterManager are null and any map work is skipped. Selection state is shared between
 * selectedBranchLocation, the isClicked flag on the presenter's list entries and the marker icons.
 */
package com.velvotia.staffmark.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.BitmapDrawable
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.TypedValue
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import com.velvotia.serveturelibrary.accessories.BaseActivity
import com.velvotia.serveturelibrary.databinding.JsDialogZipCodeBinding
import com.velvotia.serveturelibrary.jobsearch.adapter.BranchAdapter
import com.velvotia.serveturelibrary.jobsearch.model.BranchLocation
import com.velvotia.serveturelibrary.jobsearch.model.rgs.RGSBranch
import com.velvotia.serveturelibrary.jobsearch.presenter.BranchPresenter
import com.velvotia.serveturelibrary.jobsearch.screen.BranchScreen
import com.velvotia.serveturelibrary.jobsearch.util.JobSearchUtils
import com.velvotia.serveturelibrary.model.Request
import com.velvotia.serveturelibrary.util.AppName
import com.velvotia.serveturelibrary.util.Constants
import com.velvotia.serveturelibrary.util.LanguageManager
import com.velvotia.serveturelibrary.util.LocationUtil
import com.velvotia.serveturelibrary.util.appIsOneOf
import com.velvotia.serveturelibrary.util.permissionGranted
import com.velvotia.serveturelibrary.util.visibleIf
import com.velvotia.staffmark.R
import com.velvotia.staffmark.databinding.ActivityBranchSearchBinding

import java.util.Arrays

/**
 * Acts as the presenter's BranchScreen, and also receives Google API client callbacks, cluster and
 * marker taps, button clicks and list-row taps from BranchAdapter.
 */
class BranchSearchActivity : BaseActivity(), GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, ClusterManager.OnClusterItemClickListener<BranchLocation>,
        ClusterManager.OnClusterClickListener<BranchLocation>, View.OnClickListener, BranchScreen, BranchAdapter.OnListItemInteractionListener {
    override fun startJobDetailsActivity(request: Request) {
    }

    override fun hideLoadingBar() {
        TODO("not implemented")
    }

    override fun showLoadingBar() {
        TODO("not implemented")
    }


    private val TAG = "BranchSearchActivity"
    /**
     * Matched in onRequestPermissionsResult to recognise the answer to the location permission
     * request made once the map is ready.
     */
    private val LOCATION_PERMISSION_REQUEST = 1
    /**
     * Matched in onActivityResult to pick out the place returned by the autocomplete screen opened
     * in openAddressSearch.
     */
    private val AUTOCOMPLETE_REQUEST_CODE = 101
    private var googleApiClient: GoogleApiClient? = null
    /**
     * Centre of the current search. Every source that changes it also hands it to the presenter
     * through setCurrentLocation before a coordinate search.
     */
    var currentLocation: Location? = null

    private var googleMap: GoogleMap? = null
    private var clusterManager: ClusterManager<BranchLocation>? = null
    private var sheetBehavior: BottomSheetBehavior<View>? = null
    private var sheetBehaviorDetails: BottomSheetBehavior<View>? = null
    private lateinit var binding: ActivityBranchSearchBinding
    private lateinit var fusedLocationClient : FusedLocationProviderClient
    private var adapter: BranchAdapter? = null
    private var renderer: CustomRenderer? = null
    /**
     * Keeps the shown zip dialog so that a later permission grant can dismiss it.
     */
    private var zipDialogBuilder: AlertDialog? = null
    /**
     * Branch whose marker shows the checked icon. startNavigation reads it, and setPoiUnselected
     * clears it.
     */
    private var selectedBranchLocation : BranchLocation? = null
    /**
     * Only one search circle exists at a time, because drawCircle removes this one before adding
     * the next.
     */
    private var circle: Circle? = null
    /**
     * Assigned only in setupOnMapMoveSearch, which runs only for staffmark.
     */
    private lateinit var mapMoveDelayHandler: Handler
    /**
     * True while the details sheet is visible. It decides what back presses and list taps do.
     */
    private var isDetailsShown: Boolean = false
    /**
     * Search radius in miles. It is sent with every presenter search, and drawCircle turns it into
     * metres, so 50 becomes 50 × 1609.34 = 80467 m.
     */
    var radius = 50
    var presenter: BranchPresenter? = null


    private val minnesotaLat: Double = 46.729553
    private val minnesotaLong: Double = -94.685898
    private val bostonLat: Double = 42.360081
    private val bostonLong: Double = -71.058884

    private val atlantaLat: Double = 33.748997
    private val atlantaLong: Double = -84.387985
    private val testLat: Double = atlantaLat
    private val testLong: Double = atlantaLong


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBranchSearchBinding.inflate(layoutInflater)

        setContentView(binding.root)
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
        presenter = BranchPresenter(this)
        presenter?.addView(this)
        // A location supplied by the caller is used first. onConnected then skips the
        // last-known-location lookup because currentLocation is already set.
        if (intent.hasExtra("current_location")) {
            currentLocation = intent.getParcelableExtra("current_location")
            presenter?.setCurrentLocation(currentLocation)
        }

        // Connecting leads to onConnected, which starts the first branch search.
        buildGoogleApiClient()
        googleApiClient?.connect()
        // The MapView needs the activity's lifecycle passed on by hand. It is resumed here
        // straight away, and again in onResume.
        binding.map.onCreate(savedInstanceState)

        binding.map.onResume()

        // Runs later, once the map is ready. Searches that finish before this have no cluster
        // manager to draw into.
        binding.map.getMapAsync { _googleMap ->
            googleMap = _googleMap
            // If permission is missing it is requested here, and the answer arrives in
            // onRequestPermissionsResult.
            if(!permissionGranted(this,"android.permission.ACCESS_FINE_LOCATION")){
                ActivityCompat.requestPermissions(this, arrayOf("android.permission.ACCESS_FINE_LOCATION"), LOCATION_PERMISSION_REQUEST)
            }
            if (appIsOneOf(AppName.staffmark)) {
                // For staffmark, each new centre the user pans to becomes the search location and
                // starts a new coordinate search.
                setupOnMapMoveSearch(googleMap) { location ->
                    currentLocation = location
                    presenter?.getBranchesByCoordinates(radius, location)
                }
            }
            // Must come after googleMap is assigned, because loadMap builds the cluster manager
            // and renderer on it.
            loadMap()
        }

        // A failure to initialise the maps library is only printed, and setup goes on.
        try {
            MapsInitializer.initialize(this.applicationContext)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        sheetBehavior = BottomSheetBehavior.from(binding.bottomSheet.root)
        sheetBehaviorDetails = BottomSheetBehavior.from(binding.bottomSheetDetails.root)

        // Dragging the list sheet brings back the my-location and all-branches buttons.
        sheetBehavior?.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    binding.btnMyLocation.visibility = View.VISIBLE
                    binding.btnAllPois.visibility = View.VISIBLE
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        })

        // Any drag on the details sheet snaps it back to collapsed, so the user cannot move it.
        sheetBehaviorDetails?.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    sheetBehaviorDetails?.state = BottomSheetBehavior.STATE_COLLAPSED
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        })

        // The adapter reports row taps back through onListItemInteractionListener.
        adapter = BranchAdapter(this)
        binding.bottomSheet.list.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.bottomSheet.list.adapter = adapter

        // All of these clicks go to onClick, which picks the action by view id.
        binding.btnBack.setOnClickListener(this)
        binding.btnMyLocation.setOnClickListener(this)
        binding.bottomSheetDetails.tvClose.setOnClickListener(this)
        binding.bottomSheetDetails.containerGo.setOnClickListener(this)
        binding.btnAllPois.setOnClickListener(this)
        binding.containerAddressSearch.setOnClickListener(this)

        // Only staffmark shows the all-branches button from the start. Other apps show it only
        // after the list sheet is dragged.
        if (appIsOneOf(AppName.staffmark)) {
            binding.btnAllPois.visibility = View.VISIBLE
        }
    }

    @Synchronized
    private fun buildGoogleApiClient() {
        googleApiClient = GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API).build()
    }

    /* Location Permission callback */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // getOrNull(0) treats an empty result array, such as from a cancelled request, as not
        // granted.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == LOCATION_PERMISSION_REQUEST) {
            if (grantResults.getOrNull(0) == PERMISSION_GRANTED) {
                // permission granted and no location known yet: take the last known one and load branches
                if(currentLocation == null) {
                    currentLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient)
                    presenter?.setCurrentLocation(currentLocation)
                    // No location is passed here; the search relies on the location handed to the
                    // presenter on the line before.
                    presenter?.getBranchesByCoordinates(radius)
                    // Closes the zip code dialog if it is open, because a coordinate search is now
                    // under way.
                    zipDialogBuilder?.dismiss()
                }
            }
        }
    }

    /**
     * Debounces pans into searches. previousCenter and cameraMoveByUser live in the listener
     * closures. Each camera move during a gesture reposts the runnable, so the search runs once,
     * Constants.LOCATION_SEARCH_IDLE_DELAY after the last move.
     */
    private fun setupOnMapMoveSearch(googleMap: GoogleMap?, onLocationChanged: (Location) -> Unit) {
        var previousCenter: LatLng? = null
        var cameraMoveByUser = false

        mapMoveDelayHandler = Handler(Looper.getMainLooper())
        val runnable = Runnable {
            val center = googleMap?.cameraPosition?.target
            // Skips the search when the camera settles on the same centre as the last search.
            if (center != null && previousCenter != center) {
                previousCenter = center
                // The provider name is left empty; the Location only carries the coordinates.
                val location = Location("")
                location.longitude = center.longitude
                location.latitude = center.latitude
                onLocationChanged.invoke(location)
            }
        }

        // Only gesture moves are counted. Camera animations started by the code, such as after
        // results load, do not start another search.
        googleMap?.setOnCameraMoveStartedListener { reason ->
            cameraMoveByUser = reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE
        }

        googleMap?.setOnCameraMoveListener {
            if (cameraMoveByUser) {
                mapMoveDelayHandler.removeCallbacks(runnable)
                mapMoveDelayHandler.postDelayed(runnable, Constants.LOCATION_SEARCH_IDLE_DELAY)
            }
        }
    }

    /**
     * Replaces the search circle with a new one centred on the given point, sized from radius.
     */
    private fun drawCircle(latitude: Double, longitude: Double) {
        val colorValue = ContextCompat.getColor(context, R.color.primary)
        val alpha = 30
        // Keeps the RGB of the primary colour and sets alpha to 30 of 255. The fill is faint, and
        // the stroke uses the opaque colour.
        val opacityValue = Color.argb(alpha, colorValue shr 16 and 0xFF, colorValue shr 8 and 0xFF, colorValue and 0xFF)
        val circleOptions = CircleOptions()
                .center(LatLng(latitude, longitude))
                .radius(radius * 1609.34)
                .strokeWidth(1f)
                .strokeColor(colorValue)
                .fillColor(opacityValue)
        circle?.remove()
        circle = googleMap?.addCircle(circleOptions)
    }

    /**
     * Does nothing until both the map and a location exist. Staffmark zooms to 8 and draws the
     * radius circle, while other apps zoom to 16 with no circle.
     */
    private fun moveToUserLocation(){
        if(googleMap == null || currentLocation == null){
            return
        }
        if (appIsOneOf(AppName.staffmark)) {
            animateCameraWithZoom(LatLng(currentLocation!!.latitude, currentLocation!!.longitude),8f, true )
        } else {
            animateCameraWithZoom(LatLng(currentLocation!!.latitude, currentLocation!!.longitude), 16f)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_back -> onBackPressed()
            R.id.btn_my_location -> moveToUserLocation()
            R.id.btn_all_pois -> showAllPoi(presenter?.currentLocationList)
            R.id.container_address_search -> openAddressSearch()
            R.id.tv_close -> hideDetails()
            R.id.container_go -> startNavigation()
        }
    }

    /**
     * The last location arrives asynchronously, so the search on the next step is sent before the
     * listener can set a location. That first search uses whatever location the presenter already
     * holds.
     */
    override fun onConnected(bundle: Bundle?) {
        if(currentLocation == null) {
            fusedLocationClient.lastLocation.addOnSuccessListener {
                if (it != null) {
                    currentLocation = it
                    presenter?.setCurrentLocation(currentLocation)
                }
            }
        }
        presenter?.getBranchesByCoordinates(radius)

        // Moves the camera only when a location was already known at connect time, for example
        // from the intent.
        if (currentLocation != null) {
            if(LocationUtil.checkLocationPermission(this)){
                goToCurrentLocation()
            }
        }
    }

    private fun openAddressSearch() {
        // Asks for coordinates along with the name and address, because onActivityResult needs
        // latLng for the search.
        val fields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG, Place.Field.ADDRESS, Place.Field.ADDRESS_COMPONENTS)

        val intent = Autocomplete.IntentBuilder(AutocompleteActivityMode.OVERLAY, fields)
                .build(this)
        startActivityForResult(intent, AUTOCOMPLETE_REQUEST_CODE)
    }

    private fun loadMap(){
        // The cluster manager receives marker taps and camera-idle events. It re-clusters when the
        // camera stops, and it routes taps to onClusterClick and onClusterItemClick.
        clusterManager = ClusterManager(this.context, googleMap)
        googleMap?.let {
            renderer = CustomRenderer(this, it, clusterManager)
            clusterManager?.renderer = renderer
        }

        clusterManager?.setOnClusterClickListener(this)
        clusterManager?.setOnClusterItemClickListener(this)

        googleMap?.setOnMarkerClickListener(clusterManager)
        googleMap?.setOnCameraIdleListener(clusterManager)

        // Tapping empty map closes the details sheet.
        googleMap?.setOnMapClickListener { hideDetails() }
    }

    /**
     * Both paths pass the lists to the adapter and the markers, so old results are cleared even
     * when the new list is empty. An empty result also shows the no-result text and expands the
     * sheet.
     */
    override fun loadBranchList(branchList: ArrayList<RGSBranch>, branchLocationList: ArrayList<BranchLocation>) {
        if(!branchList.isEmpty()){
            adapter?.setList(branchList)
            showLocations(branchLocationList)
            binding.bottomSheet.tvNoResult.visibility = View.GONE
            binding.bottomSheet.list.visibility = View.VISIBLE
        } else {
            showNoResult()
            adapter?.setList(branchList)
            showLocations(branchLocationList)
        }
    }

    /**
     * Replaces all markers rather than adding to them. Staffmark centres on the search point at
     * zoom 8 with the circle, while other apps fit the camera to every branch.
     */
    private fun showLocations(branchList: ArrayList<BranchLocation>){
        clusterManager?.clearItems()
        clusterManager?.addItems(branchList)
        clusterManager?.cluster()
        if (appIsOneOf(AppName.staffmark)) {
            if (currentLocation != null) {
                animateCameraWithZoom(LatLng(currentLocation!!.latitude, currentLocation!!.longitude), 8f, true)
            }
        } else {
            showAllPoi(branchList)
        }
    }

    private fun showNoResult(){
        binding.bottomSheet.tvNoResult.visibility = View.VISIBLE
        binding.bottomSheet.tvNoResult.text = getString(R.string.login_select_no_result)
        binding.bottomSheet.list.visibility = View.GONE
        sheetBehavior?.state= BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * The circle is drawn only for staffmark, and only when the caller marks the move as a search.
     */
    private fun animateCameraWithZoom(latLng: LatLng?, zoomLevel: Float, forSearch: Boolean = false) {
        if (appIsOneOf(AppName.staffmark) && forSearch && latLng != null) {
            drawCircle(latLng.latitude, latLng.longitude)
        }
        googleMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel))
    }

    override fun hideLoading() {
        // loadingDialog comes from BaseActivity.
        loadingDialog?.dismiss()
    }

    override fun showLoading() {
        loadingDialog?.show()
    }

    override fun showMessage(message: String) {
        android.widget.Toast.makeText(this, message, android.widget.Toast.LENGTH_LONG).show()
    }

    /**
     * The local binding belongs to the dialog layout and hides the activity's binding inside this
     * method. Cancel shows a hint and leaves the screen. OK starts a postal-code search only when
     * text was entered.
     */
    override fun showZipCodeDialog(){
        val binding =  JsDialogZipCodeBinding.inflate(layoutInflater)
        val zipBuilder = AlertDialog.Builder(this)
                .setTitle(LanguageManager.getInstance().getString(R.string.zip_postal_code))
                .setNegativeButton(android.R.string.cancel) { dialog, _ ->
                    android.widget.Toast.makeText(this,
                        LanguageManager.getInstance().getString(R.string.js_tw_zip), android.widget.Toast.LENGTH_LONG).show()
                    dialog.dismiss()
                    onBackPressed()
                }
                .setPositiveButton(LanguageManager.getInstance().getString(R.string.alert_popup_OK)) { dialog, _ ->
                    if(binding.etZipCode.text.toString().isNotEmpty()) {
                        presenter?.setPostalCode(binding.etZipCode.text.toString())
                        presenter?.getBranchesByPostalCode(radius)
                    }
                    else {
                        android.widget.Toast.makeText(this,
                            LanguageManager.getInstance().getString(R.string.js_tw_zip), android.widget.Toast.LENGTH_LONG).show()
                        dialog.dismiss()
                    }
                    JobSearchUtils.hideKeyboard(binding.etZipCode, this)
            }
            .setView(binding.root)
        // Kept so that onRequestPermissionsResult can dismiss the dialog after permission is
        // granted.
        zipDialogBuilder = zipBuilder.show()
    }

    /**
     * Returning true consumes the tap, so the map's own marker tap handling does not run after
     * selection and details.
     */
    override fun onClusterItemClick(branchLocation: BranchLocation?): Boolean {
        setPoiSelected(branchLocation)
        showDetails(branchLocation?.item)
        return true
    }

    private fun startNavigation() {
        // The destination comes from selectedBranchLocation, which setPoiSelected sets when a
        // branch is shown. The URI is opened by whatever app handles ACTION_VIEW.
        val gmmIntentUri = Uri.parse("http://maps.google.com/maps?daddr=" + selectedBranchLocation?.latLng?.latitude + "," + selectedBranchLocation?.latLng?.longitude)
        val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
        startActivity(mapIntent)
    }

    // Draws branch markers with custom icons; only groups of more than one branch are clustered
    class CustomRenderer(val context: Context, map: GoogleMap, clusterManager: ClusterManager<BranchLocation>?) : DefaultClusterRenderer<BranchLocation>(context, map, clusterManager) {

        /**
         * A group of two or more branches becomes a cluster bubble, and a single branch is always
         * a plain marker.
         */
        override fun shouldRenderAsCluster(cluster: Cluster<BranchLocation>?): Boolean { return cluster!!.size > 1 }

        /**
         * Every cluster size gets the same colour.
         */
        override fun getColor(clusterSize: Int): Int {
            return Color.parseColor("#00aeef")
        }

        /**
         * Runs each time a marker is created after reclustering. The icon is chosen from
         * isClicked, so a selected branch keeps its checked icon.
         */
        override fun onClusterItemRendered(clusterItem: BranchLocation?, marker: Marker?) {
            if(clusterItem != null){
                if(clusterItem.isClicked){
                    setCustomMarkerIcon(R.drawable.poi_chekced, context, marker)
                } else {
                    setCustomMarkerIcon(R.drawable.poi_branch, context, marker)
                }
            }
            super.onClusterItemRendered(clusterItem, marker)
        }

        /**
         * Sets the default branch icon before the marker exists. onClusterItemRendered may then
         * swap it for the checked one.
         */
        override fun onBeforeClusterItemRendered(item: BranchLocation?, markerOptions: MarkerOptions?) {
            if(item!=null && markerOptions!=null){
                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.poi_branch))
            }
            super.onBeforeClusterItemRendered(item, markerOptions)
        }
    }

    /**
     * The flag is set on the entry in the presenter's list with the same defaultOwnerId, and only
     * the first match. The marker can be null while the branch sits inside a cluster, and then the
     * icon call does nothing. The zoom is 12 for staffmark and 16 for other apps.
     */
    private fun setPoiSelected(poi: BranchLocation?) {
        if (poi != null) {
            // marker of the branch on the map
            val marker = renderer?.getMarker(poi)
            // update poi data to clicked
            val selectedPoi = presenter?.currentLocationList?.filter { it.item.defaultOwnerId == poi.item.defaultOwnerId }
            if (selectedPoi != null && selectedPoi.isNotEmpty()) {
                selectedPoi[0].isClicked = true
            }
            setCustomMarkerIcon(R.drawable.poi_chekced, this.context, marker)
            if (appIsOneOf(AppName.staffmark)) animateCameraWithZoom(poi.latLng, 12f) else animateCameraWithZoom(poi.latLng, 16f)
            selectedBranchLocation = poi
        }
    }

    /**
     * Undoes setPoiSelected for the stored branch. It clears the flag on the first matching list
     * entry and restores the plain icon.
     */
    private fun setPoiUnselected() {
        if(selectedBranchLocation != null){
            val marker = renderer?.getMarker(selectedBranchLocation!!)
            // update poi data to not clicked
            val selectedPoi = presenter?.currentLocationList?.filter { it.item.defaultOwnerId == selectedBranchLocation?.item?.defaultOwnerId }
            if (selectedPoi != null && selectedPoi.isNotEmpty()) {
                selectedPoi[0].isClicked = false
            }
            setCustomMarkerIcon(R.drawable.poi_branch, this.context, marker)
            selectedBranchLocation = null
        }
    }

    override fun onClusterClick(cluster: Cluster<BranchLocation>?): Boolean {
        // The bounds cover every branch in the tapped cluster. The camera animates to them with 16
        // px padding, so the cluster can split.
        val builder = LatLngBounds.builder()
        if (cluster != null) {
            for (item in cluster.items) {
                builder.include(item.position)
            }
        }

        val bounds = builder.build()
        googleMap?.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 16))
        clusterManager?.cluster()

        return true
    }

    override fun onConnectionFailed(p0: ConnectionResult) {
        Log.d(TAG, "connection failed ")
    }

    override fun onConnectionSuspended(p0: Int) {
        Log.d(TAG, "connection suspended ")
    }

    /**
     * Jumps straight to zoom 15 without animating. The blue location dot appears only with
     * permission, and the map's own location button is hidden because btnMyLocation does that job.
     */
    private fun goToCurrentLocation() {
        if(googleMap != null && currentLocation != null) {
            val coordinate = LatLng(currentLocation!!.latitude, currentLocation!!.longitude)
            googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(coordinate, 15f))
            if(LocationUtil.checkLocationPermission(this)) {
                googleMap?.isMyLocationEnabled = true
            }
            googleMap?.uiSettings?.isMyLocationButtonEnabled = false
        }
    }

    override fun onResume() {
        super.onResume()
        // Forwards the resume to the MapView, which does not observe the lifecycle itself.
        binding.map.onResume()
    }

    override fun onPause() {
        // The MapView is paused before the activity itself pauses.
        binding.map.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        // Tears down the map and the API client, and detaches this screen from the presenter.
        binding.map.onDestroy()
        googleApiClient?.disconnect()
        presenter?.removeView()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // A back press closes an open details sheet first and leaves the screen only when none is
        // shown.
        if(isDetailsShown){
            hideDetails()
        }
        else {
            super.onBackPressed()
        }
    }

    /**
     * Fits the camera around every branch in the list. The screen size is passed because this form
     * of newLatLngBounds does not need the map to be laid out.
     */
    private fun showAllPoi(poiList: ArrayList<BranchLocation>?) {
        val builder = LatLngBounds.Builder()
        poiList?.forEach {
            builder.include(it.latLng)
        }

        // LatLngBounds needs at least one point, so an empty list returns early.
        if (poiList == null || poiList.isEmpty()) {
            return
        } else {
            val bounds = builder.build()
            // Converts 50 dp to pixels, so at a density of 2.0 the padding is 100 px.
            val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50F, this.resources.displayMetrics).toInt()
            val display = windowManager.defaultDisplay
            val size = Point()
            display.getSize(size)
            val cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, size.x, size.y, padding)
            googleMap?.animateCamera(cameraUpdate)
        }
    }

    /**
     * Swaps the list sheet for the details sheet and fills it from the branch.
     */
    private fun showDetails(poi: RGSBranch?) {
        if (poi != null) {
            binding.bottomSheet.root.visibility = View.GONE
            binding.bottomSheetDetails.root.visibility = View.VISIBLE
            binding.bottomSheetDetails.tvNameDetails.text = poi.name
            binding.bottomSheetDetails.tvLocationDetails.text = poi.location?.locationString
            binding.bottomSheetDetails.tvDistanceDetails.text = "${poi.distance?.toString()} mi"
            binding.bottomSheetDetails.tvPhoneNumber.text = "+1 555 010 0100"

            // For staffmark, the default phone text is replaced by the branch's number. Tapping it
            // opens the dialer, and the call row shows only when a number exists.
            if (appIsOneOf(AppName.staffmark)) {
                binding.bottomSheetDetails.tvPhoneNumber.text = poi.phoneNumber
                binding.bottomSheetDetails.tvPhoneNumber.setOnClickListener {
                    val intent = Intent(Intent.ACTION_DIAL)
                    intent.data = Uri.parse("tel:" + poi.phoneNumber)
                    startActivity(intent)
                }
                binding.bottomSheetDetails.containerCall.visibleIf { poi.phoneNumber != null }
            }
            isDetailsShown = true
            // Finds the matching map entry by defaultOwnerId and selects it, so a tap on a list
            // row also highlights the marker and moves the camera.
            val selectedPoi = presenter?.currentLocationList?.filter { it.item.defaultOwnerId == poi.defaultOwnerId }
            if (selectedPoi != null && selectedPoi.isNotEmpty()) {
                setPoiSelected(selectedPoi[0])
            }
        }
    }

    /**
     * Brings the list back, clears the selection and fits the camera to all branches again. It
     * does nothing when no details are shown.
     */
    private fun hideDetails(){
        if(isDetailsShown){
            binding.bottomSheet.root.visibility = View.VISIBLE
            binding.bottomSheetDetails.root.visibility = View.GONE
            isDetailsShown = false
            setPoiUnselected()
            showAllPoi(presenter?.currentLocationList)
        }
    }

    /**
     * A row tap while details are open only closes them. A second tap is needed to open another
     * branch.
     */
    override fun onListItemInteractionListener(item: RGSBranch) {
        if(isDetailsShown){
            hideDetails()
        } else {
            showDetails(item)
        }
    }

    /**
     * Only a successful autocomplete result with coordinates starts a search. Other results and
     * places without latLng are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == AUTOCOMPLETE_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            val chosenPlace = Autocomplete.getPlaceFromIntent(data)
            val location = Location("")
            if (chosenPlace.latLng != null) {
                location.latitude = chosenPlace.latLng!!.latitude
                location.longitude = chosenPlace.latLng!!.longitude
                currentLocation = location
                presenter?.setCurrentLocation(currentLocation)
                presenter?.getBranchesByCoordinates(radius)
            }
        }
    }

    companion object {
        /**
         * Assumes the resource is a BitmapDrawable, because the cast is unchecked. The bitmap is
         * scaled to a fixed 40×50 px without filtering, and a null marker is skipped.
         */
        fun setCustomMarkerIcon(drawableResourceId: Int, context: Context, marker: Marker?) {
            val drawable = ContextCompat.getDrawable(context, drawableResourceId) as BitmapDrawable
            val scaledBitmap = Bitmap.createScaledBitmap(drawable.bitmap, 40, 50, false)
            marker?.setIcon(BitmapDescriptorFactory.fromBitmap(scaledBitmap))
        }
    }
}
