/*
 * Group record whose fold flag and member count can change after it is built.
 */
package com.erp.aiqin.aiqin.activity.mine.prescription.bean

data class GroupBean(
    var localIsUnfold: Boolean = false,
    val groupCode: String,
    val groupId: String,
    val groupName: String,
    var groupSum: Int
)
