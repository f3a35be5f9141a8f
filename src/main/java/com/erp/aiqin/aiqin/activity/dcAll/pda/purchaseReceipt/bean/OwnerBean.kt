package com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.bean

/**
 * 采购收货-货主列表实体类
 * @Title: OwnerBean
 */
data class OwnerBean (

        val code:String,
        val cnName:String,
        val useStatusName:String,
        val uscc:String,
        val id:String,
        val useStatus:Int,
        val enName:String

)
