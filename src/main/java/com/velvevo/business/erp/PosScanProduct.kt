/*
 * Holds one product entry as a plain data record with no logic of its own, carrying prices,
 * amounts and quantities mostly as strings alongside a member rule and a mutable list of discount
 * parameters.
 */
package com.velvevo.business.erp

/**
 * As a data class, equals, hashCode and copy use every constructor property, and copy shares the
 * same discount list; only couponId, disCountAmount and isCurrent are read-only, so changing any
 * other property alters the hash of an entry already stored in a hash-based collection.
 */
data class PosScanProduct(var memberProductRule: MemberProductRule, var orderNo: Int, var rtMarketqty: Int, var disCountEmpId: String, var disCountEmpCode: String, var saleEmpId: Int = 0, var saleEmpCode: String = "",
    var saleEmpName: String = "", var orderQty: String, var promotionFlag: Boolean, var giftTypeName: String, val couponId: String,
    val disCountAmount: String, val isCurrent: Boolean, var amount: String = "", var batchCode: String = "", var checked: Boolean = false, var costAmount: String = "",
    var current: Boolean = false, var discountRate: String, var giftDiscountIds: String, var giftType: Int, var id: String, var isDeposit: Int,
    var isInputCode: Boolean, var isSelected: Boolean, var isMemberProduct: Boolean = false,
    var promotionId: Boolean = false, var pickUpQty: Double, var pointPrice: Int, var pointsCoe: Double,
    var promotionAmount: String, var price: String, var price1: String, var price2: String, var price3: String,
    var price4: String, var barCode: String, var productCode: String, var productId: String, var productName: String,
    var promotionDisCountType: Int,
    var qtyDecimalPlace: Int,
    var salePrice: String, var spec: String, var stockQty: String, var tagPrice: String, var taxPrice: String,
    var taxAmount: String,
    var taxNetPrice: String, var taxRate: Double, var uniqueCode: String, var uniqueCodeManageType: Int, var unit: String,
    var giftDiscountType: Int, var costPrice: String,
    var depositQty:String,
    var giftDiscountList: MutableList<POSOrderDetailDiscountParams>,
    var manageType: Int,
    var qty: String) {

}
