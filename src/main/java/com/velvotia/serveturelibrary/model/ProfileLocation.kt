package com.velvotia.serveturelibrary.model

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng

/**
 * A preferred work area: a whole state (no radius), or a point with a radius in miles. The third
 * value is the place's label: the city picked on the map, or the postal code of an entry read
 * back from the profile.
 */
data class ProfileLocation(
    val longStateName: String?,
    val shortStateName: String?,
    val postalCode: String?,
    val location: LatLng?,
    var radius: Double?
) : Parcelable {

    //region Aliases read by the screens

    val city: String?
        get() = postalCode

    val stateLong: String?
        get() = longStateName

    val stateShort: String?
        get() = shortStateName

    val latLng: LatLng?
        get() = location

    //endregion

    //region Parcelable

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(longStateName)
        parcel.writeString(shortStateName)
        parcel.writeString(postalCode)
        parcel.writeParcelable(location, flags)
        parcel.writeValue(radius)
    }

    companion object CREATOR : Parcelable.Creator<ProfileLocation> {
        override fun createFromParcel(parcel: Parcel): ProfileLocation = ProfileLocation(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readParcelable(LatLng::class.java.classLoader),
            parcel.readValue(Double::class.java.classLoader) as Double?
        )

        override fun newArray(size: Int): Array<ProfileLocation?> = arrayOfNulls(size)
    }

    //endregion
}
