/*
 * Holds hangId and hangStatus alongside recipeId and recipeStatus in one immutable value.
 */
package com.erp.aiqin.aiqin.activity.mine.prescription.bean

data class HangStatusBean(
    val hangId: String,
    val hangStatus: Int,
    val recipeId: String,
    val recipeStatus: Int
)
