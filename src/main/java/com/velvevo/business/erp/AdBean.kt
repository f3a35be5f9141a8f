/*
 * Holds one advertisement entry, as parsed by getAdList from a JSON array.
 */
package com.velvevo.business.erp

data class AdBean(
    val name: String,
    val description: String,
    var eventType: Int,
    val displayPosition: Int,
    val eventAction: String,
    val id: String,
    val url: String
)
