/*
 * Groups three lists (curve, sosale and category) into one immutable report result.
 */
package com.velvevo.business.erp

data class StoreReportBean(
    val curve: List<CurveBean>,
    val sosale: List<SosaleBean>,
    val category: List<Category1Bean>
)
