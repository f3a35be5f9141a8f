/*
 * Holds one seckill product and its editable prices and quantities, and moves it between screens
 * through Android's Parcel. writeToParcel writes twenty strings, an int and a byte in a fixed
 * order, and the Parcel constructor, reached through CREATOR, reads them back in that same order.
 * Unlike NewGiftSelectProductBean, id and productId are independent here, and neither defaults to
 * the other.
 */
package com.velvevo.business.erp

import android.os.Parcel
import android.os.Parcelable

/**
 * 秒杀可选商品 (MinAppPresenter getSelectProductList / activity detailArr), passed between the seckill
 * screens as a Parcelable list ("select_pro_list"); the edit screen writes the seckill price, restore price
 * and quantities into it before AddActivity sends them.
 */
data class SelectProductBean(
    var id: String = "",
    var productId: String = "",
    var name: String = "",
    var productName: String = "",
    var imageUrl: String = "",
    var prodcutImgUrl: String = "",
    var marketQty: String = "",
    var unit: String = "",
    var costPrice: String = "",
    var maxPrice: String = "",
    var minPrice: String = "",
    var price: String = "",
    var price2: String = "",
    var secKillPrice: String = "",
    var restorePrice: String = "",
    var buyQty: String = "",
    var limitQty: String = "",
    var memberLimitNum: String = "",
    var memberLimitQty: String = "",
    var usePointsNumber: String = "",
    var qtyDecimalPlace: Int = 0,
    var isSelect: Boolean = false
) : Parcelable {

    /**
     * The readString calls map one to one onto the twenty String properties in declaration order.
     * A null read becomes "", so the fields stay non-null.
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
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readByte() != 0.toByte()
    )

    /**
     * This order must match the Parcel constructor exactly. A swap between two strings would not
     * fail; it would silently exchange values such as secKillPrice and restorePrice.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(productId)
        parcel.writeString(name)
        parcel.writeString(productName)
        parcel.writeString(imageUrl)
        parcel.writeString(prodcutImgUrl)
        parcel.writeString(marketQty)
        parcel.writeString(unit)
        parcel.writeString(costPrice)
        parcel.writeString(maxPrice)
        parcel.writeString(minPrice)
        parcel.writeString(price)
        parcel.writeString(price2)
        parcel.writeString(secKillPrice)
        parcel.writeString(restorePrice)
        parcel.writeString(buyQty)
        parcel.writeString(limitQty)
        parcel.writeString(memberLimitNum)
        parcel.writeString(memberLimitQty)
        parcel.writeString(usePointsNumber)
        // Written as an int, after all strings, and read back with readInt in the same position.
        parcel.writeInt(qtyDecimalPlace)
        // The Boolean is stored as byte 1 or 0, and the constructor treats any non-zero byte as
        // true.
        parcel.writeByte(if (isSelect) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so that Android finds it when unparcelling. newArray returns empty slots for
     * the framework to fill.
     */
    companion object CREATOR : Parcelable.Creator<SelectProductBean> {
        override fun createFromParcel(parcel: Parcel): SelectProductBean {
            return SelectProductBean(parcel)
        }

        override fun newArray(size: Int): Array<SelectProductBean?> {
            return arrayOfNulls(size)
        }
    }
}
