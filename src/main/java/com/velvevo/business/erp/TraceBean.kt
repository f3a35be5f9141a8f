/*
 * Holds one traced sub-order's logistics, product and status data as a Parcelable for passing
 * between Android components. The parcel constructor reads fields in exactly the order
 * writeToParcel writes them, and the CREATOR companion rebuilds instances through it.
 */
package com.velvevo.business.erp

import android.os.Parcel
import android.os.Parcelable
import com.velvevo.business.common.TDetailBean

data class TraceBean(
    val dcName: String,
    val details: List<TDetailBean>,
    val id: String,
    val logisticsName: String,
    val logisticsNo: String,
    val productCount: Int,
    val productImgUrl: String,
    val requireFold: Boolean,
    val status: String,
    val subOrderCode: String,
    val receiveAddress: String
): Parcelable{
    /**
     * Each string and the detail list is forced non-null with !!, so a parcel missing any of them
     * throws rather than yielding a partial bean.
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
    ) {
    }

    /**
     * Field order here must match the constructor's read order; requireFold is packed as one byte,
     * 1 for true and 0 for false.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(dcName ?: "")
        parcel.writeTypedList(details)
        parcel.writeString(id)
        parcel.writeString(logisticsName)
        parcel.writeString(logisticsNo)
        parcel.writeInt(productCount)
        parcel.writeString(productImgUrl)
        parcel.writeByte(if (requireFold) 1 else 0)
        parcel.writeString(status)
        parcel.writeString(subOrderCode ?: "")
        parcel.writeString(receiveAddress)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TraceBean> {
        override fun createFromParcel(parcel: Parcel): TraceBean {
            return TraceBean(parcel)
        }

        /**
         * Gives a sized array of nulls for the platform to fill when unparceling arrays.
         */
        override fun newArray(size: Int): Array<TraceBean?> {
            return arrayOfNulls(size)
        }
    }


}
