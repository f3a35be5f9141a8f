/*
 * Holds one staff member's record; every field is required, with no defaults.
 */
package com.velvevo.business.erp

data class PosSalerInfoBean(
        // 员工编码
        val code: String,
        // 员工姓名
        val name: String,
        //  职务
        val duty : String,
        // id
        val id :Int
)
