/*
 * Pairs a member with its detail lines; the order and packed totals arrive as strings and are not
 * summed from the list here.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.inspectionInventory.pre

import java.util.ArrayList

data class InspectionInfoBean(
        val memberCode: String,//会员编号
        val memberName: String,//会员名称
        val detailList: ArrayList<InspectionInfoDetailBean>,
        val totalOrderQty: String,//明细行总订货量
        val totalPackedQty: String//明细行总配货量
)
