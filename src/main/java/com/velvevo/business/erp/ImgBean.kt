/*
 * Immutable image entry with its products and event type; only id can be reassigned after
 * construction.
 */
package com.velvevo.business.erp

data class ImgBean(
    val name: String,
    var id: String,
    val url: String,
    val desc: String,
    val detailUrl: String,
    val eventAction:String,
    val materialName: String,
    val productList:List<ProductBean>,
    val eventType: Int
)
