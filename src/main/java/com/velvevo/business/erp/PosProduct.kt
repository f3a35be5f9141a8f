/*
 * Holds one point-of-sale product line as a Kotlin data class whose constructor properties carry
 * prices, quantities, stock, tax, employee, batch and promotion data, mostly as strings. The line
 * can nest further lines of the same type in posOrderDetailVOList. Its promotions and gift
 * discounts live in separate typed lists. A read-only property exposes promotionVoList under a
 * second name, so callers reading either name see the same list instance.
 */
package com.velvevo.business.erp

/**
 * Only a few parameters have defaults, so every other value, including the lists and
 * memberProductRule, must be passed in when a line is built. Being a data class, equals and
 * hashCode cover every constructor property, and nearly all of them are var, so changing a field
 * after putting a line in a hash-based set or map changes its hash. The generated copy() passes
 * the same list instances to the new object, so a copied line shares its nested lists with the
 * original.
 */
data class PosProduct(var amount: String = "", var batchCode: String = "",
                      var checked: Boolean = false, var costAmount: String = "",
                      val current: Boolean = false, var discountRate: String,
                      var giftDiscountIds: String, var giftType: Int, var id: String,
                      var isDeposit: Int, var isInputCode: Boolean,
                      var isSelected: Boolean, var isMemberProduct: Boolean = false,
                      var pickUpQty: String, var pointPrice: Int,
                      var pointsCoe: String, var promotionAmount: String,
                      var price: String, var price1: String,
                      var price2: String, var price3: String,
                      var price4: String, var barCode: String,
                      var productCode: String, var productId: String,
                      var productName: String, var promotionDisCountType: Int,
                      var qtyDecimalPlace: Int, var salePrice: String,
                      var spec: String, var stockQty: String,
                      var totalDepositedQty: String, var tagPrice: String,
                      var taxPrice: String, var taxAmount: String,
                      var taxNetPrice: String, var taxRate: Double,
                      var uniqueCode: String, var uniqueCodeManageType: Int, var unit: String,
                      var memberProductRule: MemberProductRule, var orderNo: Int, var rtMarketqty: Int, var disCountEmpId: String, var disCountEmpCode: String, var saleEmpId: Int = 0, var saleEmpCode: String = "", var saleEmpName: String = "", var orderQty: String, var promotionFlag: Boolean, var giftTypeName: String, val couponId: String, var disCountAmount: String,
                      var isCurrent: Boolean = false, var giftDiscountType: Int, var costPrice: String, var depositQty: String, var giftDiscountList: ArrayList<POSOrderDetailDiscountParams>, var manageType: Int, var qty: String, var productData: String = "", var productLock: String = "", var promotionCategoryCode: String, var promotionCategoryName: String, var promotionId: String, var promotionName: String, var promotionRule: String, var promotionPointDisCountAmount: String, var promotionUsePoint: String, var promotionPointsCoe: String, var promotionPrice: String, var promotionRate: String, var posOrderDetailVOList: ArrayList<PosProduct>, var promotionList: ArrayList<PromotionListBean>, var promotionVoList: ArrayList<PromotionVoListBean>, var batchCodeManageType: Boolean, var stockLockId: String, var emptyTime: String, var suppyName: String) {
    /** The cart's group header reads a promotion group's promotions under this name: they are promotionVoList. */
    val posPromotionVOList: ArrayList<PromotionVoListBean> get() = promotionVoList
}
