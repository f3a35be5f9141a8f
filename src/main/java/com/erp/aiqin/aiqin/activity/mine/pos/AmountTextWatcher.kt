/*
 * Keeps a settlement row's entered amount in step with its text field: each edit copies the text
 * into the bean and refreshes the activity's amount display.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

import android.text.Editable
import com.velvevo.business.erp.PosSettleInfoBean
import com.erp.aiqin.aiqin.util.OnChangedListener

internal class AmountTextWatcher(
    private val settleBean: PosSettleInfoBean,
    private val loader: SettleListLoader,
    private val memberPoints: Int,
    private val pointsCashCoefficient: Double
) : OnChangedListener {
    override fun onAfterChanged(editable: Editable) {
        settleBean.inputAmount = editable.toString()
        loader.activity.updateAmountView()
    }

}
