package com.velvotia.serveturelibrary.model

import android.os.Parcel
import android.os.Parcelable

/**
 * One shift on a requester's timesheet. Dates are "yyyy-MM-dd" and times "HH:mm:ss", UTC; times
 * are minutes. status is "Active", "Committed", "Completed" or "Canceled"; breakTotalTime is -1
 * when no break time is known.
 */
class TimeSheetRequest() : Parcelable {

    var requestId: Int = 0
    var workerUserId: Int? = null
    var workerName: String? = null
    var keyAttribute: String? = null
    var status: String? = null
    var verified: Boolean? = null
    var duration: Int? = null
    var requestTotalTime: Int? = null
    var breakTotalTime: Int? = null
    var workerRating: Int? = null
    var requestDate: String? = null
    var requestTime: String? = null
    var checkinDate: String? = null
    var checkinTime: String? = null
    var checkoutDate: String? = null
    var checkoutTime: String? = null

    //region Parcelable

    private constructor(parcel: Parcel) : this() {
        requestId = parcel.readInt()
        workerUserId = parcel.readValue(Int::class.java.classLoader) as Int?
        workerName = parcel.readString()
        keyAttribute = parcel.readString()
        status = parcel.readString()
        verified = parcel.readValue(Boolean::class.java.classLoader) as Boolean?
        duration = parcel.readValue(Int::class.java.classLoader) as Int?
        requestTotalTime = parcel.readValue(Int::class.java.classLoader) as Int?
        breakTotalTime = parcel.readValue(Int::class.java.classLoader) as Int?
        workerRating = parcel.readValue(Int::class.java.classLoader) as Int?
        requestDate = parcel.readString()
        requestTime = parcel.readString()
        checkinDate = parcel.readString()
        checkinTime = parcel.readString()
        checkoutDate = parcel.readString()
        checkoutTime = parcel.readString()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(requestId)
        parcel.writeValue(workerUserId)
        parcel.writeString(workerName)
        parcel.writeString(keyAttribute)
        parcel.writeString(status)
        parcel.writeValue(verified)
        parcel.writeValue(duration)
        parcel.writeValue(requestTotalTime)
        parcel.writeValue(breakTotalTime)
        parcel.writeValue(workerRating)
        parcel.writeString(requestDate)
        parcel.writeString(requestTime)
        parcel.writeString(checkinDate)
        parcel.writeString(checkinTime)
        parcel.writeString(checkoutDate)
        parcel.writeString(checkoutTime)
    }

    companion object CREATOR : Parcelable.Creator<TimeSheetRequest> {
        override fun createFromParcel(parcel: Parcel): TimeSheetRequest = TimeSheetRequest(parcel)

        override fun newArray(size: Int): Array<TimeSheetRequest?> = arrayOfNulls(size)
    }

    //endregion
}
