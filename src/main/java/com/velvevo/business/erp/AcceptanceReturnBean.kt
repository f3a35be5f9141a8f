package com.velvevo.business.erp

/**
 * 收货单实体
 */
data class AcceptanceReturnBean(
        val totalReceiptAmount: String,//收货总金额
        val code: String,//收货单号
        val createTime: String,//创建时间
        val returnQty: String,//退货总数量
        val receiptQty: String,//收货总数量
        val dcReturnCheckId: Long,//收货单id
        val totalReturnAmount: String//退货总金额
)
