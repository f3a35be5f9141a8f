/*
 * Holds one selectable product and moves it between screens through Android's Parcel.
 * writeToParcel writes the fields in a fixed order, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order.
 */
package com.velvevo.business.erp

import android.os.Parcel
import android.os.Parcelable

/**
 * 可选商品 (礼包/优惠券选择商品), passed between the selection screens as a Parcelable list
 * ("select_pro_list"); beans built from a detail carry only productId, name, imageUrl and qty, and then
 * take the product id as their id.
 */
data class NewGiftSelectProductBean(
    var productId: String = "",
    var id: String = productId,
    var name: String = "",
    var imageUrl: String = "",
    var qty: String = "1",
    var price: String = "",
    var price2: String = "",
    var costPrice: String = "",
    var marketQty: String = "",
    var unit: String = "",
    var isSelect: Boolean = false
) : Parcelable {

    /**
     * Reads ten strings and then one byte. Because id is read explicitly here, a written id
     * survives even when it differs from productId; the productId default applies only to normal
     * construction.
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
        parcel.readByte() != 0.toByte()
    )

    /**
     * A field that is added or reordered must change here and in the Parcel constructor together,
     * or every later value is read into the wrong field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(productId)
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(imageUrl)
        parcel.writeString(qty)
        parcel.writeString(price)
        parcel.writeString(price2)
        parcel.writeString(costPrice)
        parcel.writeString(marketQty)
        parcel.writeString(unit)
        parcel.writeByte(if (isSelect) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NewGiftSelectProductBean> {
        override fun createFromParcel(parcel: Parcel): NewGiftSelectProductBean {
            return NewGiftSelectProductBean(parcel)
        }

        override fun newArray(size: Int): Array<NewGiftSelectProductBean?> {
            return arrayOfNulls(size)
        }
    }
}
