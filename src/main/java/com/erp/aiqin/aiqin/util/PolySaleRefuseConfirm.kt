/*
 * Confirm handler for the refusal dialog: it dismisses the dialog first, builds the reason from
 * the selected bean and passes it to confirm, or shows a toast if none is selected.
 */
package com.erp.aiqin.aiqin.util

import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.velvevo.business.erp.PolyReasonBean
import com.velvevo.pub.util.showToast
import kotlin.jvm.internal.Ref

class PolySaleRefuseConfirm (
    private val dialog: AlertDialog,
    private val otherReason: Ref.ObjectRef<EditText>,
    private val list: List<PolyReasonBean>,
    private val confirm: (String) -> Unit
): View.OnClickListener {

    override fun onClick(p0: View?) {
        dialog.dismiss()

        val other = otherReason.element.text.toString()

        var reason = ""
        list.forEachIndexed { index, polyReasonBean ->
            if (polyReasonBean.isSelect) {
                // The last row appends the typed text, e.g. reason "Other:" plus "late" gives
                // "Other:late"; if several beans are selected, the last one wins.
                reason = if (index == list.size - 1) {
                    polyReasonBean.reason + other
                } else {
                    polyReasonBean.reason
                }
            }
        }

        if (reason.isEmpty()) {
            showToast("请选择驳回原因")
            return
        }
        confirm(reason)
    }
}
