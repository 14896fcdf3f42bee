package com.velvotia.serveturelibrary.model

import com.google.android.gms.maps.model.LatLng

/**
 * A city offered as a job-search filter. coordinates is filled once the city is geocoded and is
 * the reference point for distances.
 */
data class City(
    val name: String?,
    val region: String?,
    val postalCode: String?
) {
    var coordinates: LatLng? = null
}
