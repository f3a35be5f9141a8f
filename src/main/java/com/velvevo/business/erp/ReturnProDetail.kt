package com.velvevo.business.erp

/**退货流程中选中的商品的实体类*/
data class ReturnProDetail(
        var cashPrice: Double,
        var orderDetailId: String,
        var pointPrice: Int,
        var productId: String,
        var returnAmount: Double,
        var returnCause: String,
        var returnPrice: String,
        var returnQty: Double,
        var saleEmpId: Int,
        var taxNetPrice: Double,
        var taxPrice: Double,
        var unTaxNetPrice: Double,
        var unTaxPrice: Double,
        var uniqueCode: String
)
