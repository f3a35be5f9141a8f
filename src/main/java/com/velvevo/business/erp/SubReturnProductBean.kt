package com.velvevo.business.erp

/**
 * All fields default to empty strings, so it builds without arguments; quantity and price stay
 * text.
 */
data class SubReturnProductBean(
    var productId: String = "",//商品id
    var returnQty: String = "",// 退货数量
    var returnType: String = "",// 退货类型
    var returnPrice: String = "",// 退货单价
    var description: String = "",//退货原因
    var periodId: String = "",//批次ID
    var periodValue: String = ""//批次
)
