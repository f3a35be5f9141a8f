/*
 * Holds one prescription's detail: patient and issuing organisation, the physician's, pharmacist's
 * and reviewer's names, opinions and signature image URLs, the medicine list and the recipe time.
 */
package com.erp.aiqin.aiqin.activity.mine.prescription.bean

/**
 * Every property is a read-only non-null val, and as a data class, equality and copy cover all
 * twenty fields.
 */
data class PrescriptionDetailBean(
        val content: String,
        val deployerSignUrl: String,
        val id: String,
        val medicalCategoryName: String,
        val medicalOrgName: String,
        val patientAge: String,
        val patientName: String,
        val pharmacistOpinion: String,
        val pharmacistSignUrl: String,
        val pharmacistName: String,
        val physicianName: String,
        val physicianOpinion: String,
        val physicianSignUrl: String,
        val recipeCategoryShortName: String,
        val recipeDetails: List<MedicineBean>,
        val recipeTime: String,
        val reviewerSignUrl: String,
        val reviewerName: String,
        val sex: Int,
        val status: Int
)
