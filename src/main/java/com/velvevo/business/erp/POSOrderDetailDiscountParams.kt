/*
 * Holds six mutable string fields, all defaulting to empty, allowing no-argument construction.
 */
package com.velvevo.business.erp

data class POSOrderDetailDiscountParams(
    var id:String = "",
    var productCode: String = "",
    var productData: String = "",
    var productLock: String = "",
    var barCode: String = "",
    var uniqueCode: String = ""
)
