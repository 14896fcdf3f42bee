@file:JvmName("LocationExtensionsKt")

package com.velvotia.serveturelibrary.util

import android.location.Address
import android.location.Geocoder
import android.location.Location
import com.google.android.gms.maps.model.LatLng
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

fun LatLng.toLocation(): Location = Location("").also {
    it.latitude = latitude
    it.longitude = longitude
}

fun Address.getLocation(): Location = Location("").also {
    it.latitude = latitude
    it.longitude = longitude
}

@JvmName("getLocationOf")
fun getLocation(address: Address): Location = address.getLocation()

/**
 * Reverse geocoding off the main thread; the callbacks run on the main thread.
 */
@Suppress("DEPRECATION")
fun Geocoder.getFromLocationAsync(
    latitude: Double,
    longitude: Double,
    maxResults: Int,
    onSuccess: (List<Address>) -> Unit,
    onError: () -> Unit
) {
    lookUp({ getFromLocation(latitude, longitude, maxResults) }, onSuccess, onError)
}

/**
 * Geocoding of a place name off the main thread; the callbacks run on the main thread.
 */
@Suppress("DEPRECATION")
fun Geocoder.getFromLocationAsync(
    locationName: String,
    maxResults: Int,
    onSuccess: (List<Address>) -> Unit,
    onError: () -> Unit
) {
    lookUp({ getFromLocationName(locationName, maxResults) }, onSuccess, onError)
}

private fun lookUp(query: () -> List<Address>?, onSuccess: (List<Address>) -> Unit, onError: () -> Unit) {
    Single.fromCallable { query() ?: emptyList() }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ onSuccess(it) }, { onError() })
}
