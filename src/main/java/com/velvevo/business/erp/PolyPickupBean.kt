/*
 * Holds one pickup row whose fields default to empty or false; every field except name can be
 * reassigned.
 */
package com.velvevo.business.erp

data class PolyPickupBean(
    val name: String = "",
    var spec: String = "",
    var unit: String = "",
    var dcDistQty: String = "",
    var code: String = "",
    var barCode: String = "",
    var isLack: Boolean = false,   // 是否标记缺货
    var isMarket: Boolean = false
)
