package com.velvevo.business.erp

/**
 * 取货码垛数据
 */
data class DcPickCellBean(
    var packedQty: String = "",
    var stockCellDetailId: String = "",
    var stockCellCode: String = "",
    var periodKey: String = "",
    var cellProducts: ArrayList<DcPickCellProductBean> = ArrayList(),
    var stockQty: String = "",//库位库存
)
