/*
 * Groups a list of SoBean records with a single DateList value.
 */
package com.velvevo.business.erp

data class SaleInfoBean(
        val soList: List<SoBean>,
        val dateList: DateList
)
