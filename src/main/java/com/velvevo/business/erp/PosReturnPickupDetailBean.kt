package com.velvevo.business.erp

/**
 * 根据会员编号和提单编号查询提单单信息
 * 额度
 * 商品明细
 */
data class PosReturnPickupDetailBean(
    //描述
    var description: String,
    //商品明细
    var details: List<PickUpProductBean>,
    //会员编号
    var memberCode: String,
    //会员名称
    var memberName: String,
    //金额额度
    var pickUpAmount: String,
    //提单单号
    var pickUpCode: String,
    //提单ID
    var pickUpId: String
)
