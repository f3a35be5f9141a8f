package com.erp.aiqin.aiqin.activity.mine.prescription.bean

/**
 * @Description: 会员列表
 */
data class MemberBean(
    var localGroupId: String,
    var groupId: String,
    val groupName: String,
    var firstSpellType: String,
    val labelList: List<String>,
    val memberId: String,
    val memberName: String,
    val mobilePhone: Long,
    val sex: Int,
)
