package com.velvevo.business.erp

/**
 *@Description: flipper 数据bean
 */
data class FlipperBean(
	val putTop:String,
	val createTime: String,
	val imageUrl: String,
	val sourceLink: String,
	val description: String,
	val id: String,
	val title: String,
	val readCount: String,
	val categoryName: String,
	val content: String,
	val tags: String)
