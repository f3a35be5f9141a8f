/*
 * Receives scan results that the device's scanner sends as broadcasts and passes each one to
 * subclasses through callbackValue. The receiver is registered in onResume and unregistered in
 * onPause, so only the page in the foreground gets scans, and each registration is undone once.
 */
package com.erp.aiqin.aiqin.base.hjk_pda

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build

// PDA 扫描广播 action
private const val KEY_TERMINATOR_ACTION = "android.intent.TERMINATOR"
private const val RES_ACTION = "android.intent.action.SCANRESULT"

/**
 * Pda扫描Activity，子类复写 callbackValue 即可拿到扫描到的字符串
 */
abstract class ScannerActivity : PdaBaseActivity() {

    /**
     * PDA 扫描头把结果以广播发出（扫描内容在 extra "value"，部分机型用 "barcode_string"/"scannerdata"/"data"）
     */
    private val mScanReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null) return
            // Extras are tried in order and the first non-null one wins, so if both "value" and
            // "data" are present, "data" is ignored.
            val value = intent.getStringExtra("value") ?: intent.getStringExtra("barcode_string")
            ?: intent.getStringExtra("scannerdata") ?: intent.getStringExtra("data")
            if (value != null) {
                // Leading and trailing whitespace is trimmed, so "  6901234\n" arrives as
                // "6901234".
                callbackValue(value.trim())
            }
        }
    }

    /**
     * 页面在前台时才接收扫描结果
     */
    override fun onResume() {
        super.onResume()
        val filter = IntentFilter()
        filter.addAction(RES_ACTION)
        filter.addAction(KEY_TERMINATOR_ACTION)
        // From Android 13 (TIRAMISU), registration can take an export flag, and RECEIVER_EXPORTED
        // lets broadcasts sent by other apps reach this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mScanReceiver, filter, Context.RECEIVER_EXPORTED)
        } else {
            registerReceiver(mScanReceiver, filter)
        }
    }

    override fun onPause() {
        super.onPause()
        unregisterReceiver(mScanReceiver)
    }

    /**
     * This receives the scanned string; a broadcast without one is ignored.
     */
    abstract fun callbackValue(value: String)
}
