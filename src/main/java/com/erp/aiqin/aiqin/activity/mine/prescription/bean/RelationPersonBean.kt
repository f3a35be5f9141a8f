/*
 * Carries one person record (birthday, name, order number, relation id, sex) and implements
 * Parcelable so it can be passed through Android Parcels; the secondary constructor reads the
 * fields back in the same order writeToParcel writes them.
 */
package com.erp.aiqin.aiqin.activity.mine.prescription.bean

import android.os.Parcel
import android.os.Parcelable

data class RelationPersonBean(
        val birthDay: String,
        val name: String,
        var orderNo: Int,
        val relationId: String,
        val sex: Int
) : Parcelable {
    /**
     * Reads must follow writeToParcel's order exactly; a null string read here throws
     * NullPointerException via !!.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(birthDay)
        parcel.writeString(name)
        parcel.writeInt(orderNo)
        parcel.writeString(relationId)
        parcel.writeInt(sex)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android uses this CREATOR to rebuild single instances and arrays from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<RelationPersonBean> {
        override fun createFromParcel(parcel: Parcel): RelationPersonBean {
            return RelationPersonBean(parcel)
        }

        override fun newArray(size: Int): Array<RelationPersonBean?> {
            return arrayOfNulls(size)
        }
    }
}
