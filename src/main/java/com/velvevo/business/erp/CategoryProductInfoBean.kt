/*
 * Immutable holder that pairs a code, an id and a name with a list of ProductBean items.
 */
package com.velvevo.business.erp

data class CategoryProductInfoBean(
        val code: String,
        val data: List<ProductBean>,
        val id: String,
        val name: String
)
