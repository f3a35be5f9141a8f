package com.velvevo.business.erp

/**
 * 取货码垛数据,子订单+库位
 */
data class DcPickCellSubOrderBean(
    var subOrderDetailId: String = "",
    var detailVOList: ArrayList<DcPickCellBean> = ArrayList(),
)
