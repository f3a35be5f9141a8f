/*
 * Immutable record of one delivery order's codes, recipient contact and address, all held as
 * strings.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.inspectionInventory.pre

data class InspectionBean(
        val shipmentCode: String,//配送单号
        val receiver: String,//收货人
        val mobilePhone: String,//手机号码
        val shipmentId: String,//配送单ID
        val fullAddress: String//地址
)
