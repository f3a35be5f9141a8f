/*
 * Groups an item's display strings, ids, nested content and flash-sale data; only name can be
 * reassigned, and both distribution-status fields default to empty.
 */
package com.velvevo.business.erp

data class MaterialBean(val showProduct: String ,  var name: String,val showBrand: String,val id: String,val templateId: String,val content: ContentBean,val brandDistributionStatus: String="",
                        val brandDistributionStatusName: String="", val flashSale: FlashSaleBean)
