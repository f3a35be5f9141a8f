/*
 * Holds one returned product line: its ids, return quantity, cause, and cash, point, taxed and
 * untaxed prices, all as strings except the employee id.
 */
package com.velvevo.business.erp

/**
 * Every field is a var, so a detail can be changed after it is built.
 */
data class ReturnProDetailBean(
        var cashPrice : String ,
        var orderDetailId : String ,
        var pointPrice : String ,
        var productId : String ,
        var returnAmount : String ,
        var returnCause : String ,
        var returnPrice : String ,
        var returnQty : String ,
        var taxNetPrice : String ,
        var taxPrice : String ,
        var unTaxNetPrice : String ,
        var unTaxPrice : String ,
        var uniqueCode : String ,
        var saleEmpId : Int
)
