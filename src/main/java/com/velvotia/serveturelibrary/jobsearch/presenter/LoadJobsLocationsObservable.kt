/*
 * Turns a list of job search items into map markers (ExternalJobLocation) and list rows for the
 * presenter's screen, and also appends each job to searchList. Each job's position comes from
 * geocodeCache by orderId, else from its own latLong, else from googleGeocoder using an address
 * built from its fields. Distances come from mapCalculation against currentLocation, and newly
 * geocoded points are written back to the cache. Jobs are handled one at a time in input order,
 * and latLong and distance are changed on each item. The screen is fed in batches while a long
 * list is processed, or once at the end for a short one.
 */
package com.velvotia.serveturelibrary.jobsearch.presenter

import android.util.Log

import com.google.android.gms.maps.model.LatLng
import com.velvotia.serveturelibrary.jobsearch.model.ExternalJobLocation
import com.velvotia.serveturelibrary.jobsearch.model.JobSearchItem
import com.velvotia.serveturelibrary.util.DataManager
import com.velvotia.serveturelibrary.util.debugPrint

import kotlinx.coroutines.yield

/**
 * Suspends only at yield, so cancellation is noticed between jobs, never in the middle of a
 * geocode.
 */
internal suspend fun LoginSelectPresenter.loadJobsLocationsObservable(externalJobs: List<JobSearchItem>) {
    try {
        val locationList = arrayListOf<ExternalJobLocation>() // a list of geocoded jobs, sent to the map
        val externalDoses = arrayListOf<JobSearchItem>() // doses and jobs to insert to RV

        // index is used below to count the jobs that are not yet processed, which drives the
        // batching.
        externalJobs.forEachIndexed { index, externalJob ->

            yield() // stop further work if the coroutine has been cancelled

            // Position taken from the geocode cache; null sends the job through the latLong and
            // geocoder path.
            var savedAddress: LatLng?

            try {
                // if has an address, need to geocode to get lat/long and sort by distance
                val title = externalJob.jobTitle ?: ""
                val orderId = externalJob.orderId ?: 0L

                // A job with no orderId is never looked up, so it is always treated as uncached,
                // and further down it is never saved to the cache.
                savedAddress = externalJob.orderId?.let {
                    geocodeCache.getExternalJobLocation(
                        it
                    )
                }

                debugPrint("savedAddress: $savedAddress, distance: ${externalJob.distance}", viewFilter = 7777)

                if (savedAddress == null) {
                    var address = ""
                    // When addresses are hidden the street is left out, so the query starts with a
                    // comma, as in ", <municipality> - <region> - <postalCode>"; a null part is
                    // written as the text null.
                    if (!DataManager.configInfo.isSuperHideAddress) address = externalJob.addressLine1 ?: ""
                    address = "$address, ${externalJob.municipality} - ${externalJob.region} - ${externalJob.postalCode}"

                    // Taken before latLong can change, so the list insertion below depends on the
                    // job as it arrived.
                    val hadPosition = externalJob.latLong != null
                    var placed = false
                    // if it already has a latLong, add it to the locations with its distance
                    externalJob.latLong?.let { latLong ->

                        currentLocation?.let {

                            // With no currentLocation, or a null result from countDistance, placed
                            // stays false and the job is geocoded even though it already has a
                            // latLong.
                            mapCalculation.countDistance(
                                latLong,
                                LatLng(it.latitude, it.longitude)
                            )?.also { distance ->
                                locationList.add(
                                    ExternalJobLocation(
                                        latLong,
                                        title,
                                        orderId,
                                        distance,
                                        externalJob
                                    )
                                )
                                externalJob.latLong = externalJob.latLong
                                externalJob.distance = distance
                                placed = true
                            }
                        }
                    }

                    // Jobs that arrived with a position go into both lists here, once, whatever
                    // the geocoder does next.
                    if (hadPosition) {
                        searchList.add(externalJob)
                        externalDoses.add(externalJob)
                    }

                    // geocode the address to get its lat/long unless it is already on the map
                    if (!placed) googleGeocoder.getFromLocationName(address, 1)?.let { returnedGeocodes ->

                        if (returnedGeocodes.isNotEmpty()) {
                            // Only the first result is used, which matches the request for at most
                            // one.
                            returnedGeocodes[0]?.let { returnedGeocode ->

                                val extractedTitle = externalJob.jobTitle ?: ""
                                val extractedId = externalJob.orderId ?: 0L

                                // Only a zero distance is recomputed from the geocoded point.
                                // Without currentLocation, or when countDistance returns null,
                                // this job gets no marker, but its point is still cached below.
                                if (externalJob.distance == 0) {

                                    currentLocation?.apply {

                                        val distance = mapCalculation.countDistance(
                                            LatLng(returnedGeocode.latitude, returnedGeocode.longitude),
                                            LatLng(this.latitude, this.longitude)
                                        )

                                        distance?.also { meters ->

                                            externalJob.latLong = LatLng(returnedGeocode.latitude, returnedGeocode.longitude)
                                            externalJob.distance = meters
                                            locationList.add(
                                                ExternalJobLocation(
                                                    LatLng(returnedGeocode.latitude,returnedGeocode.longitude),
                                                    extractedTitle,
                                                    extractedId,
                                                    meters,
                                                    externalJob
                                                )
                                            )

                                            Log.d(
                                                "jobsearch",
                                                "address lat: ${returnedGeocode.latitude}"
                                            )

                                        }

                                    }

                                } else {

                                    // Keeps the stored distance, which may be null, and only
                                    // places the marker at the geocoded point.
                                    externalJob.latLong = LatLng(returnedGeocode.latitude, returnedGeocode.longitude)
                                    locationList.add(
                                        ExternalJobLocation(
                                            LatLng(returnedGeocode.latitude,returnedGeocode.longitude),
                                            extractedTitle,
                                            extractedId,
                                            externalJob.distance,
                                            externalJob
                                        )
                                    )
                                }
                                // Caching the point sends the next run for this orderId through
                                // the savedAddress branch, which skips the geocoder.
                                externalJob.orderId?.let {

                                    val remainingItems = returnedGeocode.latitude - returnedGeocode.longitude

                                    debugPrint("SAVE ADDRESS: ${externalJob.orderId}. Remaining items: $remainingItems)", tag="FILTER", viewFilter=7777)
                                    geocodeCache.saveExternalJobLocation(it,  LatLng(returnedGeocode.latitude, returnedGeocode.longitude))
                                }
                            }

                        }
                        // A job without a prior position reaches these lists only when the geocoder
                        // returns a list, even an empty one.
                        if (!hadPosition) {
                            searchList.add(externalJob)
                            externalDoses.add(externalJob)
                        }
                    }
                } else {

                    // Distance is recomputed only when it is missing or zero; a stored 1200, for
                    // example, is reused as it is, with the cached point.
                    if (externalJob.distance == null || externalJob.distance == 0) {

                        //get distance

                        currentLocation?.also { currently ->

                            val distance = mapCalculation.countDistance(
                                LatLng(savedAddress.latitude, savedAddress.longitude),
                                LatLng(currently.latitude, currently.longitude)
                            )

                            distance?.also {

                                externalJob.distance = it
                                externalJob.latLong = LatLng(savedAddress.latitude, savedAddress.longitude)

                                externalJob.latLong?.apply {

                                    locationList.add(
                                        ExternalJobLocation(
                                            this,
                                            title,
                                            orderId,
                                            externalJob.distance,
                                            externalJob
                                        )
                                    )
                                }

                                debugPrint("distance has been set to $it", viewFilter=7777)

                            } ?: run {

                                debugPrint("countDistance() returning null", viewFilter=7777)

                            }

                        } ?: run {
                            // Without currentLocation the job is still put on the map at the
                            // cached point, but with no distance.
                            debugPrint("** NOT ** ADDED TO LOCATION LIST!!!", viewFilter=7777)

                            externalJob.latLong = savedAddress

                            locationList.add(
                                ExternalJobLocation(
                                    savedAddress,
                                    title,
                                    orderId,
                                    null,
                                    externalJob
                                )
                            )
                        }

                    } else {

                        debugPrint("ADDED TO LOCATION LIST!!!", viewFilter=7777)

                        externalJob.latLong = LatLng(savedAddress.latitude, savedAddress.longitude)

                        externalJob.latLong?.let {
                            locationList.add(
                                ExternalJobLocation(
                                    it,
                                    title,
                                    orderId,
                                    externalJob.distance,
                                    externalJob
                                )
                            )
                        }
                    }
                    // Cached jobs are always listed, whichever branch ran above, even when
                    // countDistance returned null.
                    searchList.add(externalJob)
                    externalDoses.add(externalJob)
                }

                // Input jobs after this one, which have not been processed yet.
                val theRest = externalJobs.drop(index + 1)

                debugPrint("searchList: $searchList", viewFilter = 777717)
                debugPrint("externalDoses: $externalDoses", viewFilter = 777717)
                debugPrint("theRest: $theRest", viewFilter = 777717)
                debugPrint("locationList: $locationList", viewFilter = 777717)

                // long lists refresh the screen while they are processed, every 5 jobs while many remain
                if (externalJobs.size > 40) {
                    if (theRest.size > 6) {
                        if (externalJobs.indexOf(externalJob) % 5 == 0) {

                            if (locationList.size > 1 && externalDoses.size > 1) {
                                screen?.loadDoses(externalDoses, theRest.isNotEmpty())
                                screen?.loadJobsLocation(locationList)
                            }
                        }
                    } else {
                        screen?.loadDoses(externalDoses, theRest.isNotEmpty())
                        screen?.loadJobsLocation(locationList)
                    }
                }
            }
                catch (e: Exception){
                    // A failing job is skipped after its stack trace is printed, and anything it
                    // already added to the lists stays there.
                    e.printStackTrace()
                }
        }

        // shorter lists are loaded to the screen once every job is processed
        if (externalJobs.size <= 40) {
            screen?.loadDoses(externalDoses, false)
            screen?.loadJobsLocation(locationList)
        }
    } catch (e: Exception){
        // Also reached when yield throws on cancellation, which ends the loop and skips the final
        // load.
        e.printStackTrace()
    }
}
