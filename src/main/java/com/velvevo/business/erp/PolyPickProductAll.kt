/*
 * Pairs one category name with the products listed under it.
 */
package com.velvevo.business.erp

data class PolyPickProductAll(
    val categoryName: String,
    val products: List<PolyPickProduct>
)
