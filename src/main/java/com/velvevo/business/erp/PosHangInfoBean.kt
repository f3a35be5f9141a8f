/*
 * Holds one record of order, member, sale-employee, points and amount values as plain mutable
 * properties, with no logic of its own.
 */
package com.velvevo.business.erp

/**
 * Every property defaults to an empty string or zero, so Kotlin also generates a no-argument
 * constructor. The generated equals, hashCode and copy use every property, so changing a var
 * changes the hash of an instance already stored in a hashed set or map.
 */
data class PosHangInfoBean (
    var id : String = "" ,
    var posorderCode : String  = "" ,
    var createEmpId : Int  = 0,
    var createTime : String =  "" ,
    var description : String = "",
    var fsoId : String = "",
    var hangType : Int = 0,
    var isNowOrder : Int = 0,
    var memberAccountAmount : Double = 0.0,
    var memberCode : String = "",
    var memberId : String = "",
    var memberName : String = "",
    var points : Int = 0,
    var priceId : Int = 0,
    var totalPoints : Int = 0,
    var totalPointAmount : Double = 0.0,
    var recipeStatus : Int = 0,
    var saleEmpId  : Int = 0 ,
    var saleEmpCode : String = "",
    var saleEmpName : String  = "",
    var salePriceId :  Int = 0,
    var storeCardAmount : Double = 0.0

)
