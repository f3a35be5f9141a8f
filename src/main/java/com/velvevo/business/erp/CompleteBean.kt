/*
 * Holds one settlement's time, status and amount, defaulting to empty or zero.
 */
package com.velvevo.business.erp

data class CompleteBean(
    val settleTime:String="",
    val settleStatus:Int=0,
    val settleAmount:String="",
)
