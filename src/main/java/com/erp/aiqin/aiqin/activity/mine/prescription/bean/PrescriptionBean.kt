package com.erp.aiqin.aiqin.activity.mine.prescription.bean

/**
 * 会员处方列表的一行 (PrescriptionPresenter's page list). status picks the shown name through
 * getPrescriptionStatusName; with 2 the physician and with 3 the pharmacist is shown. code is the
 * physician's or pharmacist's number and may be missing.
 */
data class PrescriptionBean(
        val id: String,
        val medicalOrgName: String,
        val status: Int,
        val patientName: String,
        val recipeTime: String,
        val recipeDetails: List<MedicineBean>,
        val physicianImg: String?,
        val physicianName: String,
        val pharmacistName: String,
        val isAudio: Boolean,
        val isVideo: Boolean,
        val code: String?
)
