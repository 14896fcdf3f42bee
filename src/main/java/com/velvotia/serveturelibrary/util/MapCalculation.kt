package com.velvotia.serveturelibrary.util

import android.location.Location
import com.google.android.gms.maps.model.LatLng
import kotlin.math.roundToInt

/**
 * Distances for the job search map and list.
 */
class MapCalculation {

    /**
     * The straight-line distance between two points in whole miles (rounded).
     */
    fun countDistance(from: LatLng, to: LatLng): Int? {
        val meters = FloatArray(1)
        Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, meters)
        return LocationUtil.meterToMile(meters[0].toDouble()).roundToInt()
    }
}
