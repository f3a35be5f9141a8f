package com.erp.aiqin.aiqin.util

import com.erp.aiqin.aiqin.business.ServiceTypeBean

/**
 * 商品筛选的配送方式（value 为商品的 serviceType：0 总部配送，1 厂商直送）
 */
val serviceTypeList = arrayListOf(
    ServiceTypeBean("总部配送", "0"),
    ServiceTypeBean("厂商直送", "1")
)

/**
 * 小程序商品筛选的配送方式
 */
val minServiceTypeList = arrayListOf(
    ServiceTypeBean("到店自提", "1"),
    ServiceTypeBean("门店配送", "2"),
    ServiceTypeBean("总部配送", "3"),
    ServiceTypeBean("厂商直送", "4")
)

/**
 * 小程序商品筛选的价格区间（value 为 "起-止"，止为空表示以上）
 */
val priceTypeList = arrayListOf(
    ServiceTypeBean("0-50元", "0-50"),
    ServiceTypeBean("50-100元", "50-100"),
    ServiceTypeBean("100-200元", "100-200"),
    ServiceTypeBean("200元以上", "200-")
)
