/*
 * Plain data record keyed by posHangId, holding sale-employee and member fields, a string
 * totalAmount, integer totals and a product list.
 */
package com.velvevo.business.erp

/**
 * Only isShowProduct and productList are mutable; isShowProduct defaults to false, so callers may
 * omit it.
 */
data class PosHangBean(
    val posHangId: String,
    val saleEmpCode: String,
    val saleEmpName: String,
    val memberCode: String,
    val memberName: String,
    val totalAmount: String,
    val description: String,
    val createEmpName: String,
    val createTime: String,
    var isShowProduct: Boolean = false,
    var productList: List<PosHangProductBean>,
    val totalNum: Int,
    val totalQty: Int
)
