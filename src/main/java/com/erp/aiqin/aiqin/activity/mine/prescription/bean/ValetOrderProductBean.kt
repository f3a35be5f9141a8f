/*
 * Carries one product row of an order (identity, quantity, prices, batch and lot data, stock and
 * category flags) between Android components as a Parcelable. writeToParcel writes every field in
 * a fixed sequence, and the Parcel constructor reads them back in that same sequence, so the two
 * must always change together. CREATOR is the entry point Android uses to rebuild instances and
 * arrays. Before writing, string fields that isNull() flags are written as an empty string, so the
 * constructor's !! reads get a string rather than null.
 */
package com.erp.aiqin.aiqin.activity.mine.prescription.bean

import android.os.Parcel
import android.os.Parcelable

import com.erp.aiqin.aiqin.activity.mine.prescription.util.isNull

/**
 * localIsSelected defaults to true, so a row built without that argument starts out selected; most
 * other fields are var so the row can be edited in place.
 */
data class ValetOrderProductBean(
    var localIsSelected: Boolean = true,
    var lockId: String,
    var lotId: String,
    var giftType: Int,//0普通商品 1赠品
    val isInputCode: Boolean,
    val isMemberProduct: Boolean,
    var orderQty: Double,//订单商品数量
    var qtyDecimalPlace: Int,//单位精度
    val productId: String,
    val productImg: String,
    val productName: String,
    val productCode: String,
    var salePrice: String,
    var taxPrice: String,
    val uniqueCode: String,
    var unGiftSalePrice: String?,//非赠品的salePrice
    var unGifttaxPrice: String?,//非赠品的不含税的taxPrice
    val isBatchCode: Int,//0 否   1  是
    var batchCode: String,
    var produceDate: String?,
    var validDate: String,
    val manageType: Int,//0 批次管理  1品类管理 
    var stockQty: String,//销售库存
    var lotCode: String,
    var detailId: String?,
    var lockDetailId: String?,
    val isEpidemic: Boolean,
    val isCompoundFlag: Boolean,
    val isMedicalInstrument: Boolean,
    val traceableCodes: String
) : Parcelable {


    /**
     * Reads fields in exactly the order writeToParcel writes them; each Boolean is one byte where
     * any nonzero value means true, and a shifted or missing read misaligns every later field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readByte() != 0.toByte(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readDouble(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readByte() != 0.toByte(),//是否是疫情防控物资
        parcel.readByte() != 0.toByte(), //是否是重点养护商品
        parcel.readByte() != 0.toByte(),//是否是医疗器械
        parcel.readString()!!
    ) {
    }

    /**
     * Booleans go out as bytes 1 or 0; any field added to the class needs a write here and a read
     * at the matching position in the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte(if (localIsSelected) 1 else 0)
        parcel.writeString(if (lockId.isNull()) "" else lockId)
        parcel.writeString(if (lotId.isNull()) "" else lotId)
        parcel.writeInt(giftType)
        parcel.writeByte(if (isInputCode) 1 else 0)
        parcel.writeByte(if (isMemberProduct) 1 else 0)
        // orderQty is written as a Double, and qtyDecimalPlace travels beside it as the precision
        // for that quantity.
        parcel.writeDouble(orderQty)
        parcel.writeInt(qtyDecimalPlace)
        parcel.writeString(productId)
        parcel.writeString(productImg)
        parcel.writeString(productName)
        parcel.writeString(if (productCode.isNull()) "" else productCode)
        parcel.writeString(salePrice)
        parcel.writeString(taxPrice)
        parcel.writeString(uniqueCode)
        // A nullable price flagged by isNull() is sent as an empty string, so after a round trip
        // it is empty rather than null.
        parcel.writeString(if (unGiftSalePrice.isNull()) "" else unGiftSalePrice)
        parcel.writeString(if (unGifttaxPrice.isNull()) "" else unGifttaxPrice)
        parcel.writeInt(isBatchCode)
        parcel.writeString(if (batchCode.isNull()) "" else batchCode)
        parcel.writeString(if (produceDate.isNull()) "" else produceDate)
        parcel.writeString(if (validDate.isNull()) "" else validDate)
        parcel.writeInt(manageType)
        parcel.writeString(if (stockQty.isNull()) "" else stockQty)
        parcel.writeString(if (lotCode.isNull()) "" else lotCode)
        parcel.writeString(if (detailId.isNull()) "" else detailId)
        parcel.writeString(if (lockDetailId.isNull()) "" else lockDetailId)
        parcel.writeByte(if (isEpidemic) 1 else 0)
        parcel.writeByte(if (isCompoundFlag) 1 else 0)
        parcel.writeByte(if (isMedicalInstrument) 1 else 0)// 是否是医疗器械
        parcel.writeString(if (traceableCodes.isNull()) "" else traceableCodes)
    }

    /**
     * Returns 0 because no field is a file descriptor or other special object.
     */
    override fun describeContents(): Int {
        return 0
    }


    /**
     * Android looks up a static field named CREATOR, which naming the companion object provides.
     */
    companion object CREATOR : Parcelable.Creator<ValetOrderProductBean> {
        override fun createFromParcel(parcel: Parcel): ValetOrderProductBean {
            return ValetOrderProductBean(parcel)
        }

        /**
         * Slots in the returned array start as null until the framework fills them.
         */
        override fun newArray(size: Int): Array<ValetOrderProductBean?> {
            return arrayOfNulls(size)
        }
    }
}
