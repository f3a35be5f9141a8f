/*
 * Declares a single-field bean that loadHistory's reply is parsed into.
 */
package com.velvevo.business.erp

data class MaterialTableBean(val name: String)
