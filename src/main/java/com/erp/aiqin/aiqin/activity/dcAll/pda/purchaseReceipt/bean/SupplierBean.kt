/*
 * Holds a supplier's code, name and id, all as plain strings.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.bean

data class SupplierBean(
    val code: String,//供应商code
    val name: String,//供应商name
    val id: String
)
