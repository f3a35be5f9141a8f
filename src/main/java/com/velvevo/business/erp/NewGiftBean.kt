/*
 * Holds one gift record as a single flat value type, with promotion, order, return and member
 * fields side by side. The gifts list lets a record carry child records of the same type, and
 * products and coupons hold its linked items.
 */
package com.velvevo.business.erp

/**
 * Being a data class, equality, hashCode, toString and copy use every constructor property,
 * including the mutable ones such as isSelect and the prices. Nested gifts are compared
 * recursively. Each property is non-null with no default, so every argument must be supplied.
 */
data class NewGiftBean(
        var isSelect: Boolean,
        val code: String,
        val name: String,

        val limitCount: String,
        val useStatus: String,
        val useStatusName: String,
        val beginTime: String,
        val endTime: String,
        val applyTime: String,
        val address: String,
        val soName: String,
        val description: String,
        val createEmpName: String,
        val title: String,
        val createTime: String,
        val modifyEmpName: String,
        var salePrice: String,
        var price: String,


        val imgUrls: List<String>,
        var id: String,
        var topImg: String,
        var posterImg: String,
        var homeImg: String,
        var bgColor: String,
        var posterBgColor: String,
        val giftId: String,

        val returnCode: String,
        val orderCode: String,
        val detailNum: Int,
        val deliveryTypeName: String,
        val imgArr: List<String>,
        val completeTime: String,
        val modifyTime: String,

        val gifts: ArrayList<NewGiftBean>,
        var products: ArrayList<GiftProductBean>,
        var coupons: ArrayList<CouponManagerBean>,

        val memberCode: String,
        val orderId: String,
        val returnId: String,
        val deliveryType: String,
        val totalRealReturnAmount: String,
        val totalRealTaxAmount: String,
        val totalReturnAmount: String,
        val totalTaxAmount: String,
        val memberName: String,
        val giftCouponType: String,
        val giftProductType: String,
        val sex: String,
        val sexName: String,
        val headImg: String,
        val mobilePhone: String,
        val applyType: String
)
