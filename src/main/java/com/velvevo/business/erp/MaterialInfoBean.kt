/*
 * Read-only record of an item's text, links, display position, event settings, hot tags and line
 * product count.
 */
package com.velvevo.business.erp

data class MaterialInfoBean(val description: String,val detailUrl: String,val displayPosition: Int,val eventAction: String,val eventType: Int,
                            val hotTags: List<String>,val id: String,val lineProductNum: Int,val name: String,val url: String)
