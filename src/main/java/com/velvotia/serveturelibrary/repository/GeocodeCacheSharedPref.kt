package com.velvotia.serveturelibrary.repository

import android.content.Context
import com.google.android.gms.maps.model.LatLng

/**
 * GeocodeCache in a private preferences file; each job is stored as "lat,lng" under its order id.
 */
class GeocodeCacheSharedPref(context: Context) : GeocodeCache {

    private val preferences = context.applicationContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    override fun getExternalJobLocation(orderId: Long?): LatLng? {
        val stored = orderId?.let { preferences.getString(it.toString(), null) } ?: return null
        val parts = stored.split(",")
        val lat = parts.getOrNull(0)?.toDoubleOrNull()
        val lng = parts.getOrNull(1)?.toDoubleOrNull()
        return if (lat != null && lng != null) LatLng(lat, lng) else null
    }

    override fun saveExternalJobLocation(orderId: Long, location: LatLng?) {
        val editor = preferences.edit()
        if (location == null) {
            editor.remove(orderId.toString())
        } else {
            editor.putString(orderId.toString(), "${location.latitude},${location.longitude}")
        }
        editor.apply()
    }

    companion object {
        private const val FILE_NAME = "geocode_cache"
    }
}
