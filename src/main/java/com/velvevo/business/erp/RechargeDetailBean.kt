/*
 * Holds recharge options: expiry time, pay type codes and selectable fees.
 */
package com.velvevo.business.erp

import java.util.ArrayList

data class RechargeDetailBean(
    var expireTime: String = "",
    val payTypes: ArrayList<Int>,
    var fees: ArrayList<RechargeSelectBean>
)
