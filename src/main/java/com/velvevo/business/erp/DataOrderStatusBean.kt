/*
 * Pairs a status name and code with a mutable isSelect flag, which equality also compares.
 */
package com.velvevo.business.erp

data class DataOrderStatusBean(
    val name: String = "",
    val status: String = "",
    var isSelect:Boolean = false
)
