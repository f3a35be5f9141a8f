/*
 * Mutable customer record; every field, including balance and discount rate, is a string
 * defaulting to empty.
 */
package com.velvevo.business.erp

data class SubCustomerBean (
  var code:String="",
  var useStatusName:String="",
  var areaName:String="",
  var availableBalance:String="",
  var name:String="",
  var id:String="",
  var areaId:String="",
  var distDiscountRate:String="",
  var sex:String="",
  var mobilePhone:String="",
  var telephone:String="",
  var idNo: String = "",
  var idNoCategoryId : String = "",//证件类型ID
  var idNoCategoryName : String = ""//证件类型名称
)
