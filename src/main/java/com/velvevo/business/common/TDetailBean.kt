/*
 * Parcelable holder of four values. writeToParcel and the Parcel constructor must keep the same
 * field order (msg, requireAppend, code, traceTime), or each read lands on the wrong field.
 */
package com.velvevo.business.common

import android.os.Parcel
import android.os.Parcelable

data class TDetailBean(

    val msg: String,
    val requireAppend: Boolean,
    val code: String,
    val traceTime: String
): Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readByte() != 0.toByte(),
        parcel.readString()!!,
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(msg)
            writeByte(if (requireAppend) 1 else 0)
            writeString(code)
            writeString(traceTime)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TDetailBean> {
        override fun createFromParcel(parcel: Parcel): TDetailBean {
            return TDetailBean(parcel)
        }

        override fun newArray(size: Int): Array<TDetailBean?> {
            return arrayOfNulls(size)
        }
    }
}
