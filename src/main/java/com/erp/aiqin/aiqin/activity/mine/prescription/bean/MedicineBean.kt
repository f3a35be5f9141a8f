/*
 * Plain data holder for one medicine line, keeping product, dosage, quantity, spec and usage
 * details all as strings.
 */
package com.erp.aiqin.aiqin.activity.mine.prescription.bean

data class MedicineBean(
        val dosage: String,
        val imgUrl: String,
        val productId: String,
        val productName: String,
        val qty: String,
        val spec: String,
        val recipeId: String,
        val usageDesc: String){
}
