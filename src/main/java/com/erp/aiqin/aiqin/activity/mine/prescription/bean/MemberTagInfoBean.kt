/*
 * Holds a member's tags split into selected and unselected lists.
 */
package com.erp.aiqin.aiqin.activity.mine.prescription.bean

data class MemberTagInfoBean(
    val selectedLabelList: List<TagBean>,
    val unselectedLabelList: List<TagBean>
)
