/*
 * Holds one storage record's header data (the two warehouses, logistics, creator, delivery sheet,
 * receipt and scan details), three separate lists of DetailBean lines, and summary totals. Times,
 * amounts and quantities are kept as Strings, so any arithmetic or date comparison must parse them
 * first.
 */
package com.velvevo.business.erp

/**
 * As a data class, its equals, hashCode, toString and copy use every constructor property,
 * including all three lists. Every property is read-only and non-null, so each must be given at
 * construction.
 */
data class StorageDetailBean(
        val code: String,
        val toSOName: String,    /***申请仓*/
        val fromSOName: String,  /**供货仓*/
        val logisticsName: String,
        val logisticsNo: String,
        val createEmpName: String,
        val createTime: String,
        val dcName: String,
        val supplierName: String,
        val deliveryEmpName: String,
        val deliverySheetCreateEmpName: String,
        val deliverySheetCreateTime: String,
        val deliverySheetSendTime: String,
        val deliveryTime: String,
        val description: String,
        val details: List<DetailBean>,
        val products: List<DetailBean>,
        val detailList: List<DetailBean>,
        val hasDeliverySheet: Boolean,
        val id: String,
        val packPrintCount: Int,
        val receiptEmpName: String,
        val receiptTime: String,
        val receiptTotalAmount: String,
        val receiptTotalQty: String,
        val scanEmpName: String,
        val scanTime: String,
        val status: Int,
        val impQtySum: String,     /***出库总数*/
        val impAmountSum: String,
        val totalAmount: String,
        val totalTaxAmount: String,
        val totalQty: String
)
