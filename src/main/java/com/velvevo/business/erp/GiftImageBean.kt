package com.velvevo.business.erp

/**
 *@Description:  礼包实体类
 */
data class GiftImageBean(
	var name: String = "礼包名称配置的地方",
	var bgColor: String = "",
	var url: String = "",
	var imgUrl: String = "",
	var isSelect: Boolean
)
