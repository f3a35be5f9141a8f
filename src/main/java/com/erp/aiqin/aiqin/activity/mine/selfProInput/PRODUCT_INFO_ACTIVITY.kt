/*
 * Opens ProCodeScanActivity for one product, passing a single code under "scan_pro_barcode_list".
 */
package com.erp.aiqin.aiqin.activity.mine.selfProInput

import android.content.Context
import android.os.Bundle
import com.erp.aiqin.aiqin.activity.home.ProCodeScanActivity
import com.velvevo.pub.util.jumpNewPage

/**
 * 商品信息页：按条码（没有条码时按商品编码）查看商品
 */
object PRODUCT_INFO_ACTIVITY {
    fun gotoActivity(context: Context, barCode: String?, productCode: String?) {
        val bundle = Bundle()
        // A null or empty barCode falls back to productCode, and a null productCode becomes "".
        bundle.putString("scan_pro_barcode_list", if (barCode.isNullOrEmpty()) productCode.orEmpty() else barCode)
        jumpNewPage(context, ProCodeScanActivity::class.java, bundle)
    }
}
