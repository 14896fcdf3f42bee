/*
 * Loads nearby branches for the attached screen by sending a proximity request to the server,
 * either around a coordinate or around a postal code. addView must run first, because it creates
 * the disposable container and the geocoder; removeView detaches the screen and clears any tracked
 * requests. getBranchesByCoordinates picks the source in this order: an explicit location, then
 * the stored current location, then the stored postal code, and otherwise it asks the screen for a
 * zip code. Both request paths run on the IO scheduler, deliver on the main thread and end in
 * loadBranches, which filters by brand and keeps the last map-ready list in currentLocationList.
 */
package com.velvotia.serveturelibrary.jobsearch.presenter

import android.content.Context
import android.location.Geocoder
import android.location.Location
import android.net.Uri
import com.google.android.gms.maps.model.LatLng
import com.velvotia.serveturelibrary.jobsearch.base.BasePresenter
import com.velvotia.serveturelibrary.jobsearch.model.BranchLocation
import com.velvotia.serveturelibrary.jobsearch.model.rgs.RGSBranch
import com.velvotia.serveturelibrary.jobsearch.screen.BranchScreen
import com.velvotia.serveturelibrary.server.Server
import com.velvotia.serveturelibrary.util.Config
import com.velvotia.serveturelibrary.util.getLocation
import com.velvotia.serveturelibrary.util.UserAuth
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.util.Locale

class BranchPresenter(var context: Context) : BasePresenter<BranchScreen> {
    private var screen: BranchScreen? = null
    /**
     * Created in addView. Before that, requests are still sent, but subscription?.add is skipped,
     * so removeView cannot dispose them.
     */
    private var subscription: CompositeDisposable? = null
    private var currentLocation: Location? = null
    /**
     * Empty means no postal code has been set, which makes getBranchesByCoordinates fall through to
     * the zip code dialog.
     */
    private var postalCode: String = ""
    /**
     * Null until addView, so geocodeCurrentLocation does nothing before the view is attached.
     */
    private var geocoder: Geocoder? = null
    /**
     * The last list built by loadBranches, holding only branches that have coordinates. It stays
     * null until the first successful load.
     */
    var currentLocationList:ArrayList<BranchLocation>? = null

    override fun addView(view: BranchScreen) {
        screen = view
        subscription = CompositeDisposable()
        geocoder = Geocoder(context, Locale.getDefault())
    }

    override fun removeView() {
        screen = null
        // clear() disposes the tracked requests but keeps the container, and a later addView
        // replaces it anyway.
        subscription?.clear()
    }

    fun getBranchesByCoordinates(radius: Int, location: Location? = null) {
        // An explicit location takes priority over the stored one, but it is not saved as the
        // current location.
        var loc = location ?: currentLocation
        if (loc != null) {
            screen?.showLoading()

            // The radius and coordinates go into the destination path. For example, radius 25 at
            // 40.5, -74.1 gives .../WithinProximity/25/Coordinates/40.5/-74.1.
            val requestBody = hashMapOf("method" to "GET",
                    "destination" to "Api/WorkN/Department/WithinProximity/$radius/Coordinates/${loc.latitude}/${loc.longitude}",
                    "marketplace_id" to Config.getInstance().selectedMarketplace.market_place_id)
            val s = Server.getInstance().getBranchByCoordinate(authToken = UserAuth.getAuthToken(context), body = requestBody)
                    ?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe({ response ->
                when {
                    // A successful response with a null body only hides the loading indicator, and
                    // the screen receives no list.
                    response.isSuccessful -> response.body()?.let { loadBranches(it.branches as ArrayList<RGSBranch>) }
                    else -> {
                        screen?.showMessage(response.message())
                    }
                }
                screen?.hideLoading()
            }, { e ->
                screen?.hideLoading()
                e.printStackTrace()
                screen?.showMessage(e.localizedMessage ?: e.toString())
            })

            // Tracking the request lets removeView dispose it while it is still in flight.
            s?.let { subscription?.add(it) }

        } else if (postalCode.isNotEmpty()) {
            getBranchesByPostalCode(radius)
        } else {
            screen?.showZipCodeDialog()
        }


    }

    fun getBranchesByPostalCode(radius: Int) {
        screen?.showLoading()

        val requestBody = hashMapOf("method" to "GET",
                "destination" to "Api/WorkN/Department/WithinProximity/$radius/PostalCode/${Uri.encode(postalCode)}",
                "marketplace_id" to Config.getInstance().selectedMarketplace.market_place_id)
        // This is the same server call as the coordinate path, and only the destination differs.
        val s = Server.getInstance().getBranchByCoordinate(authToken = UserAuth.getAuthToken(context), body = requestBody)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({ response ->
            when {
                response.isSuccessful -> response.body()?.let { loadBranches(it.branches as ArrayList<RGSBranch>) }
                else -> {
                    screen?.showMessage(response.message())
                }
            }
            screen?.hideLoading()
        }, { e ->
            screen?.hideLoading()
            e.printStackTrace()
            screen?.showMessage(e.localizedMessage ?: e.toString())
        })

        s?.let { subscription?.add(it) }
    }

    private fun loadBranches(branchList: ArrayList<RGSBranch>) {
        // Keep only branches whose brand belongs to this application
        val applicationBrandCode = Config.getInstance().getApplicationBrandCode(context)
        // A branch is kept when indexOf finds its brand code in the application brand code value.
        val filteredList = branchList.filter {
            applicationBrandCode.indexOf(it.brandCode) != -1
        }
        val branchLocationList = ArrayList<BranchLocation>()
        filteredList.forEach { branch ->
            val lat = branch.location?.lat
            val lng = branch.location?.long
            // Branches missing either coordinate stay in the list sent to the screen but get no
            // map location, so the two lists passed to loadBranchList can differ in length.
            if (lat != null && lng != null) {
                val latLng = LatLng(lat, lng)
                val location = BranchLocation(latLng, branch)
                branchLocationList.add(location)
            }
        }
        currentLocationList=branchLocationList
        screen?.loadBranchList(ArrayList(filteredList), branchLocationList)
    }

    fun setCurrentLocation(location: Location?) {
        this.currentLocation = location
    }

    fun setPostalCode(postalCode: String) {
        this.postalCode = postalCode

    }

    @Throws(IOException::class)
    fun geocodeCurrentLocation(postalCode: Int) {
        // The number is geocoded as text and only the first result, if any, is used. With no
        // result, the current location is left unchanged, and an IOException from Geocoder reaches
        // the caller.
        this.geocoder?.getFromLocationName(postalCode.toString(), 1)?.getOrNull(0)?.let {
            setCurrentLocation(it.getLocation())
        }

    }
}
