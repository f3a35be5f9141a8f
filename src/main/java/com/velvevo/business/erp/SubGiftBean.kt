/*
 * Holds a gift entry with a name, id and final flag.
 */
package com.velvevo.business.erp

data class SubGiftBean(
    var isFinal: Boolean = false,
    var name: String = "",
    var id: String = ""
)
