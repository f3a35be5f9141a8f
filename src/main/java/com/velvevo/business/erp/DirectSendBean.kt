/*
 * Holds a list of DSListBean entries together with one SumInfoBean, compared by value as a data
 * class.
 */
package com.velvevo.business.erp

data class DirectSendBean(
    val list: List<DSListBean>,
    val sumInfo: SumInfoBean
)
