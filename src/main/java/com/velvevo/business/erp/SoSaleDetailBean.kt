package com.velvevo.business.erp

import java.util.ArrayList

/**
 * Figures are held as strings, and each instance starts with its own empty rightMoveDatas list.
 */
data class SoSaleDetailBean(
        var name: String = "",
        var code: String = "",
        var saleQty: String = "",
        var isLayoutFinish: Boolean = false,
        var saleProportion: String = "",
        var TaxGrossProfitAmount: String = "",/*毛利额(含税)*/
        var grossProfitRate: String = "",/*毛利率(含税)*/
        var rightMoveDatas:ArrayList<String> = arrayListOf(),
        var taxAmount: String = "" /*销售额（含税）*/ ) {
        // The list screen reads 毛利额 as `taxGrossProfitAmount` (getTaxGrossProfitAmount() is taken by the field's getter).
        @get:JvmName("taxGrossProfitAmount") val taxGrossProfitAmount: String get() = TaxGrossProfitAmount
}
