/*
 * Parcelable record of one unique-code lookup result, holding eight string fields. writeToParcel
 * and the Parcel constructor must keep the same field order so that CREATOR can rebuild the
 * object.
 */
package com.velvevo.business.erp

import android.os.Parcel
import android.os.Parcelable

//唯一码实体
data class OCBean(
    val createTime: String,
    val dcId: String,
    val dcName: String,
    val fsoName: String,
    val orderCode: String,
    val productCode: String,
    val productId: String,
    val productName: String
) : Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them; a null string makes the !!
     * throw.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(createTime)
        parcel.writeString(dcId)
        parcel.writeString(dcName)
        parcel.writeString(fsoName)
        parcel.writeString(orderCode)
        parcel.writeString(productCode)
        parcel.writeString(productId)
        parcel.writeString(productName)
    }

    /**
     * None of the fields are file descriptors, so no content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * It is named CREATOR so the Android Parcel framework can find it when unmarshalling OCBean.
     */
    companion object CREATOR : Parcelable.Creator<OCBean> {
        override fun createFromParcel(parcel: Parcel): OCBean {
            return OCBean(parcel)
        }

        override fun newArray(size: Int): Array<OCBean?> {
            return arrayOfNulls(size)
        }
    }

}
