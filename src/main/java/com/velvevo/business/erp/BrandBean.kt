/*
 * Holds one brand entry with every field as a string; categoryCode and categoryName are var, the
 * rest read-only.
 */
package com.velvevo.business.erp

data class BrandBean(
        val imgUrl: String,
        val url: String,
        val code: String,
        val brandId: String,
        val name: String,
        val count: String,
        val id: String,
        var categoryCode: String,
        var categoryName: String

)
