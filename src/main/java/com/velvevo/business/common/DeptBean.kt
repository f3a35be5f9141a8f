/*
 * Holds one department row from a paged list, plus a mutable selection flag.
 */
package com.velvevo.business.common

data class DeptBean(
        var code: String = "",
        var name: String = "",
        var shortName: String = "",
        var deptType: String = "",
        var id: String = "",
        var isSelect: Boolean = false
)
