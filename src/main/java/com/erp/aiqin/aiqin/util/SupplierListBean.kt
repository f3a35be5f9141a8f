/*
 * Pairs a list of ProductBean items with a single Content value.
 */
package com.erp.aiqin.aiqin.util

import com.velvevo.business.erp.ProductBean

data class SupplierListBean(
    val productList: ArrayList<ProductBean>,
    val content: Content
)
