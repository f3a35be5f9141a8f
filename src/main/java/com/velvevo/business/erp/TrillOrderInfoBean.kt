/*
 * Holds one order line item; price and quantity are stored as strings.
 */
package com.velvevo.business.erp

data class TrillOrderInfoBean(
        val price: String,
        val productImg: String,
        val orderQty: String,
        val productName: String
)
