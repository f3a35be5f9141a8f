/*
 * Holds one picked-up product line; amounts, prices and quantities stay strings.
 */
package com.velvevo.business.erp

/**
 * Every property is var and part of equals and hashCode, so mutating one breaks hash-keyed
 * lookups.
 */
data class PickUpProductBean(var depositCode:String,var discountRate:String,var giftTypeName:String,var id: String,
                             var manageType:Int,var pickUpAmount:String,var pickUpQty:String,var price:String, var productCode:String,
                             var productId:String,var productName:String, var saleEmpName:String,var salePrice:String,var spec:String,
                             var taxNetPrice:String,var uniqueCode:String,var uniqueCodeManageType:Int,var unit:String)
