/*
 * Immutable supplier record; useStatus is an Int beside useStatusName text.
 */
package com.velvevo.business.erp

data class ProSupplier(
    val code: String,
    val useStatusName: String,
    val name: String,
    val id: String,
    val providerName: String,
    val useStatus: Int
)
