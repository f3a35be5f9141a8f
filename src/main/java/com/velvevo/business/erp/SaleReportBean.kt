package com.velvevo.business.erp

//销售报表数据
data class SaleReportBean(
    val saleAmount: String, //原销售总额
    val analyzeDateYOY: String,
    val riderShipYOY: Int,
    val saleNetAmountYOY: String,
    val saleAmountYOY: String,
    val saleNetAmount: String,//实际销售总额
    val riderShip: Int,
    val analyzeDate: String,// 分析日期
    val moneyUnit: String,// 货币类型
    var saleAmountYOYGrow: String,
    val saleAmountMOMGrow: String,
    val saleNetAmountYOYGrow: String,
    val saleNetAmountMOMGrow: String,
    val ridershipYOYGrow: String,
    val ridershipMOMGrow: String
)
