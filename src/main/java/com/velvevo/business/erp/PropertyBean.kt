/*
 * Immutable data class whose equality compares name, code and id.
 */
package com.velvevo.business.erp

data class PropertyBean(
    val name: String,
    val code: String,
    val id: String
)
