/*
 * Mutable filter-option record with name, identifiers, and a usage status with its label.
 */
package com.velvevo.business.erp

data class DataTargetFilgerBean(
	var name: String,
	var id: String,
	var code: String,
	var useStatus: String,
	var useStatusName: String
)
