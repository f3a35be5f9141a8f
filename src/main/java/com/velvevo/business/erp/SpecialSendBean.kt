/*
 * Pairs a mutable list of product entries with their summary information.
 */
package com.velvevo.business.erp

data class SpecialSendBean (
        val datas : MutableList<ProductBean>,
        val sumInfo :SumInfo
)
