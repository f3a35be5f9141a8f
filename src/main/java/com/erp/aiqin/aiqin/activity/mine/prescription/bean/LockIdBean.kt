/*
 * Carries a lock id and its order quantity between Android components as a Parcelable, and the
 * CREATOR companion rebuilds it through the Parcel constructor.
 */
package com.erp.aiqin.aiqin.activity.mine.prescription.bean

import android.os.Parcel
import android.os.Parcelable

data class LockIdBean(
        //锁号
        val lockId: String,
        //订单数量
        val orderQty:Double) : Parcelable {
    /**
     * Reads the fields in the same order that writeToParcel writes them, string then double; a
     * null lock id makes the non-null assertion throw.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readDouble()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(lockId)
        parcel.writeDouble(orderQty)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LockIdBean> {
        override fun createFromParcel(parcel: Parcel): LockIdBean {
            return LockIdBean(parcel)
        }

        override fun newArray(size: Int): Array<LockIdBean?> {
            return arrayOfNulls(size)
        }
    }
}
