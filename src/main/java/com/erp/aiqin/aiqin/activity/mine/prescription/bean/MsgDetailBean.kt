/*
 * Full notice content; unlike MsgBean, materialType and shareStyle are Int here.
 */
package com.erp.aiqin.aiqin.activity.mine.prescription.bean

data class MsgDetailBean(
    val content: String,
    val materialType: Int,
    val noticeId: String,
    val noticeMaterial: List<String>,
    val shareStyle: Int,
    val sourceLink: String,
    val title: String
)
