/*
 * Immutable category record made of a name, a ratio, a display name, an id and an isFinal flag.
 */
package com.velvevo.business.erp

data class Category1Bean(val categoryName: String, val categoryRatio: Float, val name: String, val id: String, val isFinal: Boolean)
