/*
 * Immutable name, id and isFinal flag; every argument must be supplied.
 */
package com.velvevo.business.erp

data class PerformanceBean(
    val name: String,
    val id: String,
    val isFinal: Boolean
)
