/*
 * Clears both the entered amount and the entered code of one settlement row when tapped, then
 * refreshes the activity's amount display so totals drop that row's value.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

import android.view.View
import com.velvevo.business.erp.PosSettleInfoBean

internal class ClearAmountClickListener(
    private val settleBean: PosSettleInfoBean,
    private val loader: SettleListLoader,
    private val memberPoints: Int,
    private val pointsCashCoefficient: Double
) : View.OnClickListener {
    override fun onClick(v: View?) {
        settleBean.inputAmount = ""
        settleBean.inputCode = ""
        loader.activity.updateAmountView()
    }

}
