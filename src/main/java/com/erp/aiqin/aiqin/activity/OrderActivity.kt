package com.erp.aiqin.aiqin.activity

/**
 * Each constant is a literal key. Sender and reader must use the same string, so changing a value
 * breaks the lookup.
 */
const val ACTIVITY_FROM_PRE_ORD_SEN_RECORD = "PreOrdSenRecordActivity"

/**
 * 运单ID
 */
const val BUNDLE_ORDER_ID = "id"
/**
 * 所需金额
 */
const val BUNDLE_TOATL_PAY = "totalPay"
/**
 * 可用余额
 */
const val BUNDLE_ORDER_AVAILABLE_BALANCE = "availableBalance"
/**
 * 余额
 */
const val BUNDLE_ORDER_BALANCE = "balance"
/**
 * 运费
 */
const val BUNDLE_ORDER_FEE_AMOUNT = "deliveryFeeAmount"
/**
 * 运费减免比率
 */
const val BUNDLE_ORDER_REDUCE_RATIO = "distFeeReduceRatio"
/**
 * 运费减免规则ID
 */
const val BUNDLE_ORDER_REDUCE_RULEID = "distFeeReduceRuleId"
const val BUNDLE_ORDER_DES = "description"
/**
 * 订单类型
 */
const val BUNDLE_ORDER_TYPE = "orderType"
