/*
 * Holds one stock batch's codes, dates, quantities and two boolean flags as a Parcelable, so it
 * can be passed through an Android Intent or Bundle; CREATOR rebuilds it through the Parcel
 * constructor, which reads fields in the order writeToParcel wrote them.
 */
package com.erp.aiqin.aiqin.activity.mine.prescription.bean

import android.os.Parcel
import android.os.Parcelable

data class BatchBean(
        val batchCode: String,//	批次号
        val produceDate: String, //	生产日期
        val validDate: String, //	失效日期
        val lockId: String,
        val importQty: Int,// 	导入数量
        val lotCode: String, //	商品批次号
        val lotId: String, //	商品ID
        val isOrange: Boolean,
        var qty: Double,
        var qtyDecimalPlace: Int,
        val stockQty: String, //	比例转换后总库存
        val cellCode: String,
        val isRed: Boolean,
        val validDay: Int,// 	有效期天数
        val manufacturerName: String//	厂家商品批次

) : Parcelable {
    /**
     * The reads must match writeToParcel field for field, because reordering one read shifts every
     * later value. The !! makes a null string in the parcel throw rather than build a bean.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readByte() != 0.toByte(),
            parcel.readDouble(),
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readByte() != 0.toByte(),
            parcel.readInt(),
            parcel.readString()!!) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(batchCode)
        parcel.writeString(produceDate)
        parcel.writeString(validDate)
        parcel.writeString(lockId)
        parcel.writeInt(importQty)
        parcel.writeString(lotCode)
        parcel.writeString(lotId)
        // Booleans are stored as one byte, 1 or 0, and the reader treats any nonzero byte as true.
        parcel.writeByte(if (isOrange) 1 else 0)
        parcel.writeDouble(qty)
        parcel.writeInt(qtyDecimalPlace)
        parcel.writeString(stockQty)
        parcel.writeString(cellCode)
        parcel.writeByte(if (isRed) 1 else 0)
        parcel.writeInt(validDay)
        parcel.writeString(manufacturerName)
    }

    /**
     * 0 means the contents hold no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this object by the name CREATOR to unparcel BatchBean; newArray returns an
     * array of the requested size filled with nulls.
     */
    companion object CREATOR : Parcelable.Creator<BatchBean> {
        override fun createFromParcel(parcel: Parcel): BatchBean {
            return BatchBean(parcel)
        }

        override fun newArray(size: Int): Array<BatchBean?> {
            return arrayOfNulls(size)
        }
    }
}
