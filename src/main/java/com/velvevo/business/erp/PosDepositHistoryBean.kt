/*
 * Carries one deposit history record with no logic of its own; all values enter through the
 * constructor and stay reassignable, as every property is var.
 */
package com.velvevo.business.erp

/**
 * All parameters are non-null without defaults, so callers must pass each one; equals, hashCode
 * and copy use every property.
 */
data class PosDepositHistoryBean(
    var bizCode : String,

        var bizType : String,

        var bizTypeName : String,

        var categoryId : Int,

        var changeQty : String,

        var createEmpCode : String,

        var createEmpName : String,

        var createTime : String,

        var depositCode : String,

        var description : String,

        var direction : Int,

        var fsoCode : String,

        var fsoName : String,

        var pickUpPerson : String,

        var pickUpPersonMobilePhone : String,

        var posDepositCode : String,

        var posDepositPickUpCode : String,

        var posDepositRefundCode : String,

        var productCode : String,

        var productId : String,

        var productName : String,

        var qtyDecimalPlace : Int,

        var spec : String,

        var unit : String

)
