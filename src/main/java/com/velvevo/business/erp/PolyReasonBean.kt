/*
 * Holds one selectable reason; isSelect is mutable and counts toward data-class equality.
 */
package com.velvevo.business.erp

data class PolyReasonBean(
    val id: Int,
    val reason: String,
    val code: String,
    var isSelect: Boolean = false
)
