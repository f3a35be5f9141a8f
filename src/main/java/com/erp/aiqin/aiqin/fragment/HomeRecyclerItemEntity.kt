/*
 * Holds one home list row. Its type selects the delegate that draws it, and only the fields that
 * kind needs are filled, so most stay at their defaults. Product rows carry their ProductBean in
 * any, and name doubles as the section title matched by the product delegate.
 */
package com.erp.aiqin.aiqin.fragment

import com.velvevo.business.erp.AdProductBean
import com.velvevo.business.erp.ImgBean
import com.velvevo.business.erp.ProductBean

/**
 * The type value must equal some delegate's getItemViewType, and the product rows use 5.
 */
data class HomeRecyclerItemEntity (
    val type: Int, //标记recycler中的类型标记
    var drawableId: Int = -1, //底部按钮显示的图片
    val name: String = "", //热卖推荐、促销商品 标题，底部按钮名称
    var list: List<ProductBean>? = null, //热卖推荐、促销商品中的商品列表
    var aterialsUrl: List<String>? = null, //上架新品中的商品图片链接
    var aterialsInfo: List<AdProductBean>? = null, //上架新品中的商品信息
    var isRefresh: Boolean? = true, // firstHot 是否是第一次刷新（在item后面显示空）
    var dProductBeana: AdProductBean? = null,//单品热点单品详情
    var imgList: List<ImgBean>? = null,
    var imgBean: ImgBean? = null,
    var themeUrl: String? = "",//主题活动
    var any: Any? = null, //Any类型，根据type每项 存储的对象也不同
    var isShowHeaderWithCalculator: Boolean = false
)
