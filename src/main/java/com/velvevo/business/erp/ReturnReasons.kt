/*
 * Holds one return reason with a mutable selected flag; every field has a default.
 */
package com.velvevo.business.erp

data class ReturnReasons(
        val description: String = "",
                var isSelect: Boolean = false,
        val id : String =  ""
)
