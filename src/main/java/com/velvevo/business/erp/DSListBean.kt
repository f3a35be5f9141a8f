/*
 * Holds one supplier's product list together with its order type and total, which is kept as a
 * string.
 */
package com.velvevo.business.erp

data class DSListBean(val fsoSupplierProductDtos: ArrayList<ProductBean>, // 商品列表
                      val suppilerId: String, // 供应商id
                      val supplierName: String, // 供应商名称
                      val supplyOrderType: String, // 订单类型
                      val totalAmount: String // 合计
)
