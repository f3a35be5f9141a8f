/*
 * Holds one product line of a sub delivery order: codes, prices, packed and returnable quantities,
 * and return details, all stored as text.
 */
package com.velvevo.business.erp

/**
 * Every field defaults to an empty string, so a no-argument instance is possible and numbers need
 * parsing before arithmetic.
 */
data class SubDeliveryOrderProductsBean(
    var id: String = "",
    var subOrderDetailId: String = "",
    var couponPrice: String = "",
    var packedAmount: String = "",
    var packedPayAmount: String = "",
    /**
     * 购买数量
     */
    var packedQty: String = "",
    /**
     * 积分抵扣金额
     */
    var pointPrice: String = "",
    var price: String = "",
    /**
     * 商品编码
     */
    var productCode: String = "",
    var productId: String = "",
    /**
     * 商品名称
     */
    var productName: String = "",
    /**
     * 规格
     */
    var spec: String = "",
    /**
     * 可退数量
     */
    var totalReturnableQty: String = "",
    var returnQty: String = "",
    var returnType: String = "",
    var returnTypeName: String = "",
    var description: String = "",
    var unit: String = ""
) {}
