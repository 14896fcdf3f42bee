/*
 * Groups location helpers: permission and location-service checks, prompts that open system
 * settings, distance and unit math, and storage of the last coordinates through DataManager under
 * the keys lastLat and lastLon.
 */
package com.velvotia.serveturelibrary.util

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.provider.Settings

import androidx.core.location.LocationManagerCompat

import com.google.android.gms.maps.model.LatLng

import java.math.BigDecimal
import java.math.RoundingMode

object LocationUtil {
    /**
     * Returns false for a null context; either the fine or the coarse permission is enough.
     */
    @JvmStatic
    fun checkLocationPermission(context: Context?): Boolean =
        context?.let { it.permissionGranted(Manifest.permission.ACCESS_FINE_LOCATION) || it.permissionGranted(Manifest.permission.ACCESS_COARSE_LOCATION) } ?: false

    @JvmStatic
    fun checkLocationServices(context: Context): Boolean =
        LocationManagerCompat.isLocationEnabled(context.getSystemService(Context.LOCATION_SERVICE) as LocationManager)

    /**
     * Services are checked first, so permission is only checked when location is on.
     */
    @JvmStatic
    fun hasBothLocationServicesAndPermission(context: Context): Boolean =
        checkLocationServices(context) && checkLocationPermission(context)

    @JvmStatic
    fun showLocationServicesNotEnabledDialog(context: Context) {
        // The dialog has only one button, and OK opens the system location settings screen.
        AlertDialog.Builder(context)
            .setTitle("Enable Location")
            .setMessage("Please enable location in Settings.")
            .setPositiveButton("OK") { _, _ ->
                context.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            }
            .create()
            .show()
    }

    @JvmStatic
    fun navigateToAppSettings(context: Context) {
        Intent().run {
            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            // The package URI points the settings screen at this app's own details page.
            data = Uri.fromParts("package", context.packageName, null)
            context.startActivity(this)
        }
    }

    @JvmStatic
    fun distanceBetweenLocationsInMeters(
        startLat: Double,
        startLong: Double,
        endLat: Double,
        endLong: Double
    ): Int {
        val startLocation = Location("").apply {
            latitude = startLat
            longitude = startLong
        }
        val endLocation = Location("").apply {
            latitude = endLat
            longitude = endLong
        }
        // distanceTo gives meters as a float, and toInt truncates, so 1234.9 m becomes 1234.
        return startLocation.distanceTo(endLocation).toInt()
    }

    @JvmStatic
    fun saveUserLocation(location: Location){
        // Latitude and longitude are stored as separate entries, which getUserLocation reads back
        // into a LatLng.
        DataManager.putDoubleValueWithKey("lastLat", location.latitude)
        DataManager.putDoubleValueWithKey("lastLon", location.longitude)
    }

    @JvmStatic
    fun getUserLocation() = LatLng(DataManager.doubleValueWithKey("lastLat"), DataManager.doubleValueWithKey("lastLon"))

    @JvmStatic
    fun round(value: Double, places: Int): Double {
        // A negative places value throws IllegalArgumentException.
        require(places >= 0)

        // BigDecimal(value) keeps the double's exact binary value, so round(2.675, 2) gives 2.67,
        // not 2.68.
        return BigDecimal(value).setScale(places, RoundingMode.HALF_UP).toDouble()
    }

    @JvmStatic
    fun meterToMile(meter: Double):Double{
        // For example, 1609.34 meters gives about 1.0 mile.
        return meter * 0.000621371192
    }

    fun mileToMeter(mile: Double):Double{
        return mile * 1609.34
    }
}
