/*
 * Holds one purchase order's creation time, code, id and supplier name.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.util.bean

data class PurchaseOrderBean(
    val createTime: String,
    val orderCode: String,
    val orderId: String,
    val supplierName: String
)
