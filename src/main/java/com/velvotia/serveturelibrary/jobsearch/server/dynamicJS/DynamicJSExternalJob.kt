/*
 * Maps one job record from JSON, whose keys are fixed by the SerializedName annotations, onto the
 * shared BaseJobSearchItem contract. Each override reads from the raw fields or from the nested
 * location. The setters discard whatever is assigned, so the getters always reflect the
 * deserialized data.
 */
package com.velvotia.serveturelibrary.jobsearch.server.dynamicJS

import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName
import com.velvotia.serveturelibrary.jobsearch.model.BaseJobSearchItem
import java.io.Serializable
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

class DynamicJSExternalJob : BaseJobSearchItem(), Serializable {

    @SerializedName("orderId")
    var dynamicJSorderId: Long? = 0

    @SerializedName("title")
    var title: String? = null

    @SerializedName("description")
    var dynamicJSdescription: String? = null

    @SerializedName("location")
    var location: DynamicJSLocationModel? = null

    @SerializedName("statusId")
    var statusId: Int? = null

    @SerializedName("hourlyMinimum")
    var hourlyMinimum: Double? = null

    @SerializedName("hourlyMaximum")
    var hourlyMaximum: Double? = null

    @SerializedName("annualMinimum")
    var annualMinimum: Double? = null

    @SerializedName("annualMaximum")
    var annualMaximum: Double? = null

    @SerializedName("startDate")
    var dynamicJSstartDate: String? = null

    @SerializedName("endDate")
    var endDate: String? = null

    @SerializedName("daysOfWeek")
    var daysOfWeek: String? = null

    @SerializedName("postedDate")
    var postedDate: String? = null

    override var orderId: Long? get() = dynamicJSorderId; set(value) {}

    override val jobOrderId: Long? get() = dynamicJSorderId

    override var municipality: String? get() = location?.city; set(value) {}

    override var postalCode: String? get() = location?.postalCode; set(value) {}

    override var region: String? get() = location?.state; set(value) {}

    override fun getDateOrTake(): String? = postedDate

    override val jobDescription: String? get() = dynamicJSdescription

    override var jobTitle: String? get() = title; set(value) {}

    /**
     * Pay rate reports only the hourly minimum. The hourly maximum and the annual figures feed no
     * override here.
     */
    override var payRate: Double? get() = hourlyMinimum; set(value) {}

    /**
     * Joda's ISO parser reads the start text, and the result is returned as epoch milliseconds in
     * decimal text. Moving the value to UTC leaves the instant and its millis unchanged. Text that
     * does not parse makes DateTime throw.
     */
    override var startDate: String? set(value) {} get() = dynamicJSstartDate?.let { DateTime(it).withZone(DateTimeZone.forID("UTC")).millis.toString() }

    /**
     * A missing city, state or postal code appears as the word null inside the joined text.
     */
    override fun getLocationString(): String? = "$municipality, $region, $postalCode"

    override var latLong: LatLng? set(value) {} get() =
        if (location?.latitude != null && location?.latitude!!.isNotEmpty() && location?.longitude != null && location?.longitude!!.isNotEmpty())
            LatLng(location?.latitude!!.toDouble(), location?.longitude!!.toDouble())
        else
            null
}
