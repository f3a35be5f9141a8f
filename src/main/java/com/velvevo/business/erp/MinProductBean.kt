/*
 * Holds one product's price range, prices, cost prices, quantity, unit and Int support flags, plus
 * a mutable selection flag.
 */
package com.velvevo.business.erp

/**
 * Every field except isSelect must be given at construction; equals and hashCode cover the var
 * fields too, so changing them alters an instance used as a map key.
 */
data class MinProductBean(
    val minPrice : String,
    val maxPrice : String,
    var price2 : String,
    var hoCostPrice : String,
    var hoPrice2 : String,
    val name : String,
    val productName : String,
    val productCode : String,
    var priceType : String,
    val marketQty : String,
    var costPrice : String,
    val isSupportPickUP : Int,
    val isSupportSO : Int,
    val isSupportDC : Int,
    val isSupportSupply : Int,
    var supportPickUP : Int,
    var supportSO : Int,
    var supportDC : Int,
    var supportSupply : Int,
    val isUpdatePrice : Int,
    val isUpdateDeliveryType : Int,
    val unit : String,
    val usePointsNumber : Int,
    val Id : String,
    var isSelect : Boolean = false
)
