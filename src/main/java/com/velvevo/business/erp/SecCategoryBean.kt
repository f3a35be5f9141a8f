/*
 * Immutable category entry holding an id, a name and an image URL.
 */
package com.velvevo.business.erp

data class SecCategoryBean(
        val imgUrl: String,
        val name: String,
        val id: String)
