package com.erp.aiqin.aiqin.activity.dcAll.pda.shiftingStock.bean

//补货上架
data class RestockShelvesBean(val productBarCode:String,//商品条码
                              val productCode:String,//商品编码
                              val productName:String,//商品名称
                              val manufacturerName:String,//厂家名称
                              val spec:String,//规格
                              val status:Int,//状态
                              val unit:String,//单位
                              val impInclQty:String,
                              val fromCellCode:String,//来源货位编码
                              val toCellCode:String,//目标货位编码
                              val planQty:String,//计划移动数量
                              val qtyDecimalPlace:Int,//数量小数位数
                              val batchCode:String,//批次号
                              val periodValue:String,//周期值
                              val realQty:String,//实际移动数量
                              val uniqueCode:String,//唯一码
                              val createTime:String,//创建时间
                              val createEmpName:String,//创建人
                              val replenishmentId:String,//移库单号
                              val statusName:String,//状态名称
                              val toCellCodeGreen:Boolean,//目标货位编码是否显示绿色
                              val uniqueCodeManageType:String//唯一码管理类型

)
