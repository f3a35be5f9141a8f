/*
 * Holds one product line of a POS deposit order, keeping most quantities, prices and rates as
 * strings.
 */
package com.velvevo.business.erp

/**
 * Equals, hashCode and copy cover all 22 mutable properties, so editing any one changes the hash.
 */
data class PosDepositOrderDetail(
    var depositQty:Int,
    var depositQtySum:String,
    var discountRate:String,
    var giftType:Int,
    var giftTypeName:String,
    var id:String,
    var manageType:Int,
    var maxMayDepositQty:String,
    var orderAmount:String,
    var orderQty:String,
    var price:String,
    var productCode:String,
    var productName:String,
    var qtyDecimalPlace:Int,
    var returnQty:String,
    var saleEmpCode:String,
    var saleEmpName:String,
    var salePrice:String,
    var spec:String,
    var uniqueCode:String,
    var uniqueCodeManageType:Int,
    var unit:String,
)
