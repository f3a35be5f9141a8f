/*
 * Holds a material tag record whose mutable isSelect and isNotClick flags both start false.
 */
package com.velvevo.business.erp

data class MaterialTagBean (
    var isSelect: Boolean = false,
    val code: String,
    val createTime: String,
    val id: String,
    val name: String,
    val useStatus: Int,
    var type: String = "",
    val isFinal: String = "",
    var isNotClick: Boolean = false
)
