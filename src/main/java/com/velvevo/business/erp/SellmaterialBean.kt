/*
 * Data holder for one sell material's codes, texts, image URLs, type, products, service and
 * supplier fields.
 */
package com.velvevo.business.erp

/**
 * Only isService and supplierId are var, so they can change after construction.
 */
data class SellmaterialBean(
        val mainImgUrl: String,
        val sellmaterialCode: String,
        val sellmaterialDescription: String,
        val sellmaterialImgs: List<String>,
        val sellmaterialTitle: String,
        val sellmaterialType: Int,
        val sellmaterialid: String,
        val sellmaterialproducts: List<String>,
        var isService: String,
        val serviceType: String,
        val supplyOrderType: String,
        var supplierId: String)
