package com.velvotia.serveturelibrary.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.util.Log
import com.velvotia.serveturelibrary.util.LocationUtil

/**
 * Receives the location updates LocationService asks for and keeps the latest fix as the user's
 * last known location (LocationUtil.saveUserLocation), where the check-in reminders read it.
 */
class LocationAlarmReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val location: Location? =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra(LocationManager.KEY_LOCATION_CHANGED, Location::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra(LocationManager.KEY_LOCATION_CHANGED)
            }
        // Provider on/off broadcasts come through the same PendingIntent without a location.
        if (location != null) {
            Log.d("LocationAlarm", "location update received")
            LocationUtil.saveUserLocation(location)
        }
    }
}
