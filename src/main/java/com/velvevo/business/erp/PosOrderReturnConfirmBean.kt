package com.velvevo.business.erp

/**
 * @parame depositedQty           已缴押金合计
 * @parame discountRate           折扣率
 * @parame giftType               赠品类型
 * @parame id                     退货id
 * @parame manageType             商品属性
 * @parame maxReturnQty           退货最大数量
 * @parame netPrice               产品成本价 （折后成本价）
 * @parame orderAmount            商品总价 （小计）
 * @parame orderQty               订货数量
 * @parame price                  售价（折前价）
 * @parame productCode            商品编码
 * @parame productName            商品名称
 * @parame qtyDecimalPlace        小数位数
 * @parame returnAmount           退货总金额
 * @parame returnCause            退货原因
 * @parame returnPrice            退货单价
 * @parame orderDetailNetPrice    订单折后成本价
 * @parame returnRealPrice        退货单价（折前小计）
 * @parame returnQty              退货数量
 * @parame returnedQty            退货合计 （已退货的合计）
 * @parame saleEmpCode            销售员工编码
 * @parame saleEmpName            销售员工名称
 * @parame salePrice              销售单价
 * @parame spec                   商品规格
 * @parame uniqueCode             唯一码
 * @parame uniqueCodeInput        唯一码是否选择
 * @parame uniqueCodeManageType   是否 是唯一码管理商品
 * @parame unit                   单位
 */
data class PosOrderReturnConfirmBean(
    var depositedQty:String,
    var discountRate:String,
    var giftType:String,
    var id:String,
    var manageType:String,
    var maxReturnQty:String,
    var netPrice:String,
    var orderAmount:String,
    var orderQty:String,
    var price:String,
    var productCode:String,
    var productName:String,
    var qtyDecimalPlace:String,
    var returnAmount:String,
    var returnCause:String,
    var returnPrice:String,
    var orderDetailNetPrice:String,
    var returnRealPrice:String,
    var returnQty:String,
    var returnedQty:String,
    var saleEmpCode:String,
    var saleEmpName:String,
    var salePrice:String,
    var spec:String,
    var uniqueCode:String,
    var uniqueCodeInput:String,
    var uniqueCodeManageType:String,
    var unit:String
)
