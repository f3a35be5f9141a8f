/*
 * Does the same parcel round trip as TraceBean for a smaller field set. writeToParcel and the
 * Parcel constructor must handle details, the two logistics strings, requireFold, status and
 * receiveAddress in the same order.
 */
package com.velvevo.business.common

import android.os.Parcel
import android.os.Parcelable

data class TraceDirBean(
    val details: List<TDetailBean>,

    val logisticsName: String,
    val logisticsNo: String,
    val requireFold: Boolean,
    val status: String,
    val receiveAddress: String
) : Parcelable {
    /**
     * The details list is rebuilt through the creator on TDetailBean's companion. A null string or
     * list read here throws through the non-null assertions.
     */
    constructor(parcel: Parcel) : this(
        parcel.createTypedArrayList(TDetailBean)!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readByte() != 0.toByte(),
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(details)
        parcel.writeString(logisticsName)
        parcel.writeString(logisticsNo)
        parcel.writeByte(if (requireFold) 1 else 0)
        parcel.writeString(status)
        parcel.writeString(receiveAddress)
    }

    /**
     * Returning 0 declares no special contents, such as file descriptors, in the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TraceDirBean> {
        override fun createFromParcel(parcel: Parcel): TraceDirBean {
            return TraceDirBean(parcel)
        }

        override fun newArray(size: Int): Array<TraceDirBean?> {
            return arrayOfNulls(size)
        }

    }
}
