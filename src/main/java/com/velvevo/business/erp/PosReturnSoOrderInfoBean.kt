package com.velvevo.business.erp

/**
 * Every field is a non-null String with no default, even the count and amounts, so each must be
 * supplied on construction.
 */
data class PosReturnSoOrderInfoBean(
        //  销售单编号
        var code: String,
        //销售人员名称
        var createEmpName: String,
        //销售时间
        var createTime: String,
        // 描述
        var description: String,
        //销售单id
        var id: String,
        //会员code
        var memberCode: String,
        //会员name
        var memberName: String,
        //明细数
        var orderDetailNum: String,
        // 门店销售人员编号
        var saleEmpCode: String,
        //销售人员名称
        var saleEmpName: String,
        //实收金额
        var settleAmount: String,
        //合计金额
        var totalAmount: String
)
