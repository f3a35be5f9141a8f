/*
 * Pairs an integer id with a name; both are read-only and have no defaults.
 */
package com.velvevo.business.erp

data class SODepartmentConfigCellListDTO(
        val id: Int,
        val name: String
)
