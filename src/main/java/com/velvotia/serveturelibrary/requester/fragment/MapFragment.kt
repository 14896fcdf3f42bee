/*
 * Shows a map under a fixed centre pin and works out what lies beneath that pin. onActivityCreated
 * starts a location-services client and requests the map. Once the map and a last known device
 * location are both present, goToCurrentLocation centres the camera and installs a camera-change
 * listener that passes each new target to onNavigateToLocation. That method either matches the
 * target against the radius of a StratusLocation or starts a background PlaceDetailsTask, which
 * geocodes the point and reports the address to the attached IMapScreen. Pinch and pan gestures
 * arrive through MapGestureListener and move the camera directly.
 */
package com.velvotia.serveturelibrary.requester.fragment

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Point
import android.graphics.PorterDuff
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.velvotia.serveturelibrary.R
import com.velvotia.serveturelibrary.model.StratusLocation
import com.velvotia.serveturelibrary.requester.view.IMapScreen
import com.velvotia.serveturelibrary.util.MapGestureListener
import com.velvotia.serveturelibrary.view.UserLocationIndicator

import java.io.IOException
import java.util.Locale

/**
 * UI for showing map to user
 * If the user is selecting a location that lies within a predefined [StratusLocation], then that location is stored and returned,
 * otherwise the address of the selected position is resolved
 */
class MapFragment : SupportMapFragment(), OnMapReadyCallback,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, MapGestureListener {

    /**
     * Assigned in onActivityCreated before the client connects, because onConnected reads it to
     * fetch the last location.
     */
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    /**
     * Set in onMapReady from a 24 dp square bitmap; for example, a density of 2.75 gives 66 by 66
     * pixels.
     */
    private var locationIcon: BitmapDescriptor? = null

    private var googleApiClient: GoogleApiClient? = null
    private var mGoogleMap: GoogleMap? = null
    private var iMapScreen: IMapScreen? = null
    private var userLocationIndicator: UserLocationIndicator? = null
    private var geocoder: Geocoder? = null
    /**
     * Areas checked by onNavigateToLocation; while this is null, every camera target goes to the
     * geocoder.
     */
    private var locations: List<StratusLocation>? = null

    /**
     * If the current location is not a predefined location, this holds the address resolved for it
     *
     * Only non-null if targetLocation is null
     */
    var locationTargetAddress: Address? = null
        private set

    /**
     * If the current location is within a predefined location then this location will be the [StratusLocation]
     * of that target.  Null if any non defined location is the target
     *
     * Only non-null if locationTargetAddress is null
     */
    var targetLocation: StratusLocation? = null
        private set

    /**
     * The lookup in flight. A new camera target cancels it, and a cancelled AsyncTask does not run
     * onPostExecute, so an address for a position the user has left is not published.
     */
    private var placeDetailsTask: PlaceDetailsTask? = null
    /**
     * Filled once in onConnected; the last-location request only runs while this is still null.
     */
    private var currentLocation: Location? = null
    /**
     * Pixel centre of the map view, taken in onMapReady; onPanEvent offsets from it.
     */
    var center: Point = Point()
    /**
     * Reused for every pan event instead of allocating a new Point per move.
     */
    private var newCenterPoint: Point = Point()
    /**
     * Null between gestures; the first move event of a gesture only records its position.
     */
    private var lastTouchPoint: Point? = null
    /**
     * Detector scale factor at the last applied zoom step; it is reset to 1 when each pinch
     * begins.
     */
    private var lastScale: Float = 1.toFloat()
    /**
     * Camera zoom recorded when a pinch begins.
     */
    private var zoomOriginal: Float = 15.5.toFloat()

    /**
     * Uses requireView, so it must not run before the view exists; onMapReady calls it.
     */
    private fun getCenterPointOfMap(): Point {
        val point = Point()
        // The point is relative to the map view itself. For example, a view of 1080x1920 gives
        // (540, 960).
        point.set((requireView().width) / 2, (requireView().height) / 2)
        return point
    }

    /**
     * Wraps the map view from super.onCreateView in a FrameLayout so that controls can be overlaid
     * on it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val layout = FrameLayout(inflater.context)

        val mapFragment = super.onCreateView(inflater, container, savedInstanceState) as ViewGroup
        layout.addView(mapFragment)

        // Centred over the map, so it marks the same point as the camera target that
        // onNavigateToLocation resolves. Tapping it asks the host to submit.
        userLocationIndicator = UserLocationIndicator(inflater.context, getString(R.string.map_set_location)).apply {
            setOnClickListener {
                iMapScreen?.onSubmitCalled()
            }
        }
        var params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.CENTER
        layout.addView(userLocationIndicator, params)


        val userLocationButton = ImageView(inflater.context).apply {
            isClickable = true
            setOnClickListener {
                moveToUserLocation()
            }
            setBackgroundResource(R.drawable.my_location_button_background)
            var myLocationIcon = resources.getDrawable(R.drawable.ic_gps_fixed_black_24dp)
            myLocationIcon.setColorFilter(resources.getColor(R.color.request_details_icon_color), PorterDuff.Mode.SRC_IN)
            setImageDrawable(myLocationIcon)
            // 5 dp in pixels; for example, a density of 3 gives 15 px on each side.
            val padding = (5 * resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, padding)
        }
        params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.BOTTOM or Gravity.RIGHT
        // 15 dp; it is also reused as the margin for the optional label below.
        val margin = (15 * resources.displayMetrics.density).toInt()
        params.setMargins(0, 0, margin, margin)

        layout.addView(userLocationButton, params)

        // Nothing is added when this helper returns null.
        val textView = getDebugVersionTextView(inflater.context)
        if (textView != null) {
            params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.gravity = Gravity.BOTTOM or Gravity.LEFT
            params.setMargins(margin, 0, 0, margin)
            layout.addView(textView)
        }
        newCenterPoint = Point()

        return layout
    }

    /**
     * Does nothing until onConnected has stored a location. The camera animates to it at the
     * current zoom, and the camera-change listener then resolves the new target.
     */
    private fun moveToUserLocation() {
        val myLocation = currentLocation
        if (myLocation != null && mGoogleMap != null) {
            val userLocation = LatLng(myLocation.latitude, myLocation.longitude)
            mGoogleMap?.animateCamera(CameraUpdateFactory.newLatLng(userLocation))
        }
    }

    /**
     * The fused client is created before connect so that onConnected can use it. The geocoder is
     * set in the same main-thread pass, before any map or connection callback can start a lookup.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        context?.let {
            fusedLocationClient = LocationServices.getFusedLocationProviderClient(it)
        }
        buildGoogleApiClient()
        googleApiClient!!.connect()
        getMapAsync(this)

        geocoder = Geocoder(requireContext(), Locale.getDefault())
    }

    /**
     * The built-in location button, toolbar, compass and rotation are turned off; this fragment
     * supplies its own location button and drives the camera itself. goToCurrentLocation is called
     * here in case the device location arrived before the map did.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        this.mGoogleMap = googleMap

        val icon = BitmapFactory.decodeResource(resources, R.drawable.hospital_icon)
        var dimen = (24 * resources.displayMetrics.density).toInt()
        locationIcon = BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(icon, dimen, dimen, false))

        context?.let {
            if (ContextCompat.checkSelfPermission(it, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                mGoogleMap?.isMyLocationEnabled = false
            }
        }
        mGoogleMap?.uiSettings?.isMyLocationButtonEnabled = false
        mGoogleMap?.uiSettings?.isMapToolbarEnabled = false
        mGoogleMap?.uiSettings?.isCompassEnabled = false
        mGoogleMap?.uiSettings?.isRotateGesturesEnabled = false
        goToCurrentLocation()

        // The view is laid out by now, so its width and height give the real pixel centre.
        center = getCenterPointOfMap()

        icon.recycle()
    }

    /**
     * Synchronized on the fragment instance.
     */
    @Synchronized
    private fun buildGoogleApiClient() {
        googleApiClient = GoogleApiClient.Builder(requireActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API).build()
    }

    /**
     * Connecting here and disconnecting in onStop ties the client to the visible part of the
     * lifecycle.
     */
    override fun onStart() {
        super.onStart()
        googleApiClient!!.connect()
    }

    override fun onStop() {
        googleApiClient!!.disconnect()
        super.onStop()
    }

    /**
     * Returns silently without fine-location permission. The last location may be null when the
     * device has no fix, and then the camera does not move.
     */
    override fun onConnected(bundle: Bundle?) {
        Log.d(TAG, "connection")

        context?.let {
            if (ContextCompat.checkSelfPermission(it, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return
            }
            if (currentLocation == null) {
                fusedLocationClient.lastLocation.addOnSuccessListener { location: Location? ->
                    if (location != null) {
                        currentLocation = location
                        goToCurrentLocation()
                    }
                }
            }
        }
    }

    override fun onConnectionSuspended(i: Int) {
        Log.d(TAG, "connection suspended ")
    }

    override fun onConnectionFailed(connectionResult: ConnectionResult) {
        Log.d(TAG, "connection failed ")
    }

    /**
     * Location.distanceBetween writes the distance in metres into result[0]. The first area whose
     * radius covers the point wins. For example, a point 80 m from an area of radius 100 selects
     * that area, clears the address and cancels any pending lookup.
     */
    private fun onNavigateToLocation(position: LatLng) {
        locations?.let { locationList ->
            for (location in locationList) {
                val result = FloatArray(3)
                Location.distanceBetween(location.latitude, location.longitude, position.latitude, position.longitude, result)
                if (result[0] <= location.radius) {
                    locationTargetAddress = null
                    targetLocation = location
                    placeDetailsTask?.cancel(true)
                    return
                }
            }
        }

        // No area matched, so any older lookup is replaced by one for this position.
        targetLocation = null
        placeDetailsTask?.cancel(true)
        placeDetailsTask = PlaceDetailsTask()
        placeDetailsTask!!.execute(position.latitude, position.longitude)
    }

    /**
     * Needs both the map and a device location, and is called from onMapReady and onConnected so
     * that whichever arrives second triggers it. Camera changes before the listener is installed
     * are not resolved.
     */
    private fun goToCurrentLocation() {
        if (mGoogleMap != null && currentLocation != null) {
            val currentLatLng = LatLng(currentLocation!!.latitude, currentLocation!!.longitude)
            mGoogleMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, 15.toFloat()))
            mGoogleMap!!.setOnCameraChangeListener { position: CameraPosition ->
                onNavigateToLocation(position.target)
            }
        }
    }


    /**
     * Geocodes one position off the main thread; its arguments are latitude then longitude, in
     * that order.
     */
    inner class PlaceDetailsTask : AsyncTask<Double, Int, Address?>() {

        /**
         * Takes the next value of the shared counter when the task is constructed, which
         * onNavigateToLocation does on the main thread.
         */
        private val requestNumber: Int = ++addressRequestNumber

        /**
         * Asks for at most one result and returns an address only when exactly one comes back. An
         * IOException, such as one raised when the network is unavailable, yields null.
         */
        override fun doInBackground(vararg coordinates: Double?): Address? {
            return try {
                val fromLocation = geocoder!!.getFromLocation(coordinates[0]!!, coordinates[1]!!, 1)
                if (fromLocation != null && fromLocation.size == 1) {
                    val addr = fromLocation.firstOrNull()
                    if (addr != null) {
                        addr
                    } else {
                        null
                    }
                } else {
                    null
                }
            } catch (e: IOException) {
                e.printStackTrace()
                null
            }
        }

        /**
         * Runs on the main thread. A null result leaves the stored address unchanged and sends no
         * callback.
         */
        override fun onPostExecute(address: Address?) {
            super.onPostExecute(address)
            if (address != null) {
                locationTargetAddress = address
                iMapScreen?.onNewAddressResolved(address)
            }
        }
    }

    /**
     * Returning false means the detector never treats an event as handled, so scaleFactor keeps
     * measuring from the start of the pinch. Changes within 0.02 are ignored. For example, with
     * lastScale at 1 and a factor of 1.1, the difference is -0.1 and the camera zooms in by 0.4
     * levels.
     */
    override fun onScale(detector: ScaleGestureDetector): Boolean {
        var scaleDiff = (lastScale - detector.scaleFactor)
        if (scaleDiff > 0.02f || scaleDiff < -0.02f) {
            lastScale = detector.scaleFactor
            mGoogleMap?.moveCamera(CameraUpdateFactory.zoomBy(scaleDiff * -4))
        }
        return false
    }

    /**
     * Scrolling is turned off for the length of the pinch so that the fingers do not also pan the
     * map. Returning true lets the gesture continue.
     */
    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
        lastScale = 1.toFloat()
        zoomOriginal = mGoogleMap!!.cameraPosition.zoom
        mGoogleMap!!.uiSettings.setScrollGesturesEnabled(false)
        return true
    }

    override fun onScaleEnd(detector: ScaleGestureDetector) {
        mGoogleMap!!.uiSettings.setScrollGesturesEnabled(true)
    }

    /**
     * Pans by moving the camera target to an offset screen point. For example, if the finger moves
     * from x 500 to 460, deltaX is (500 - 460) × 1.25 = 50, and with center.x at 540 the new
     * target is the LatLng under pixel 590. The map therefore follows the finger at 1.25 times its
     * movement. This relies on center being set in onMapReady.
     */
    override fun onPanEvent(motionEvent: MotionEvent) {
        if (motionEvent.action == MotionEvent.ACTION_CANCEL || motionEvent.action == MotionEvent.ACTION_UP) {
            lastTouchPoint = null
        } else if (lastTouchPoint == null) {
            // Set the first point where my finger touched the MapView
            lastTouchPoint = Point(motionEvent.x.toInt(), motionEvent.y.toInt())
        } else {
            // Measure difference moved and move point
            val deltaX = ((lastTouchPoint!!.x - motionEvent.x) * 1.25).toInt()
            val deltaY = ((lastTouchPoint!!.y - motionEvent.y) * 1.25).toInt()
            newCenterPoint.set(center.x + deltaX, center.y + deltaY)

            val newCenter = mGoogleMap!!.projection.fromScreenLocation(newCenterPoint)
            mGoogleMap!!.moveCamera(CameraUpdateFactory.newLatLng(newCenter))

            // Reset last touch point
            lastTouchPoint!!.set(motionEvent.x.toInt(), motionEvent.y.toInt())
        }
    }

    /**
     * Does nothing before the map is ready. Otherwise, the camera-change listener then resolves
     * the new position.
     */
    fun goToNewLatLng(latLng: LatLng) {
        mGoogleMap?.moveCamera(CameraUpdateFactory.newLatLng(latLng))
    }

    companion object {
        private const val TAG = "MapFragment"

        // Counts the address lookups started so far
        private var addressRequestNumber = 0
    }

    /**
     * The host context must implement IMapScreen, or attaching throws. onDetach clears the
     * reference, so callbacks that arrive later are dropped by the safe calls.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is IMapScreen) {
            iMapScreen = context
        } else {
            throw RuntimeException("$context" + "must implement IMapScreen")
        }
    }

    override fun onDetach() {
        iMapScreen = null
        super.onDetach()
    }

    private fun getDebugVersionTextView(context: Context): TextView? {
        return null
    }

}
