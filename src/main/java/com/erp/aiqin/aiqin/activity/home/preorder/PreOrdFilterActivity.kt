package com.erp.aiqin.aiqin.activity.home.preorder

//bundle
//预订单编号
const val BUNDLE_POFA_PRE_ORDER_FILTER_CODE = "preOrderCode"
//预约人
const val BUNDLE_POFA_PRE_ORDER_FILTER_RESERVE_ID = "reserveId"
/**
 * Display name sent alongside the reserve ID key "reserveId".
 */
const val BUNDLE_POFA_PRE_ORDER_FILTER_RESERVE_NAME = "reserveName"
//申请人
const val BUNDLE_POFA_PRE_ORDER_FILTER_NAME = "createEmpName"
//服务店
const val BUNDLE_POFA_PRE_ORDER_FILTER_SO = "storeId"
/**
 * Display name sent alongside the store ID key "storeId".
 */
const val BUNDLE_POFA_PRE_ORDER_FILTER_SO_NAME = "storeName"
//开始时间
const val BUNDLE_POFA_PRE_ORDER_FILTER_BEG = "begDate"
//结束时间
const val BUNDLE_POFA_PRE_ORDER_FILTER_END = "endDate"



//预订单状态
const val BUNDLE_POFA_PRE_ORDER_FILTER_STATUS = "status"


//从申请记录进入
const val ACTIVITY_FROM_PRE_ORDER_APPLY = "PreOrdApplyActivity"
//从发货记录进入
const val ACTIVITY_FROM_PRE_ORDER_SEND = "PreOrdSendActivity"
