/*
 * Immutable district record of name, code and id, compared by value.
 */
package com.velvevo.business.erp

data class districtBean(val name: String, val code: String, val id: String)
