/*
 * Runnable that searches again for jobs around the map's camera target, keeping the last searched
 * center in a shared Ref so that an unchanged position triggers nothing.
 */
package com.velvotia.serveturelibrary.jobsearch.presenter

import android.location.Location

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.velvotia.serveturelibrary.util.toLocation

import kotlin.jvm.internal.Ref

internal class SetupOnMapMoveSearchRunnable(
    private val googleMap: GoogleMap?,
    private val previousCenter: Ref.ObjectRef<LatLng?>,
    private val getJobsByLocation: (location: Location?) -> Unit,
) : Runnable {
    override fun run() {
        // search again only when the map center has moved
        googleMap
            ?.cameraPosition
            ?.target
            ?.takeIf { previousCenter.element != it }
            ?.also {
                // Stored before the search, so a repeated run on the same target does nothing; a
                // null map or camera position also does nothing.
                previousCenter.element = it
                getJobsByLocation(it.toLocation())
            }
    }
}
