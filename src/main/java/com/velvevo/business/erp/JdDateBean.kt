/*
 * Holds one selectable date entry as mutable strings plus a selection flag.
 */
package com.velvevo.business.erp

/**
 * Equality and hashCode cover every field, so mutating one changes them.
 */
data class JdDateBean(var name: String = "", var hour: String = "",
                      var showDayNum: String = "1", var realDate: String = "",
                      var showTime: String = "",
                      var isSelect: Boolean = false)
