/*
 * Holds one deposit order as a mutable data class, with member, employee and amount fields plus
 * its detail lines. Equality and copy cover every constructor field.
 */
package com.velvevo.business.erp

import java.util.ArrayList

/**
 * settleAmount is a Double while the other amounts are strings. isShowProduct starts false, and
 * each instance gets its own new empty orderDetailList.
 */
data class PosDepositOrderBean(
        var clearAmount: String,
        var code: String,
        var createEmpCode: String,
        var createEmpName: String,
        var createTime: String,
        var description: String,
        var id: String,
        var memberCode: String,
        var memberId: String,
        var memberName: String,
        var memberPoints: String,
        var memberSex: String,
        var memberSexName: String,
        var orderDetailNum: Int,
        var roundAmount: String,
        var saleEmpCode: String,
        var saleEmpName: String,
        var settleAmount:Double,
        var totalAmount: String,
        var isShowProduct:Boolean=false,
        var orderDetailList:ArrayList<PosDepositOrderDetail> = ArrayList()
)
