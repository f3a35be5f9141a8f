package com.velvevo.business.erp

/**
 * Quantities, prices and rates are stored as strings, so callers parse them; every field defaults
 * to empty text.
 */
data class SubProductBean(
    var id: String = "",  //商品的ID
    var dcId: String = "",  //配送中心id
    var fragQty: String = "",  //拆零数量
    var invoiceTypeId: String = "", //发票类型
    var orderQty: String = "",  //订货量
    var periodId: String = "",//效期
    var periodValue: String = "",//效期码
    var price: String = "",//订货价（仓店价）
    var oriPrice: String = "",//仓店价原价
    var priceRate: String = "",//分销力度
    var taxRateId: String = "",//税种税率ID
    var giftPlanId: String = "",//礼品政策ID
    var giftAppointType: String = "",//赠品指定类型
    var randId: String = ""//随机数
)
