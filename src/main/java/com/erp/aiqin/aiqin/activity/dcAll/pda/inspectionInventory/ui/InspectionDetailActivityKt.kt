/*
 * Broadcast key sent after a shipment inspection is confirmed.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.inspectionInventory.ui

const val NOTICE_PR_INSPECTION_SUCCESS = "PR_Inspection_Success" // 验货成功通知
