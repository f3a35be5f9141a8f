package com.velvevo.business.erp

/**
 * POS为提单结算后构造的数据
 */
data class PosReturnPickUpSettleInfo(
    //单据code
    var code: String,
    //提货ID
    var depositId:String,
    //对应的fsoId
    var fsoId:String,
    //退货ID
    var id:String,
    //提货单ID
    var pickUpId: String,
    //退货明细
    var returnDetailList:List<ReturnDetail>,
    //实际退现金金额
    var totalCashAmount:Double,
    //实际退积分
    var totalPointAmount:Int,
    //实际退货含税金额
    var totalReturnTaxAmount:Double,
    //实际退货不含税金额
    var totalReturnUnTaxAmount:Double
)
