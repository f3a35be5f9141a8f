/*
 * Immutable record of a period's packed quantity; every field is a string.
 */
package com.velvevo.business.erp

data class StorageProPeroidBean(
    val periodId: String,
    val packedQty: String,
    val saleAttributeName: String,
    val id: String,
    val periodKey: String
)
