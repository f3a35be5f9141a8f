/*
 * Holds one order as a Kotlin data class, mixing read-only order data such as codes, contacts,
 * amounts and status with var fields like isSelected, inputQty and imgUrls that code can change on
 * the same instance.
 */
package com.velvevo.business.erp

import java.util.ArrayList

/**
 * The generated equals, hashCode and copy use every constructor property, including isSelected and
 * the other vars, so changing one alters equality and hash. Quantities and amounts are Strings and
 * must be parsed before arithmetic.
 */
data class PolyOrderListBean(
    val orderCode: String,
    var orderViewTime: String,  //订单查看时间
    var planDeliveryTime: String,
    var occurTime: String,
    var endTime: String,
    var cancelTime: String,
    var pickupEndTime: String,
    val viewReason: String,
    val courierMobilePhone: String, //骑手手机号
    val productCategorys: String,   //商品品类数
    val productNum: String,
    val recipientMobilePhone: String,
    val pickUpEmpMobilePhone: String,
    val daySeq: String,
    val afterOrderType: Int,
    val afterReviewStatus: Int,
    val productTypeNum: String,
    val courierName: String,
    val thirdCreateTime: String,
    val afterOrderWay: String,
    val payAmount: String,
    val recipientName: String,
    val recipientAddress: String,
    val thirdType: Int,
    val id: String,
    var isSelected:Boolean=false,
    var soLogistics:Boolean=false,
    val orderStatus:Int,//订单状态
    var soFavorites:String,//收藏状态
    var soFirstOrder:String,//是否首单
    var  totalQty:String,// 总数量
    var inputQty:String,  //输入的订单数量
    var imgUrls: ArrayList<String>,//商品图片集合

    val reserveId: String,
    val totalAmount: String,    // 总价
    val statusName: String, // 状态名
    val createEmpName: String,
    val sodcOrderType: String,
)
