/*
 * Holds one row of a point-of-sale order list as a plain record with no logic. One shape serves
 * sale orders, returns, deposits, pickups, refunds and pickup returns, each with its own code and
 * id fields, with amounts and counts for most of them, beside member, staff and time details.
 */
package com.velvevo.business.erp

/**
 * Every field is a non-null var with no default, so each must be passed when constructing; amounts
 * and counts are Strings except orderDetailNum, which is an Int.
 */
data class PosSaleOrderListBean(
        var bizOrderCategoryName: String,
        var bizOrderSourceName:String,//来源
        var clearAmount:String,
        var createEmpName:String,//店员
        var createTime:String, //时间
        var description:String,
        var fromType:String,
        var memberCode:String,
        var memberName:String,//会员
        var returnDetailNum:String,//数量
        var returnCode:String,
        var orderCode:String,
        var orderDetailNum: Int,//，od数量
        var orderId:String,
        var returnId:String,
        var orderTypeName:String,
        var payDiscountAmt:String,
        var returnAmount:String,
        var roundAmount:String,
        var saleEmpName:String,
        var totalAmount:String,
        var refundDetailNum:String,
        var pickupReturnDetailNum:String,
        var bizTypeStr:String,
        var depositCode:String,
        var depositId:String,
        var pickUpCode:String,
        var refundCode:String,
        var pickupReturnCode:String,
        var pickupCode:String,
        var pickupReturnAmount:String,
        var pickUpId :String,
        var refundId:String,
        var pickupReturnId:String,
        var soOrderCode:String,
        var pickUpAmount:String,
        var refundAmount:String,
        var pickUpPerson:String,
        var pickUpPersonMobilePhone:String,
        var soReturnCode:String


)
