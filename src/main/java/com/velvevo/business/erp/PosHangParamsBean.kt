/*
 * Every property is a mutable var with a default, so an instance can be created empty and filled
 * in field by field.
 */
package com.velvevo.business.erp

data class PosHangParamsBean(

    var id: String = "",
    var fsoId: String = "",//门店id
    var saleEmpId: Int = 0, //员工ID（员工编号）
    var saleEmpCode: String = "",//员工编码（工号）
    var memberId: String = "",
    var createEmpId: String = "",//创建人
    var description: String = "",

    var createTime: String = ""
)
