/*
 * Pairs an ad's material info with its category products, as parsed by getAdDetail.
 */
package com.velvevo.business.erp

data class AdDetailBean(
    val categoryProductInfo: List<CategoryProductInfoBean>,
    val materialInfo: MaterialInfoBean
)
