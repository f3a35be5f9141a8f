/*
 * Holds the patient, pharmacist, physician and recipe identifiers for one registration as a single
 * immutable value; as a data class it gets generated equals, hashCode, copy and componentN from
 * its twelve constructor properties.
 */
package com.erp.aiqin.aiqin.activity.mine.prescription.bean

/**
 * Every property is a non-null val, so all twelve values must be supplied at construction and
 * changes need copy; patientAge and patientSex are kept as strings, not numbers.
 */
data class PrescriptionRegistrationBean(
        /**
         * 年龄
         */
        val patientAge: String,
        /**
         * 病人姓名
         */
        val patientName: String,
        /**
         * 证件号
         */
        val idNo: String,
        /**
         * 性别
         */
        val patientSex: String,
        /**
         * 药师id
         */
        val pharmacistId: String,
        /**
         * 药师code
         */
        val pharmacistCode: String,
        /**
         * 药师姓名
         */
        val pharmacistName: String,
        /**
         * 医生id
         */
        val physicianId: String,
        /**
         * 医生code
         */
        val physicianCode: String,
        /**
         * 医生姓名
         */
        val physicianName: String,
        /**
         * 处方笺即处方id
         */
        val recipeId: String,
        /**
         * 1处方，2处方笺
         */
        val recipeType: Int
)
