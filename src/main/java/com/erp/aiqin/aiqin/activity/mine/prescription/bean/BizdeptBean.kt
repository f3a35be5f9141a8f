/*
 * Plain data holder for one department entry: code, type, id, names including pinyin, three
 * so-prefixed strings and three mutable boolean flags; unlike BatchBean, it is not Parcelable.
 */
package com.erp.aiqin.aiqin.activity.mine.prescription.bean

data class BizdeptBean(
        var code: String,
        val deptType: Int,
        val deptTypeName: String,
        var id: String,
        var name: String,
        var nameInPinyin: String,
        var isSelect: Boolean,
        var dialogIsSelect: Boolean,
        var isLayoutFinish: Boolean,
        val soId:String,
        val soName:String,
        val soCode:String
)
