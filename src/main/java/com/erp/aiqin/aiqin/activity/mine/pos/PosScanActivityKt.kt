/*
 * Opens PosScanActivity for a result with request code 0, passing playBeep under the key the
 * activity reads.
 */
@file:JvmName("PosScanActivityKt")

package com.erp.aiqin.aiqin.activity.mine.pos

import android.content.Context
import android.os.Bundle

import com.velvevo.pub.util.jumpNewPageForResult

fun jumpPosScanActivity(
    context: Context,
    playBeep: Boolean = true //是否开启扫描的声音
) {
    val bundle = Bundle()
    bundle.putBoolean("playBeep",playBeep)
    jumpNewPageForResult(context, PosScanActivity::class.java, bundle, 0)
}
