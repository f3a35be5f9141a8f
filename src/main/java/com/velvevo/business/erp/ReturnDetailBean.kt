package com.velvevo.business.erp

/**退货详情和确认的实体*/
data class ReturnDetailBean(
        val imgUrl: String,
        val unit: String,
        val productCode: String,//商品编号
        val returnQty: String,//退货数量
        val price: String,
        val productName: String,
        val spec: String,
        val returnAmount: String,
        val returnCause: String
)
