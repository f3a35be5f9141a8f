package com.velvevo.business.erp

/**
 * Amounts are held as strings. Only payAmount has a default, so every other field must be passed.
 */
data class OrderStyleContentBean(
    val accountTypeId: String,//账户类型
    var useableBalance: String,//当前可用额度
    val balance: String,//当前剩余额度
    val name: String,//名称
    val id: String,
    val settleTypeId: String,//结算id
    val adjustRatio: String,//结算比例
    var changeNum: String,//使用额度
    var payAmount: String = "0.00",//实际需要支付金额
    var parentId:String,  //二级支付方式标记 父id
    var parentName:String   //父名称
)
