/*
 * Holds the fields of one detail line as an immutable data class; prices, rates, amounts and the
 * validDate are kept as strings, while orderNo, giftType and orderQty are integers.
 */
package com.erp.aiqin.aiqin.activity.mine.prescription.bean

/**
 * Generated equality, hashCode and copy take every constructor field into account.
 */
data class HangDetailBean(
    val orderNo: Int,
    val isMemberProduct: Boolean,
    val productId: String,
    val salePrice: String,
    val discountRate: String,
    val validDate: String,
    val batchCode: String,
    val productImg: String,
    val detailId: String,
    val giftType: Int,
    val lotId: String,
    val productName: String,
    val lockId: String,
    val productCode: String,
    val spec: String,
    val unit: String,
    val lotCode: String,
    val uniqueCode: String,
    val taxPrice: String,
    val orderQty: Int,
    val taxAmount: String,
    val isInputCode: Boolean
)
