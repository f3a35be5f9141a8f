/*
 * Read-only return record; every field, including amount and time, is a String.
 */
package com.velvevo.business.erp

data class ReturnBean(
    val code: String,
    val createTime: String,
    val returnDetailNum: String,
    val memberName: String,
    val returnAmount: String,
    val soReturnId: String,
    val saleEmpName: String
)
