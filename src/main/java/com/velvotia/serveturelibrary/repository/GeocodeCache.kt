package com.velvotia.serveturelibrary.repository

import com.google.android.gms.maps.model.LatLng

/**
 * Remembers where external (job-search) jobs are, by order id, so each address is geocoded once.
 */
interface GeocodeCache {
    /** The saved position of the job, or null when none is saved (or orderId is null). */
    fun getExternalJobLocation(orderId: Long?): LatLng?

    /** Saves the position of the job; a null location forgets it. */
    fun saveExternalJobLocation(orderId: Long, location: LatLng?)
}
