package com.erp.aiqin.aiqin.activity.mine.prescription.bean

/**
 * Immutable, every field is required and non-null; PatientRegistrationBean carries the same fields with
 * defaults and Parcelable support.
 */
data class PatientBean(val patientName: String,
                       val patientIdNo: String,
                       val patientSex: String,
                       val patientBirthDay: String,
                       val description: String,
                       val address: String,
                       val mobilePhone: String,
                       val isVisity: Boolean,
                       val visityEntry: String,
                       val feverTime: String)
