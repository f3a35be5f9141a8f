/*
 * Carries member analysis figures (an eligible-member count, member ids, and three string figures
 * for sales and percentages) so they can be passed through an Android Parcel. writeToParcel and
 * the parcel constructor must keep the same field order.
 */
package com.erp.aiqin.aiqin.activity.mine.prescription.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * @Description:  会员分析
 */
data class MemberAnalysisBean(
        val eligibleMemberCount: Int,
        val memberIds: MutableList<String>,
        val memberSaleSum: String,
        val percentageOfMember: String,
        val percentageOfSale: String
) : Parcelable {
    /**
     * Reads the fields in the order writeToParcel writes them. Each !! throws if a list or string
     * comes back null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.createStringArrayList()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(eligibleMemberCount)
        parcel.writeStringList(memberIds)
        parcel.writeString(memberSaleSum)
        parcel.writeString(percentageOfMember)
        parcel.writeString(percentageOfSale)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this factory by the name CREATOR when unparceling.
     */
    companion object CREATOR : Parcelable.Creator<MemberAnalysisBean> {
        override fun createFromParcel(parcel: Parcel): MemberAnalysisBean {
            return MemberAnalysisBean(parcel)
        }

        override fun newArray(size: Int): Array<MemberAnalysisBean?> {
            return arrayOfNulls(size)
        }
    }

}
