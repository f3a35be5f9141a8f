/*
 * Pairs a fixed category name with three mutable flags, each false unless set.
 */
package com.velvevo.business.erp

data class PolyCategoryBean(
    val name: String,
    var isClick: Boolean = false,
    var isShowBottomRight: Boolean = false,
    var isShowTopRight: Boolean = false
)
