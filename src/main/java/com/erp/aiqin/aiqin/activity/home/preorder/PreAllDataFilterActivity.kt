/*
 * Declares one string constant whose value is an activity class name.
 */
package com.erp.aiqin.aiqin.activity.home.preorder

const val ACTIVITY_FROM_PRE_ALL_ORDER_ANALYSE = "PreAllOrderAnalyseActivity"
