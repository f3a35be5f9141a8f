/*
 * Holds a name and id plus a mutable selection flag, default false.
 */
package com.velvevo.business.erp

data class PayTpyeBean(
    val typeName: String = "",
    val id: String = "",
    var isSelect: Boolean = false
)
