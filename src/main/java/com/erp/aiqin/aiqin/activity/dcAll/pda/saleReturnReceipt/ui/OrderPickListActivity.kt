package com.erp.aiqin.aiqin.activity.dcAll.pda.saleReturnReceipt.ui

const val BUNDLE_PICK_TYPE = "pickType"

/**
 * Broadcast types sent with notifyReceivers and matched in receive.
 */
const val NOTICE_PICK_SUCCESS = "NOTICE_PICK_SUCCESS"
const val NOTICE_PICK_DETAIL_MODIFY_SUCCESS = "NOTICE_PICK_DETAIL_MODIFY_SUCCESS"
