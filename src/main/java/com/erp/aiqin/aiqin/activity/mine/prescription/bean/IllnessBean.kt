/*
 * Holds an id and name, with a selection flag that stays changeable after construction.
 */
package com.erp.aiqin.aiqin.activity.mine.prescription.bean

data class IllnessBean(
        var localIsSelected: Boolean,//自增字段，用来判断是否选中
        val id: String,
        val name: String
)
