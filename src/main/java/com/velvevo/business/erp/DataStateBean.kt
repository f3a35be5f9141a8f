/*
 * Mutable record holding a selectable entry's click flag, name, identifiers and amount.
 */
package com.velvevo.business.erp

data class DataStateBean(
	var isClick: Boolean,
	var name: String,
	var id: String,
	var code: String,
	var amount: String
)
