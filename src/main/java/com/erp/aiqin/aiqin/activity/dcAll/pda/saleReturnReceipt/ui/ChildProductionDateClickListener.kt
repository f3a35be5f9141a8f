/*
 * Opens a date picker for the row's production date. On confirm it stores the date and asks the
 * presenter to work out the expiry date for this product, then fills the expiry field from the
 * presenter's callback.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.saleReturnReceipt.ui

import android.app.Dialog
import android.view.View
import com.velvevo.pub.util.getCurrentDate
import com.erp.aiqin.aiqin.activity.dcAll.pda.util.dialog.InputClickListener
import com.erp.aiqin.aiqin.activity.dcAll.pda.util.dialog.createDatePickerDialog

/**
 * 销售退货登记界面的子view内容为登记详情,有选择生产日期功能(选择生产日期后计算有效期至)
 */
internal class ChildProductionDateClickListener (private val childView: SaleReturnRegistActivity.ChildView):View.OnClickListener{
    /**
     * 点击生产日期,弹出日期选择框(生产日期为空时默认当前日期)
     */
    override fun onClick(p0: View?) {
        // Passes true with today's date in the first flag pair and false with an empty string in
        // the second, the reverse of the expiry picker. A blank field opens the picker on today.
        childView.activity.createDatePickerDialog("选择生产日期", true,
                getCurrentDate(),false,"",
                if (childView.etProductionDate.text.toString().isNotEmpty()) childView.etProductionDate.text.toString() else getCurrentDate(),
                "yyyy-MM-dd",
                object : InputClickListener {
                    override fun onClick(msg: String, dialog: Dialog) {
                        childView.etProductionDate.setText(msg)
                        // mSaleReturnPresenter is force-unwrapped, so it must be set before this
                        // is tapped. The expiry field changes only when the callback runs.
                        childView.mSaleReturnPresenter!!.getValidityDate(
                                msg, childView.productId, true) { childView.etProductionEndDate.setText(it) }          //计算到期日并赋值
                    }
                }, object : InputClickListener { override fun onClick(msg: String, dialog: Dialog) {} })
    }
}
