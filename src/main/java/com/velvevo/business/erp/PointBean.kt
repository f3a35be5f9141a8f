/*
 * Holds one points change record with amounts as strings; only isClick can be reassigned.
 */
package com.velvevo.business.erp

data class PointBean (
    var isClick: Boolean,
    val code:String,
    val balance:String,
    val createTime:String,
    val empName:String,
    val description:String,
    val changeAmount:String,
    val direction:String
)
