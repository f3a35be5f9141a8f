/*
 * Immutable value whose fields, including the quantity and amount totals, are all strings.
 */
package com.velvevo.business.erp

data class ApplyReturnBean(
    val code: String,
    val totalReturnQty: String,
    val createTime: String,
    val totalReturnAmount: String,
    val productNum: String,
    val dcReturnId: String
)
