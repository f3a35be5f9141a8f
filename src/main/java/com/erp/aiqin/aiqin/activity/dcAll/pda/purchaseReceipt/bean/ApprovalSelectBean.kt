package com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.bean

/**
 * 采购收货-批准文号列表实体类
 * @Title: ApprovalSelectBean
 */
data class ApprovalSelectBean (

        val approvalNo:String,
        val ownerName:String,
        val manufacturerName:String,
        val validDate:String,
        val origin:String

)
