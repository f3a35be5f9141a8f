/*
 * Immutable data class pairing a sub-customer's code, name and id as strings.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.saleReturnReceipt.pre

data class SubcustomerBean (
        val code: String,
        val name: String,
        val id: String
)
