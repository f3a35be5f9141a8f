package com.velvevo.business.erp

/**
 * 分销中心物流信息 of a product (ProductBean.stockLogisticBean): the distribution centre's minimum
 * order quantity, which order quantities must be a multiple of.
 */
data class StockLogisticBean(
    var minOrderQty: String? = null
)
