package com.erp.aiqin.aiqin.activity.home.preorder

/**
 * Value of the "from" extra that marks requests sent from PreOrdTopActivity.
 */
const val ACTIVITY_FROM_PRE_ORD_TOP_ACTIVITY = "PreOrdTopActivity"//从PreOrdTopActivity发出的请求
