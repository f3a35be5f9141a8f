/*
 * Carries the 31 registration fields across screens as a Parcelable. writeToParcel writes them in
 * declaration order, using writeString for text, writeInt for type codes and flags, and
 * writeTypedList for the attachments. The Parcel constructor reads the same sequence back. A null
 * string read back becomes "" through ?: rather than throwing.
 */
package com.erp.aiqin.aiqin.activity.mine.prescription.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 处方登记详情：built from PrescriptionRegistrationBean in PatientInformationActivity, filled in by
 * PatientInformationActivity and PrescriptionSheetInfoActivity, then posted whole as the JSON body
 * of PrescriptionPresenter.registerPrescription. recipeType is 1 for a prescription and 2 for a
 * prescription slip; the flags are 1 for yes and 0 for no.
 */
data class PrescriptionRegistrationDetailBean(
        var patientName: String = "",
        var patientAge: String = "",
        var patientSex: String = "",
        var pharmacistId: String = "",
        var pharmacistCode: String = "",
        var pharmacistName: String = "",
        var physicianId: String = "",
        var physicianCode: String = "",
        var physicianName: String = "",
        var recipeId: String = "",
        var recipeType: Int = 0,
        var patientBirthDay: String = "",
        var patientIdNo: String = "",
        var userName: String = "",
        var userIdNo: String = "",
        var height: String = "",
        var weight: String = "",
        var illHistoryFlag: Int = 0,
        var illness: String = "",
        var illRemark: String = "",
        var allergyHistoryFlag: Int = 0,
        var allergySource: String = "",
        var fromType: Int = 0,
        var recipeCategoryId: Int = 0,
        var outsidePhysicianName: String = "",
        var outsidePhysicianTime: String = "",
        var outsideMedicalCategoryName: String = "",
        var outsideMedicalOrgName: String = "",
        var outsideContent: String = "",
        var recipeAttachList: ArrayList<RecipeAttachBean> = ArrayList(),
        var recipeStatus: Int = 0
) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them.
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
            parcel.readInt(),
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readInt(),
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readInt(),
            parcel.readString() ?: "",
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            ArrayList<RecipeAttachBean>().apply { parcel.readTypedList(this, RecipeAttachBean.CREATOR) },
            parcel.readInt())

    /**
     * Each write pairs with the read at the same position in the Parcel constructor. A new field
     * must go in at the same spot on both sides; otherwise every later value shifts, for example
     * an Int read where a string was written.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(patientName)
        parcel.writeString(patientAge)
        parcel.writeString(patientSex)
        parcel.writeString(pharmacistId)
        parcel.writeString(pharmacistCode)
        parcel.writeString(pharmacistName)
        parcel.writeString(physicianId)
        parcel.writeString(physicianCode)
        parcel.writeString(physicianName)
        parcel.writeString(recipeId)
        // recipeType sits between recipeId and patientBirthDay; the reader takes readInt at
        // exactly this point.
        parcel.writeInt(recipeType)
        parcel.writeString(patientBirthDay)
        parcel.writeString(patientIdNo)
        parcel.writeString(userName)
        parcel.writeString(userIdNo)
        parcel.writeString(height)
        parcel.writeString(weight)
        // Each history flag comes before its text: illHistoryFlag before illness and illRemark,
        // allergyHistoryFlag before allergySource.
        parcel.writeInt(illHistoryFlag)
        parcel.writeString(illness)
        parcel.writeString(illRemark)
        parcel.writeInt(allergyHistoryFlag)
        parcel.writeString(allergySource)
        // fromType and recipeCategoryId are adjacent Ints. Swapping them on one side only would
        // not fail; it would silently exchange the two values, e.g. a fromType of 1 and a
        // recipeCategoryId of 5 arriving as 5 and 1.
        parcel.writeInt(fromType)
        parcel.writeInt(recipeCategoryId)
        parcel.writeString(outsidePhysicianName)
        parcel.writeString(outsidePhysicianTime)
        parcel.writeString(outsideMedicalCategoryName)
        parcel.writeString(outsideMedicalOrgName)
        parcel.writeString(outsideContent)
        // Writes the list length and then each RecipeAttachBean through its own writeToParcel; the
        // reader's readTypedList with RecipeAttachBean.CREATOR must mirror this.
        parcel.writeTypedList(recipeAttachList)
        // Written after the list, so it is read only once every attachment has been consumed.
        parcel.writeInt(recipeStatus)
    }

    /**
     * 0: no file descriptors are among the written values.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR because Android looks up that name to rebuild the bean from a
     * parcel.
     */
    companion object CREATOR : Parcelable.Creator<PrescriptionRegistrationDetailBean> {
        override fun createFromParcel(parcel: Parcel): PrescriptionRegistrationDetailBean {
            return PrescriptionRegistrationDetailBean(parcel)
        }

        /**
         * Returns an array of nulls for the framework to fill.
         */
        override fun newArray(size: Int): Array<PrescriptionRegistrationDetailBean?> {
            return arrayOfNulls(size)
        }
    }
}
