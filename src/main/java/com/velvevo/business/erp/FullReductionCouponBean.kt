package com.velvevo.business.erp

/**
 * Equality and hashCode cover every field, including the mutable count, useStatus, isGetCoupon,
 * isShowCouponInfo and productList, so changing one changes the hash of an instance already stored
 * in a set or map.
 */
data class FullReductionCouponBean(
    //申领结束时间
    val receiveEndTime: String,
    //申领开始时间
    val receiveBegTime: String,
    //使用开始时间
    val begDate: String,
    //使用结束时间
    val endDate: String,
    //使用说明
    val useNote: String,
    /**
     * 0 全国；1 地区；2 单个加盟商
     */
    val useRange: String,
    //可领取数量
    var count: Int,
    //使用名称，满减券名字，用于展示
    val ruleName: String,
    //满减金额，用于展示
    val faceVale: String,
    //使用规则主键id
    val id: String,
    //使用品控
    val categoryName: String,
    //使用订单代码，用于展示
    val useOrderCode: String,
    //使用状态： 0 未开始1 已开始2 失效
    var useStatus: Int,
    //使用门槛金额
    val couponThreshold: String,
    //加盟商名字
    val franchiseeName: String,

    var isGetCoupon: Boolean,
    // 是否展示优惠券信息
    var isShowCouponInfo: Boolean,
    // 可用单品列表
    var productList: MutableList<String>,
    val remark:String
)
