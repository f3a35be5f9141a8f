/*
 * Pairs a label id with its name; data-class equality compares both.
 */
package com.erp.aiqin.aiqin.activity.mine.prescription.bean

data class TagBean (
        val labelId:String,
        val labelName:String
)
