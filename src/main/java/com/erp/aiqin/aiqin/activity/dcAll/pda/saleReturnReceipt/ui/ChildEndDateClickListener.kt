/*
 * Opens a date picker for the row's expiry date and writes the chosen date back into the expiry
 * field.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.saleReturnReceipt.ui

import android.app.Dialog
import android.view.View
import com.velvevo.pub.util.getCurrentDate
import com.erp.aiqin.aiqin.activity.dcAll.pda.util.dialog.InputClickListener
import com.erp.aiqin.aiqin.activity.dcAll.pda.util.dialog.createDatePickerDialog

/**
 * 销售退货登记界面的子view内容为登记详情,有选择有效期至功能
 */
internal class ChildEndDateClickListener (private val childView: SaleReturnRegistActivity.ChildView):View.OnClickListener{
    /**
     * 点击有效期至,弹出日期选择框(有效期至为空时默认当前日期)
     */
    override fun onClick(p0: View?) {
        // The flag pairs are the reverse of the production-date picker: the first is false with an
        // empty string, and the second is true with today's date. A blank field opens the picker
        // on today.
        childView.activity.createDatePickerDialog("选择有效期至",false,"",
                true,getCurrentDate(),
                if (childView.etProductionEndDate.text.toString().isNotEmpty()) childView.etProductionEndDate.text.toString() else getCurrentDate(),
                "yyyy-MM-dd",
                object : InputClickListener{override fun onClick(msg: String, dialog: Dialog) {
                    // Only the expiry text changes here and the production date is not
                    // recalculated. The second listener handles cancel and does nothing.
                    childView.etProductionEndDate.setText(msg)
                }}, object : InputClickListener{override fun onClick(msg: String, dialog: Dialog) {}})
    }
}
