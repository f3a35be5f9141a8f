/*
 * Opens the fee reduction ratio dialog seeded with the current ratio. The three references are
 * public so that the callback built from this listener can write the new ratio and both labels
 * back.
 */
package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.view.View
import android.widget.TextView
import kotlin.jvm.internal.Ref

// 物流费减免比例设置
internal class SubOrderCashFeeRatioClickListener(
    private val activity: Activity,
    val feeRatio: Ref.ObjectRef<String>,
    val feeReduce: Ref.ObjectRef<TextView>,
    val feeReduceTv: Ref.ObjectRef<TextView>
) : View.OnClickListener {
    override fun onClick(v: View) {
        // 弹窗物流费减免比例设置
        createSubOrderFeeReduceDialog(activity, feeRatio.element, SubOrderCashFeeRatioCallback(this))
    }
}
