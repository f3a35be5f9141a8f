package com.velvevo.business.erp

/**
 * 取货码垛数据
 */
data class DcPickCellProductBean(
    var subOrderDetailId: String = "",
    var subCustomerName: String = "",
    var subOrderCode: String = "",
    var orderQty: String = "",
    var productCode: String = "",
    var productName: String = "",
    var spec: String = "",
    var unit: String = "",
    var totalPackedQtyForCache: String = "",//提交的托盘总数量（缓存）
)
