package com.velvevo.business.erp

/**
 * 价格设置bean
 */

data class PriceConfigBean(var fsoUsePriceNum: Int = 1, var priceNum1: String = "会员价",
                       var priceNum2: String = "会员价", var priceNum3: String = "会员价",
                       var priceNum4: String = "会员价",var marketCellShow : Boolean = false,var returnCellShow : Boolean = false,var normalCellShow : Boolean = false,
                          var cellList:List<SODepartmentConfigCellListDTO> = ArrayList())
