package com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.bean

/**
 * 采购收货-登记实体类
 * @Title: PRRegistrationBean
 */
data class PRRegistrationBean (

        val detailList:List<PRRegistrationItemBean>,
        val entryCellCode:String,
        //唯一码管理类型
        val uniqueCodeManageType:String,
        //货物管理类型
        val manageType:Int,
        //货物管理类型名称
        val manageTypeName:String,
        //效期管理类型
        val produceDateManageType:Int,
        //效期管理类型名称
        val produceDateManageTypeName:String,
        //数量精确小数位
        val qtyDecimalPlace:Int,
        //批准文号
        val approvalNo:String,
        //生产厂家
        val manufacturerName:String,
        //原产地
        val origin:String,
        //国别
        val nationTypeName:String,
        //国别id
        var nationType:Int,
        val ownerName:String

)
