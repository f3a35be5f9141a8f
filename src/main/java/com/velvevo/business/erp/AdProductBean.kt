/*
 * Data holder for one ad: text, id, links, event and display codes, and a mutable ProductBean
 * list.
 */
package com.velvevo.business.erp

data class AdProductBean(
        val productSize:Int,
        val name:String,
        val description:String,
        val id:String,
        val detailUrl:String,
        val eventType:Int,
        val displayPosition:Int,
        val eventAction:String,
        val url:String,
        val products:MutableList<ProductBean>
)
