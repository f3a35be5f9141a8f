/*
 * Holds one sale record's seven fields, all kept as Strings with no parsing or checks.
 */
package com.velvevo.business.erp

data class SaleBean(
        val roundAmount: String ,
        val code:String,
        val createTime:String,
        val soOrderId:String,
        val memberName:String,
        val orderDetailNum:String,
        val saleEmpName:String

)
