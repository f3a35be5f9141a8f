/*
 * Describes one recipe attachment and makes it Parcelable so it can be put into an Intent or
 * Bundle; writeToParcel and the parcel constructor must write and read the four fields in the same
 * order.
 */
package com.erp.aiqin.aiqin.activity.mine.prescription.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * Only recipeAttachOrder is a var, so the order can be changed in place, which also changes this
 * instance's equals and hashCode.
 */
data class RecipeAttachBean(
        /**
         * 处方（处方笺）附件名称
         */
        val recipeAttachName: String,
        /**
         * 处方（处方笺）排序
         */
       var recipeAttachOrder: String,
        /**
         * 处方类型（固定为1处方）
         */
        val recipeAttachType: Int,
        /**
         * 处方（处方笺）附件地址
         */
        val recipeAttachUrl: String

):Parcelable{
    /**
     * Reads name, order, type, then URL, matching writeToParcel; a null string in the parcel
     * throws NullPointerException through !!.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString()!!) {
    }

    /**
     * This write order is the parcel format, so a new field must go at the same position in the
     * parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(recipeAttachName)
        parcel.writeString(recipeAttachOrder)
        parcel.writeInt(recipeAttachType)
        parcel.writeString(recipeAttachUrl)
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The Android framework looks up this companion by the name CREATOR when unparceling.
     */
    companion object CREATOR : Parcelable.Creator<RecipeAttachBean> {
        override fun createFromParcel(parcel: Parcel): RecipeAttachBean {
            return RecipeAttachBean(parcel)
        }

        /**
         * Returns an all-null array of the requested size for the framework to fill.
         */
        override fun newArray(size: Int): Array<RecipeAttachBean?> {
            return arrayOfNulls(size)
        }
    }
}
