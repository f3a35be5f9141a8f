/*
 * Mutable data holder for a POS product entry, with its promotion price, quantity and deposit
 * figures kept as strings.
 */
package com.velvevo.business.erp

/**
 * Every field has a default, mostly an empty string, so a no-argument instance can be built.
 */
data class PosPackagePro(
    var productCode: String = "",
    var barCode: String = "",
    var productName: String = "",
    var productId: String = "",
    var promotionPrice: String = "", // 活动价
    var promotionQty: String = "",
    var manageType: Int = 1,
    var uniqueCode: String = "",
    var totalDepositedQty: String = "", // 存包
    var promotionFlag: Boolean = false, // 是否已参与优惠
    var id: String = "",
)
