package com.velvevo.business.erp

/**
 * Amounts, quantities and percentages are Strings; parse before comparing or summing.
 */
data class MetaAnalyseBean(
    val code: String, /*物料组编码*/
    val distAmount: String, /*金额*/
    val distQty: String,/*数量*/
    val distQtyPercent: String, /*数量占比*/
    val name: String, /*物料组名称*/
    val id: String,/* 物料组ID*/
    val productNum: String, /*商品数量*/
    val percent: String /*金额占比*/
)
