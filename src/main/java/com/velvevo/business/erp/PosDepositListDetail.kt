/*
 * Holds one product line of a deposit record: quantities, prices and amounts are stored as strings
 * and type codes as integers, with no defaults.
 */
package com.velvevo.business.erp

/**
 * Equality, hashCode and copy cover every field, so amounts compare as text ("1.0" differs from
 * "1"), and changing a var changes the hashCode of an instance already stored in a hash set or map
 * key.
 */
data class  PosDepositListDetail (
    var depositQty: String,
    var discountRate: String,
    var giftType: Int,
    var giftTypeName: String,
    var id: String,
    var manageType: Int,
    var maxMayPickUpQty: String,
    var nowPickUpQty: String,
    var pickUpQty: String,
    var pickUpQtySum: String,
    var price: String,
    //退货金额
    var refundAmount: String,
    //提货退货金额
    var pickupReturnAmount: String,
    var productCode: String,
    var productName: String,
    var qtyDecimalPlace: Int,
    //退货数量
    var refundQty: String,
    //提货退货数量
    var pickupReturnQty: String,
    var refundQtySum: String,
    var saleEmpCode: String,
    var saleEmpName: String,
    var salePrice: String,
    var spec: String,
    var taxAmount: String,
    var discountAmount: String,
    var taxNetPrice: String,
    var uniqueCode: String,
    var uniqueCodeManageType: Int,
    var unit: String,
    //待退金额
    var returnAmount: String,
    var returnCause: String,
    //待退数量
    var returnQty: String,
    var returnPrice: String,
    //最大可退数量
    var maxMayRefundQty: String,
    //本次退款数量
    var nowRefundQty: String
)
