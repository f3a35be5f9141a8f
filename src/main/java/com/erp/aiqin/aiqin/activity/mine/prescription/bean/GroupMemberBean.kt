/*
 * Group member record whose two group id fields stay mutable while all other fields are fixed.
 */
package com.erp.aiqin.aiqin.activity.mine.prescription.bean

data class GroupMemberBean(
    var localGroupId: String,
    var groupId: String,
    val labelList: List<String>,
    val memberId: String,
    val memberName: String,
    val mobilePhone: Long,
    val sex: Int
)
