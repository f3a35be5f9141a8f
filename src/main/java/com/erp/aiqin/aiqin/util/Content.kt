package com.erp.aiqin.aiqin.util

/**
 * 优选店铺（供应商）信息：id、名称、两个标签和联系电话
 */
data class Content(
    val id: String = "",
    val name: String = "",
    val label1: String? = null,
    val label2: String? = null,
    val supplierTelephone: String? = null
)
