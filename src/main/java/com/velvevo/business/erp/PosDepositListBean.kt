/*
 * Holds one deposit order record with its amounts, member, staff and pick-up fields, its nested
 * detail lines and a flag for showing products.
 */
package com.velvevo.business.erp

import java.util.ArrayList

/**
 * orderDetailList has a default but memberSexName after it does not, so leaving out the list needs
 * named arguments. equals and hashCode cover every var, so toggling isShowProduct changes the
 * hash.
 */
data class PosDepositListBean(
    var clearAmount: String,
    var code: String,
    var createEmpCode: String,
    var createEmpName: String,
    var createTime: String,
    var depositDetailNum: Int,
    var id: String,
    var mayPickUpProductNum: Int,
    var memberCode: String,
    var memberId: String,
    var memberMobilePhone: String,
    var memberName: String,
    var memberPoints: String,
    var memberSex: String,
    var refundedQtySum: Double,
    var roundAmount: String,
    var saleEmpCode: String,
    var saleEmpName: String,
    var settleAmount: Double,
    var totalAmount: String,
    var totalQty: Double,
    var description: String,
    var pickUpPerson: String,
    var pickUpPersonMobilePhone: String,
    var isShowProduct: Boolean,//是否展开商品
    var orderDetailList: ArrayList<PosDepositListDetail> = arrayListOf(),//订单详情
    var memberSexName: String
)
