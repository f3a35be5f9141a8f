package com.erp.velvevo.velvevo.activity.mine.prescription.bean

/**
 * Equality and hashing compare both labelId and labelName, not labelId alone.
 */
data class TagBean (
        val labelId:String,
        val labelName:String
)
