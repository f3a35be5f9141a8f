package com.velvevo.business.erp

/**
 * Immutable holder of three strings; constructor order is data3, data2, data1.
 */
data class DateList(
	val data3: String,
	val data2: String,
	val data1: String
)
