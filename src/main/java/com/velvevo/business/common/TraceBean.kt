/*
 * Carries one order's tracking data between Android components as a Parcelable. The Parcel
 * constructor rebuilds it by reading fields in exactly the order writeToParcel writes them.
 */
package com.velvevo.business.common

import android.os.Parcel
import android.os.Parcelable

data class TraceBean(
    //配送仓库代码
    val dcName: String,
    val details: List<TDetailBean>,
    //订单号
    val id: String,

    val logisticsName: String,
    val logisticsNo: String,
    val productCount: Int,
    val productImgUrl: String,
    val requireFold: Boolean,
    val status: String,
    val subOrderCode: String,
    val receiveAddress: String
) : Parcelable {
    /**
     * Reads must follow the write order below, or fields get the wrong values or reading fails. A
     * null string or list read here throws because of the non-null assertions.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.createTypedArrayList(TDetailBean)!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readByte() != 0.toByte(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(dcName ?: "")
        parcel.writeTypedList(details)
        parcel.writeString(id)
        parcel.writeString(logisticsName)
        parcel.writeString(logisticsNo)
        parcel.writeInt(productCount)
        parcel.writeString(productImgUrl)
        // The Boolean is stored as a byte. For example, true becomes 1, which the constructor
        // reads back as true because 1 != 0.
        parcel.writeByte(if (requireFold) 1 else 0)
        parcel.writeString(status)
        parcel.writeString(subOrderCode ?: "")
        parcel.writeString(receiveAddress)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this companion by the name CREATOR to rebuild single instances and arrays.
     */
    companion object CREATOR : Parcelable.Creator<TraceBean> {
        override fun createFromParcel(parcel: Parcel): TraceBean {
            return TraceBean(parcel)
        }

        override fun newArray(size: Int): Array<TraceBean?> {
            return arrayOfNulls(size)
        }

    }
}
