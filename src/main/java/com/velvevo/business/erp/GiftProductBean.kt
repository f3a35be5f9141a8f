package com.velvevo.business.erp

/**
 *@Description:  礼包详情 ， 商品实体类
 */
data class GiftProductBean(
	var  name: String,
	var  imgUrl: String,
	var  code: String,
	var  productId: String,
	var  qty:String,
	var  taxPrice:String =""

)
