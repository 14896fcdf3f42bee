/*
 * Wraps one job's id, title, description, start and end times, hourly range and work site address
 * as a JobSearchItem, computing nearly every interface property from those fields when read. Only
 * distance and latLong keep written values. It also builds from-to date and time strings for
 * display. Custom Java serialization stores the transient latLong as two nullable doubles after
 * the default fields.
 */
package com.velvotia.serveturelibrary.jobsearch.model

import com.google.android.gms.maps.model.LatLng
import com.velvotia.serveturelibrary.model.City
import com.velvotia.serveturelibrary.server.dto.jobsearch.WorkSiteAddress
import com.velvotia.serveturelibrary.util.getSearchItemDisplayDate
import com.velvotia.serveturelibrary.util.getSearchItemDisplayTime
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import org.joda.time.DateTime

data class BoldJobSearchItem(
    val id: Long,
    val title: String,
    val description: String,
    val startDateTime: DateTime?,
    val endDate: DateTime?,
    val hourlyMinimum: Double,
    val hourlyMaximum: Double,
    val workSiteAddress: WorkSiteAddress
) : JobSearchItem, Serializable {
    // Values are derived from the constructor data; setters from JobSearchItem are ignored.
    override var orderId: Long?
        get() = id
        set(value) {}
    override var primaryOwnerId: Int?
        get() = null
        set(value) {}

    override fun setDescription(description: String?) {

    }

    override var brandCode: String?
        get() = null
        set(value) {}
    override val city: City
        get() = City(
            workSiteAddress.city,
            workSiteAddress.state,
            workSiteAddress.postalCode
        )
    override var jobTitle: String?
        get() = title
        set(value) {}

    @Transient
    override var latLong: LatLng? = null

    override var addressLine1: String?
        get() = ""
        set(value) {}

    override var municipality: String?
        get() = workSiteAddress.city
        set(value) {}
    override var region: String?
        get() = workSiteAddress.state
        set(value) {}
    override var postalCode: String?
        get() = null
        set(value) {}
    /**
     * Unlike the other setters here, this one keeps the value in calculatedDistance; that field is
     * not a constructor property, so it is left out of equals, hashCode and copy.
     */
    override var distance: Int?
        get() = calculatedDistance
        set(value) {
            calculatedDistance = value
        }
    /**
     * Holds an already formatted date, not a number, and the adapter shows it directly for this
     * type.
     */
    override var startDate: String?
        get() = startDateTime?.let { getSearchItemDisplayDate(it) }
        set(value) {}
    override var payRate: Double?
        get() = hourlyMinimum
        set(value) {}
    override var payRateMax: Double?
        get() = hourlyMaximum
        set(value) {}

    /**
     * Computed once when the item is built: an end date more than 50 years after that moment marks
     * the job as long term.
     */
    private val longTermJob = endDate != null && endDate.isAfter(DateTime.now().plusYears(50))

    private var calculatedDistance: Int? = null

    override val jobDescription: String
        get() = description

    override val jobOrderId: Long
        get() = id

    /**
     * postalCode is always null here, so city "Austin" and state "TX" give "Austin - TX - ".
     */
    override val locationName: String
        get() = ((municipality ?: "") + " - " + (region ?: "") + " - " + (postalCode ?: ""))

    /**
     * Returns an empty string when there is no start; a start alone gives just its date, and a
     * long-term end shows "Long Term" instead of its date.
     */
    fun getFromToDate(): String {
        val dateStringBuilder = StringBuilder()
        if (startDateTime != null) {
            dateStringBuilder.append(getSearchItemDisplayDate(startDateTime))
            if (endDate != null) {
                if (longTermJob) {
                    dateStringBuilder.append(" - Long Term")
                } else {
                    dateStringBuilder.append(" - " + getSearchItemDisplayDate(endDate))
                }
            }
        }
        return dateStringBuilder.toString()
    }

    /**
     * Follows the same rules as getFromToDate but for times, with no long-term case.
     */
    fun getFromToTime(): String {
        val timeStringBuilder = StringBuilder()
        if (startDateTime != null) {
            timeStringBuilder.append(getSearchItemDisplayTime(startDateTime))
            if (endDate != null) {
                timeStringBuilder.append(" - " + getSearchItemDisplayTime(endDate))
            }
        }
        return timeStringBuilder.toString()
    }

    @Throws(IOException::class)
    private fun writeObject(oos: ObjectOutputStream) {
        oos.defaultWriteObject()
        // readObject must read latitude and then longitude in this same order.
        oos.writeObject(latLong?.latitude)
        oos.writeObject(latLong?.longitude)
    }

    @Throws(IOException::class, ClassNotFoundException::class)
    private fun readObject(ois: ObjectInputStream) {
        ois.defaultReadObject()
        // The as? casts turn the nulls written for a missing latLong back into null, and latLong
        // is set only when both values are present.
        val latitude = ois.readObject() as? Double
        val longitude = ois.readObject() as? Double
        if (latitude != null && longitude != null) {
            latLong = LatLng(latitude, longitude)
        }
    }
}
