/*
 * Pairs a name with a mutable selected flag, both defaulted.
 */
package com.velvevo.business.erp

data class JdTraceType(var name: String = "", var isSelect: Boolean = false)
