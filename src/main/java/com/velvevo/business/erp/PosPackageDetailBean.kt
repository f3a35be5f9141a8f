package com.velvevo.business.erp

import java.util.ArrayList

/**
 *推广促销 组包活动
 */
data class PosPackageDetailBean(
    var name: String = "",
    var type: Int= 0,
    var totalNumber: Int = 0,                 //总购买套数
    var totalQty: Int = 0,                    //购买套数
    var ruleIdPosition: String = "",
    var posProList: ArrayList<PosProduct> = arrayListOf(),         //商品列表
    var packProList: ArrayList<PosPackagePro> = arrayListOf(),         //包包明细列表
)
