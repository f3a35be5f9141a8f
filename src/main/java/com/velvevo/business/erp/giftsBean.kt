/*
 * Immutable gift record; salePrice is held as a String, not a number.
 */
package com.velvevo.business.erp

data class giftsBean(
    val imgUrl: String,
    val giftId: String,
    val code: String,
    val name: String,
    val salePrice: String
)
