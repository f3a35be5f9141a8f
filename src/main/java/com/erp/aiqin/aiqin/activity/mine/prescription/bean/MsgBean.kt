/*
 * Summary of one notice, where only readStatus can change after creation.
 */
package com.erp.aiqin.aiqin.activity.mine.prescription.bean

data class MsgBean(
    val empId: Int,
    val materialType: String,
    val noticeId: String,
    val publishTime: String,
    var readStatus: Int,
    val shareStyle: String,
    val title: String
)
