package com.velvevo.business.erp

/**
 * Quantities, amounts and times are kept as the strings received, so callers parse them before any
 * arithmetic.
 */
data class AppRetDetailBean (
    val code: String,//退货单编码
    val address: String,//退货地址
    val totalReturnQty: String,//申请数量
    val imgUrls: List<String>,//图片列表
    val telephone: String,//联系电话
    val categoryName: String,//品类列表
    val createTime: String,//申请时间
    val dcName: String,//配送中心名称
    val totalReturnAmount: String,//申请金额
    val postCode: String,//邮政编码
    val createEmpName: String,//申请人名称
    val contactor: String,//联系人
    val status: String//退货单状态

)
