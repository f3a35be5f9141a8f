/*
 * Immutable summary of one return order: codes, status, member, delivery, amounts and quantities
 * all kept as strings, plus a string list for product images and ProductBean line details.
 */
package com.velvevo.business.erp

data class returnInfoBean(
    val orderCode: String,
    val memberCode: String,
    val orderStatusName: String,
    val totalAmount: String,
    val detailNum: String,
    val deliveryType: String,
    val deliveryTypeName: String,
    val createTime: String,
    val productImgArr: List<String>,
    val memberName: String,
    val returnReason: String,
    val totalReturnQty: String,
    val totalReturnAmount: String,
    val totalRealReturnAmount: String,
    val returnCode: String,
    val detailArr: List<ProductBean>
)
