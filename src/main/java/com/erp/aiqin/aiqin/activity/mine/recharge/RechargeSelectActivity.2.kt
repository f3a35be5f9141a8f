package com.erp.aiqin.aiqin.activity.mine.recharge

const val ACTIVITY_RECHARGE = "recharge_money"
const val ACTIVITY_RECHARGE_SELEDT = "RechargeSelectActivity"
const val BUNDLE_PAY_OTHER_TYPE = "BUNDLE_PAY_OTHER_TYPE"
const val BUNDLE_PAY_OTHER_AMOUNT = "BUNDLE_PAY_OTHER_AMOUNT"
/**
 * Only the key strings are shared between sender and reader, so changing one breaks extras written
 * under the old string.
 */
const val BUNDLE_PAY_PAYMENT_ID = "paymentId"

const val NOTIFY_RECHARGE_REFRESH = "NOTIFY_RECHARGE_REFRESH"
const val SP_WX_PAY_APP_ID = "SP_WX_PAY_APP_ID"
const val ACTIVITY_RECHARGE_CALLBACK_CODE = "ACTIVITY_RECHARGE_CALLBACK_CODE"
const val BUNDLE_PAY_OTHER_QR = "qrCodeImgUrl"
