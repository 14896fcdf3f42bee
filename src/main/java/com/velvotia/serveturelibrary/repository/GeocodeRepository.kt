/*
 * Contract for attaching coordinates and distances to job search results, which may return no
 * stream.
 */
package com.velvotia.serveturelibrary.repository

import com.google.android.gms.maps.model.LatLng
import com.velvotia.serveturelibrary.jobsearch.model.JobSearchItem

import io.reactivex.Observable

interface GeocodeRepository {
    fun calculateLocations(
        searchResults: List<JobSearchItem>,
        latLngRef: LatLng?,
    ): Observable<JobSearchItem>?
}
