package com.velvotia.serveturelibrary.service

import android.Manifest
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Criteria
import android.location.LocationManager
import android.os.Build
import android.os.IBinder
import android.util.Log
import androidx.core.app.ActivityCompat
import com.velvotia.serveturelibrary.receiver.LocationAlarmReceiver

/**
 * Each start command re-registers location updates that are delivered as broadcasts to
 * LocationAlarmReceiver, so the receiver keeps getting fixes while the service is not running
 * code.
 */
class LocationService : Service() {
    private var startMode: Int = START_STICKY
    private var binder: IBinder? = null
    private var allowRebind: Boolean = false

    override fun onCreate() {
        Log.d("LocationAlarm", "onCreate")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        handleCommand()
        // START_STICKY asks the system to restart the service after it is killed, and each restart
        // registers for updates again.
        return startMode
    }

    override fun onBind(intent: Intent?): IBinder? {
        Log.d("LocationAlarm", "onBind")
        return binder
    }

    override fun onUnbind(intent: Intent): Boolean {
        return allowRebind
    }

    override fun onRebind(intent: Intent) {
    }

    private fun handleCommand() {
        val alarmIntent = Intent(this, LocationAlarmReceiver::class.java)
        // Android 12 and later require a mutability flag. The fixed request code 0 and the same
        // intent resolve to one shared PendingIntent, so every call targets the same registration.
        val alarmPendingIntent =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.getBroadcast(
                this,
                0,
                alarmIntent,
                PendingIntent.FLAG_MUTABLE
            ) else PendingIntent.getBroadcast(
                this,
                0,
                alarmIntent,
                PendingIntent.FLAG_ONE_SHOT
            )
        Log.d("LocationAlarm", "listening for updates")
        val manager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val criteria = Criteria()
        criteria.accuracy = Criteria.ACCURACY_FINE
        // Passing true keeps disabled providers out. When no enabled provider meets the criteria
        // this returns null, and nothing is registered.
        val bestProvider = manager.getBestProvider(criteria, true)
        if (bestProvider != null) {
            // Either fine or coarse permission is enough. Without both, the method returns without
            // registering.
            if (ActivityCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return
            }
            // This clears the registration held by the same PendingIntent first, so repeated start
            // commands still leave only one.
            manager.removeUpdates(alarmPendingIntent)
            // Updates at most every five minutes, with no minimum distance
            manager.requestLocationUpdates(
                bestProvider,
                300000L,
                0f,
                alarmPendingIntent
            )
        }
    }
}
