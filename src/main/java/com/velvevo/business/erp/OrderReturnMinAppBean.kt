/*
 * Holds one return request summary as immutable, non-null values, with amounts and times kept as
 * strings, so any sum or date logic must parse them first. As a data class, its equality, hashCode
 * and copy use all sixteen properties, including the contents of the image list.
 */
package com.velvevo.business.erp

/**
 * No property is nullable, so every field, including completeTime and imgArr, must be given a
 * value when constructed.
 */
data class OrderReturnMinAppBean(val returnCode: String, // 退货申请单编码
                                 val orderCode: String, // 订单编码
                                 val detailNum: Int, // 退货商品明细数量
                                 val deliveryTypeName: String, // 配送类型名称
                                 val imgArr: List<String>, // 退货单图片
                                 val createTime: String, // 创建时间
                                 val completeTime: String, // 完成时间
                                 val memberCode: String, // 订货商对应会员编码
                                 val orderId: String, // 订单Id
                                 val returnId: String, // 退货单Id
                                 val deliveryType: String, // 配送类型
                                 val totalRealReturnAmount: String, // 实退商品不含税总额
                                 val totalRealTaxAmount: String, // 实退商品含税总额
                                 val totalReturnAmount: String, // 申请商品不含税总额
                                 val totalTaxAmount: String, // 申请商品含税总额
                                 val memberName: String) // 订货商
