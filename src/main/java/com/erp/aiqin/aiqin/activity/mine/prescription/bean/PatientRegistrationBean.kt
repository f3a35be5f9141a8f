/*
 * Holds a patient registration form with empty-string defaults (sex defaults to "1") and passes it
 * between screens as a Parcelable. writeToParcel writes nine strings and one byte, the Parcel
 * constructor reads them back in the same order, and CREATOR rebuilds the object. The
 * constructor's !! throws if the parcel yields a null string.
 */
package com.erp.aiqin.aiqin.activity.mine.prescription.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * Every property is a non-null var, so screens can fill the form field by field after
 * construction.
 */
data class PatientRegistrationBean(var patientName: String = "",   // 就诊人姓名
                        var patientIdNo: String = "",   // 就诊人身份证号码
                        var patientSex: String = "1",   // 就诊人性别
                        var patientBirthDay: String = "", // 就诊人生日
                        var description: String = "", // 病情描述
                        var address: String = "",     // 地址
                        var mobilePhone: String = "", // 就诊人手机号
                        var isVisity: Boolean = false, // 是否复诊
                        var visityEntry: String = "", // 复诊入口
                        var feverTime: String = "") : Parcelable {    // 发热时间

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing either side alone
     * shifts every later value.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readByte() != 0.toByte(),
            parcel.readString()!!,
            parcel.readString()!!) {
    }

    /**
     * 0: none of the written values is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(if (patientName.isEmpty()) "" else patientName)
        parcel.writeString(if (patientIdNo.isEmpty()) "" else patientIdNo)
        parcel.writeString(if (patientSex.isEmpty()) "" else patientSex)
        parcel.writeString(if (patientBirthDay.isEmpty()) "" else patientBirthDay)
        parcel.writeString(if (description.isEmpty()) "" else description)
        parcel.writeString(if (address.isEmpty()) "" else address)
        parcel.writeString(if (mobilePhone.isEmpty()) "" else mobilePhone)
        // The boolean travels as one byte, 1 for true and 0 for false; the reader treats any
        // nonzero byte as true.
        parcel.writeByte(if (isVisity) 1 else 0)
        // visityEntry follows the byte, so the reader must take readByte before this string.
        parcel.writeString(if (visityEntry.isEmpty()) "" else visityEntry)
        parcel.writeString(if (feverTime.isEmpty()) "" else feverTime)
    }

    /**
     * Android finds the creator through a static field named CREATOR, which naming the companion
     * object exposes.
     */
    companion object CREATOR : Parcelable.Creator<PatientRegistrationBean> {
        override fun createFromParcel(parcel: Parcel): PatientRegistrationBean {
            return PatientRegistrationBean(parcel)
        }

        /**
         * Returns an array of nulls for the framework to fill.
         */
        override fun newArray(size: Int): Array<PatientRegistrationBean?> {
            return arrayOfNulls(size)
        }
    }
}
