/*
 * Holds one card whose code, balance, end date and identifiers are fixed once built, while the
 * amount used, type and selection flag can change.
 */
package com.velvevo.business.erp

data class PosCardBean(val code: String = "",
                       val balance: String = "",
                       val endDate: String = "",
                       val id: String = "",
                       val ref: String = "",
                       var useAmount: String = "",
                       var type : Int = 3,
                       var isSelect:Boolean = false)
