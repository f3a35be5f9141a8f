package com.erp.aiqin.aiqin.activity.beALl.helpCustomerOrder

/**
 * One delivered product line picked for a per-product return: num is the quantity to return and
 * returnableTotal the most that may still be returned; amounts are kept as text.
 */
data class ReturnDcOrderBean(
        var productId: String = "",
        var priceType: String = "",
        var isGift: String = "",
        var num: String = "",
        var returnableTotal: String = "",
        var price: String = "",
        var totalPayment: String = "",
        var totalDeductionPayment: String = "",
        var totalDeductionReturn: String = "",
        var underLineTotalPayment: String = "",
        var preferentialTotalPayment: String = "",
        var shopScoreTotalPayment: String = "",
        var obtainShopScoreTotalPayment: String = "",
        var returnPayType: String = ""
)
