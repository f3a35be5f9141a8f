/*
 * Plain mutable holder of seven string fields, each empty by default, with no logic of its own.
 */
package com.velvevo.business.erp

/**
 * Every parameter has a default, so the class can be built with no arguments.
 */
class Product(
        var productSetId: String = "",
        var id: String = "",
        var orderQty: String = "",
        var periodId: String = "",
        var productId: String = "",
        var saleAttributeId: String = "",
        var distDcId: String = ""
)
