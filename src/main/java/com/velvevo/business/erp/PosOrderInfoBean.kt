package com.velvevo.business.erp

/**
 * Every field is a non-null String, amounts included; equals and hashCode use every var, so
 * changing one breaks hash-set lookups.
 */
data class PosOrderInfoBean(

        var cleanAmount: String,    //抹零金额

        var clearAmount: String,    //结清金额

        var createDate: String,    //创建日期

        var description: String,    //备注

        var disCountAmount: String,    //优惠金额

        var memberCode: String,    //会员编号

        var memberId: String,    //会员id

        var memberName: String,    //会员姓名

        var orderCode: String,    //订单号

        var returnCode: String,    //退货订单号

        var orderId: String,    //订单id

        var saleEmpCode: String,    //销售员工编号

        var saleEmpName: String,    //销售员工名

        var settleAmount: String,    //结算金额

        var totalAmount: String     //总金额

)
