/*
 * Data class grouping name, id, a ProductBean list and showMoreStatus.
 */
package com.velvevo.business.erp

data class BrandsBean(
    val name : String,
    val id : String,
    val productList : List<ProductBean>,
    val showMoreStatus:String
)
