/*
 * Holds one code entry with its product and record IDs, all mutable strings.
 */
package com.velvevo.business.erp

data class PosUniqueCodeBean(
        var data: String,
        var productId: String,
        var id: String
)
