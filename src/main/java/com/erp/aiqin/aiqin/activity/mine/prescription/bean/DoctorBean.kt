/*
 * Immutable data holder for one doctor's record, with every field held as a string.
 */
package com.erp.aiqin.aiqin.activity.mine.prescription.bean

data class DoctorBean(
    val code: String,
    val id: String,
    val image: String,
    val mobilePhone: String,
    val name: String,
    val resume: String,
    val status: String
)
