/*
 * Defines the fields shared by job search results that the adapter shows and that
 * DISTANCE_COMPARATOR sorts.
 */
package com.velvotia.serveturelibrary.jobsearch.model

import com.google.android.gms.maps.model.LatLng
import com.velvotia.serveturelibrary.model.City
import java.util.Comparator
import kotlin.comparisons.compareValues

interface JobSearchItem {
    var orderId: Long?
    var municipality: String?
    var region: String?
    var postalCode: String?
    var addressLine1: String?
    var distance: Int?
    var startDate: String?
    var jobTitle: String?
    val jobDescription: String?
    val jobOrderId: Long?
    val locationName: String?
    var payRateMax: Double?
    var payRate: Double?
    var primaryOwnerId: Int?
    val city: City
    /**
     * Defaults to null, so implementers may leave it out.
     */
    val salaryType: String?
        get() = null
    var latLong: LatLng?
    var brandCode: String?
    fun setDescription(description: String?)

    /**
     * Null distances count as smaller than any number and sort first, so distances 5, 0, null and
     * 2 sort as null, 2, 5, 0.
     */
    companion object {
        // Items with a distance of 0 are placed after all others.
        val DISTANCE_COMPARATOR: Comparator<JobSearchItem> = Comparator { t1, t2 ->
            if (t1.distance == 0 && t2.distance != 0) {
                1
            } else if (t1.distance != 0 && t2.distance == 0) {
                -1
            } else compareValues(t1.distance, t2.distance)
        }
    }
}
