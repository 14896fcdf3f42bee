package com.velvotia.serveturelibrary.jobsearch.server.dynamicJS

import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName
import com.velvotia.serveturelibrary.jobsearch.model.BaseJobSearchItem
import java.io.Serializable
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

/**
 * Gson model for an external job. The overrides adapt its JSON fields to BaseJobSearchItem.
 */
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

    /**
     * Both order-id accessors return the same orderId value.
     */
    override fun getOrderId() = dynamicJSorderId

    override fun getJobOrderId() = dynamicJSorderId

    override fun getMunicipality(): String? = location?.city

    override fun getPostalCode(): String? = location?.postalCode

    override fun getRegion(): String? = location?.state

    override fun getDateOrTake(): String? = postedDate

    override fun getJobDescription(): String? = dynamicJSdescription

    override fun getJobTitle(): String? = title

    /**
     * Only the hourly minimum is used as the pay rate. Hourly maximum and annual figures are not
     * read here.
     */
    override fun getPayRate(): Double? = hourlyMinimum

    /**
     * Parses the start date text and returns epoch milliseconds as a string. Switching the zone to
     * UTC keeps the same instant, so the millis do not change.
     */
    override fun getStartDate(): String? = DateTime(dynamicJSstartDate).withZone(DateTimeZone.forID("UTC")).millis.toString()

    /**
     * String templates print absent parts as the text "null".
     */
    override fun getLocationString(): String? = "${getMunicipality()}, ${getRegion()}, ${getPostalCode()}"

    /**
     * A position is returned only when both coordinates are non-null and non-empty.
     */
    override fun getLatLong(): LatLng? =
        if (location?.latitude != null && location?.latitude!!.isNotEmpty() && location?.longitude != null && location?.longitude!!.isNotEmpty())
            LatLng(location?.latitude!!.toDouble(), location?.longitude!!.toDouble())
        else
            null
}
