/*
 * Holds a business date's customer flow count, per-customer price and sales amount, each kept as a
 * string.
 */
package com.velvevo.business.erp

data class CustomerFlowBean(
    val flowQty: String, //客流数量
    val perPrice: String, //客单价
    val saleTaxAmount: String, //销售金额
    val bizDate: String
)
