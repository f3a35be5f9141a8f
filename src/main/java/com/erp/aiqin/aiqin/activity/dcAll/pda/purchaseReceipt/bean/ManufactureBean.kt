package com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.bean

/**
 * 采购收货-生产厂家列表实体类
 * @Title: ManufactureBean
 */
data class ManufactureBean (

        val code:String,
        val name:String,
        val productAddress:String,
        val id:String
)
