/*
 * Describes one storage order; isSelected and createTimeSort are mutable, so changing them after
 * construction changes data-class equality and hash codes.
 */
package com.velvevo.business.erp

data class StorageBean (
        val amount: String,
        val bizCategory: Int,
        val bizCategoryName: String,
        val bizTime: String,
        val orderCode: String,
        val orderId: String,
        val productNum: Int,
        val supplyOrderType: String,
        var isSelected: Boolean,
        var createTimeSort :Long,
        val supplierName : String
)
