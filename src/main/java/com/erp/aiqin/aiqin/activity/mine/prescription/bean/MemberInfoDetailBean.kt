/*
 * Immutable holder for a member's detail fields, all kept as plain strings.
 */
package com.erp.aiqin.aiqin.activity.mine.prescription.bean

data class MemberInfoDetailBean(
    val birthday: String,
    val code: String,
    val createTime: String,
    val memberId: String,
    val mobilePhone: String,
    val name: String,
    val sex: String
)
