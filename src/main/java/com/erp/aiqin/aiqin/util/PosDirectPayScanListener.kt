/*
 * Forwards each click to the caller's posSettleScan callback, ignoring the clicked view.
 */
package com.erp.aiqin.aiqin.util

import android.view.View

/**
 * 描述  : POS 直接支付扫码
 */

class PosDirectPayScanListener( private val posSettleScan: () -> Unit):View.OnClickListener{
    override fun onClick(v: View?) {
        posSettleScan()
    }

}
