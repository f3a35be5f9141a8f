/*
 * Coupon bean that travels as a Parcelable. The parcel holds the thirteen strings in declared
 * order, followed by useStatus as an int. The Parcel constructor must read the values in exactly
 * that order.
 */
package com.velvevo.business.erp

import android.os.Parcel
import android.os.Parcelable

/**
 * 服务券 (coupon list pages and order detail "coupons"); passed to CouponListActivity as a Parcelable list
 * ("couponList"), where useStatus 1 marks a coupon chosen for the order.
 */
data class CouponBean(
    var id: String = "",
    var code: String = "",
    var franchiseeName: String = "",
    var categoryName: String = "",
    var createEmpName: String = "",
    var faceValue: String = "",
    var qty: String = "",
    var amount: String = "",
    var useRange: String = "",
    var begDate: String = "",
    var endDate: String = "",
    var useNote: String = "",
    var description: String = "",
    var useStatus: Int = 0
) : Parcelable {

    /**
     * Reads in the same order writeToParcel writes. A null string falls back to the field's empty
     * default, so the properties stay non-null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt()
    )

    /**
     * Any field added, removed or moved here must change identically in the Parcel constructor, or
     * every later value is read into the wrong property.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(code)
        parcel.writeString(franchiseeName)
        parcel.writeString(categoryName)
        parcel.writeString(createEmpName)
        parcel.writeString(faceValue)
        parcel.writeString(qty)
        parcel.writeString(amount)
        parcel.writeString(useRange)
        parcel.writeString(begDate)
        parcel.writeString(endDate)
        parcel.writeString(useNote)
        parcel.writeString(description)
        // useStatus is written last as an int, matching the final readInt.
        parcel.writeInt(useStatus)
    }

    /**
     * Returns 0 because the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes the static CREATOR field that Android looks up to
     * rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<CouponBean> {
        override fun createFromParcel(parcel: Parcel): CouponBean {
            return CouponBean(parcel)
        }

        /**
         * Returns an array of nulls of the requested size, which the platform fills as it
         * unparcels a list.
         */
        override fun newArray(size: Int): Array<CouponBean?> {
            return arrayOfNulls(size)
        }
    }
}
