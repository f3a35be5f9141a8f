/*
 * Converts points typed into a settlement row into a cash amount, capped at the member's available
 * points. It stores both values in the settlement bean, then refreshes the activity's totals.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

import android.text.Editable
import android.widget.EditText
import android.widget.TextView
import com.velvevo.business.erp.PosSettleInfoBean
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.util.OnChangedListener
import java.math.BigDecimal

internal class PointsTextWatcher(
    private val posPointAmount: TextView,
    private val settleBean: PosSettleInfoBean,
    private val posPoint: EditText,
    private val loader: SettleListLoader,
    private val memberPoints: Int,
    private val pointsCashCoefficient: Double
) : OnChangedListener {
    override fun onAfterChanged(editable: Editable) {
        val str = editable.toString()
        // Empty input counts as zero points and a 0.00 amount.
        if (str.isEmpty()) {
            posPointAmount.text = "0.00"
            settleBean.settlePoint = "0"
            settleBean.inputAmount = "0.00"
        } else {
            // BigDecimal throws NumberFormatException on text it cannot parse, such as a lone
            // minus sign.
            val point = BigDecimal(str)
            val max = BigDecimal(memberPoints)
            // Entered points exceed the available points: reset to the maximum
            if (point.compareTo(max) == 1) {
                showToast("使用的积分数量不可以超过可用积分！")
                posPoint.setText(memberPoints.toString())
                // Returning skips the bean update and the refresh for this pass; the field now
                // shows the maximum.
                return
            } else {
                // Points are multiplied by the coefficient and rounded half up to two places, so
                // 150 points at 0.01 give 1.50.
                val dec =
                    BigDecimal(str).multiply(BigDecimal(pointsCashCoefficient)).setScale(2, 4)
                val amount = loader.activity.format.format(dec)
                settleBean.settlePoint = str
                settleBean.inputAmount = amount
                posPointAmount.text = settleBean.inputAmount
            }

        }
        loader.activity.updateAmountView()
    }
}
