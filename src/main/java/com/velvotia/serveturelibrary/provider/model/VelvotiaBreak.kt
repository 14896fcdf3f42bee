package com.velvotia.serveturelibrary.provider.model

import android.os.Parcel
import android.os.Parcelable
import org.joda.time.LocalDateTime

/**
 * One break entered by hand: its start and end, local time. Either is null until the worker picks it.
 * Parcelable, so a list of breaks travels back in the manual time result.
 */
class VelvotiaBreak(var breakStart: LocalDateTime?, var breakEnd: LocalDateTime?) : Parcelable {

    private constructor(parcel: Parcel) : this(readTime(parcel), readTime(parcel))

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        writeTime(parcel, breakStart)
        writeTime(parcel, breakEnd)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<VelvotiaBreak> {
            override fun createFromParcel(parcel: Parcel): VelvotiaBreak = VelvotiaBreak(parcel)
            override fun newArray(size: Int): Array<VelvotiaBreak?> = arrayOfNulls(size)
        }

        /** A time travels as its ISO text, or null. */
        private fun writeTime(parcel: Parcel, time: LocalDateTime?) = parcel.writeString(time?.toString())

        private fun readTime(parcel: Parcel): LocalDateTime? = parcel.readString()?.let { LocalDateTime.parse(it) }
    }
}
