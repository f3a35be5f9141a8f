/*
 * Clears a settlement row's amount and code and refreshes the display. For rows whose code is 80
 * or 85, it also empties the activity's matching certificate list.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

import android.view.View
import com.velvevo.business.erp.PosSettleInfoBean

internal class ClearSettleClickListener(
    private val settleBean: PosSettleInfoBean,
    private val loader: SettleListLoader,
    private val memberPoints: Int,
    private val pointsCashCoefficient: Double
) : View.OnClickListener {
    override fun onClick(v: View?) {
        settleBean.inputAmount = ""
        settleBean.inputCode = ""
        loader.activity.updateAmountView()
        // The code is compared as text, so only the exact string "80" matches.
        if (settleBean.code == 80.toString()) {
            loader.activity.dYcertificateList.clear()
        }
        if (settleBean.code == 85.toString()) {
            loader.activity.kScertificateList.clear()
        }
    }
}
