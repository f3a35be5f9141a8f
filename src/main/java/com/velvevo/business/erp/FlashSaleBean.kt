/*
 * Holds one flash sale's timing, status and products; only currentTime is mutable.
 */
package com.velvevo.business.erp

data class FlashSaleBean(
	val name: String,
	val startTime: String,
	val id: String,
	val endTime: String,
	var currentTime: String,
	val flashSaleProduct: ArrayList<ProductBean>,
	val status: String)
