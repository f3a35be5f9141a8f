/*
 * Holds the extra key and a launcher that packs a sub-order id and the mini-program flag into a
 * Bundle, then opens TraceSubOrderDetailActivity.
 */
@file:JvmName("TraceSubOrderDetailActivityKt")

package com.erp.aiqin.aiqin.activity.mine.trace

import android.content.Context
import android.os.Bundle
import com.velvevo.pub.util.jumpNewPage

const val BUNDLE_TSOD_ID = "sub_order_id"

fun gotoTraceSubOrderDetailActivity(context: Context, subOrderId: String,isFromMinAppOrder:Boolean) {
    val bundle = Bundle()
    bundle.putString(BUNDLE_TSOD_ID, subOrderId)
    // This key must match the one TraceSubOrderDetailActivity reads in onCreate.
    bundle.putBoolean("BUNDLE_ODA_IS_FROM_MIN_APP_ORDER", isFromMinAppOrder)
    jumpNewPage(context, TraceSubOrderDetailActivity::class.java, bundle)
}
