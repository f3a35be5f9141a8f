package com.velvevo.business.erp

/**
 * 品牌bean
 */

data class ProBrandBean(val owner: String, val code: String, val name: String, var id: String, var isSelect: Boolean )
