/*
 * Compares pairs by the Double alone, ignoring the bean, so pairs with equal values tie at 0.
 */
package com.erp.aiqin.aiqin.activity.data

import com.velvevo.business.erp.BizdeptBean

import java.util.Comparator

/**
 * 按数值排序，isCheckShow 为 true 时降序，否则升序
 */
class BizdeptValueComparator(private val isCheckShow: Boolean) : Comparator<Pair<Double,BizdeptBean>> {

    override fun compare(first: Pair<Double,BizdeptBean>, second: Pair<Double,BizdeptBean>): Int {
        // Descending order swaps the operands; Kotlin treats NaN as the largest Double, so NaN
        // sorts first when descending.
        return if (isCheckShow) second.first.compareTo(first.first) else first.first.compareTo(second.first)
    }
}
