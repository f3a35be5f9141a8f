/*
 * Handles the confirm button of the product edit dialog. In edit mode it checks the current price
 * against the minimum price shown in the view. It then writes the selected service types into the
 * bean as 1/0 flags and fills empty prices with "0.00". It may ask a follow-up question before
 * passing the bean and the dialog to confirm. In the other mode it confirms, dismisses the dialog
 * and closes the keyboard at once.
 */
package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.velvevo.business.erp.MinProductBean
import com.velvevo.business.erp.ServiceTypeBean
import com.velvevo.pub.util.closeKeyboard
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import kotlin.jvm.internal.Ref

class MinEditConfirmClickListener(
    private val isEdit: Boolean,
    private val view: View,
    private val currentPrice: Ref.ObjectRef<EditText>,
    private val list: Ref.ObjectRef<ArrayList<ServiceTypeBean>>,
    private val mMinProductBean: MinProductBean,
    private val dialogCostPrice: Ref.ObjectRef<EditText>,
    private val activity: Activity,
    private val confirm: InputClickListener?,
    private val dialog: AlertDialog
        ) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (isEdit) {
            // The price checks below run only when a minimum price is shown. An empty current
            // price passes both checks.
            val lowerPrice = view.findViewById<TextView>(R.id.min_price).text.toString().trim()
            val currentPriceStr = currentPrice.element.text.toString().trim()
            if (lowerPrice.isNotEmpty()) {
                if (currentPriceStr.isNotEmpty() && currentPriceStr.toDoubleOrNull() == null) {
                    showToast("价格格式不正确")
                    return
                }
                // Example: a current price of 9.5 against a minimum of 10 shows a toast and
                // returns, leaving the bean untouched.
                if (currentPriceStr.isNotEmpty() && currentPriceStr.toDouble() < lowerPrice.toDouble()) {
                    showToast("现价不可以低于最低价")
                    return
                }
            }
            // Matching is by exact name, and other names are ignored. A flag whose name is absent
            // from the list keeps its earlier value. If a name appears twice, the later entry
            // wins.
            for (serviceTypeBean in list.element) {
                if (serviceTypeBean.name == "到店自提") {
                    mMinProductBean.supportPickUP = if (serviceTypeBean.isSelect) 1 else 0
                }
                if (serviceTypeBean.name == "门店配送") {
                    mMinProductBean.supportSO = if (serviceTypeBean.isSelect) 1 else 0
                }
                if (serviceTypeBean.name == "总部配送") {
                    mMinProductBean.supportDC = if (serviceTypeBean.isSelect) 1 else 0
                    if (serviceTypeBean.isSelect) {
                    }
                }
                if (serviceTypeBean.name == "厂商直送") {
                    mMinProductBean.supportSupply = if (serviceTypeBean.isSelect) 1 else 0
                    if (serviceTypeBean.isSelect) {
                    }
                }
            }
            // An empty cost or current price is stored as "0.00", so the comparison below always
            // has text to parse.
            mMinProductBean.costPrice = dialogCostPrice.element.text.toString().trim().let {
                if (it.isEmpty()) {
                    "0.00"
                } else {
                    it
                }
            }
            mMinProductBean.price2 = currentPriceStr.let {
                if (it.isEmpty()) {
                    "0.00"
                } else {
                    it
                }
            }
            // Only pick-up or store delivery: ask before confirming when the cost is below the current price
            if ((mMinProductBean.supportPickUP == 1 || mMinProductBean.supportSO == 1) && mMinProductBean.supportDC == 0 && mMinProductBean.supportSupply == 0) {
                try {
                    // Example: a cost of 8.00 and a current price of 10.00 opens the prompt. A
                    // cost of 10.00 and a price of 10.00 skips it. Text that cannot be parsed
                    // lands in the catch block.
                    if (mMinProductBean.costPrice.toDouble() < mMinProductBean.price2.toDouble()) {
                        // Two listeners are passed. One first copies price2 into costPrice, and
                        // the other confirms with the values as entered. Neither dismisses the
                        // edit dialog, which is handed to confirm.
                        createMsgDialog1(
                            activity,
                            "温馨提示",
                            "商品当前存在分佣，是否确认？",
                            false,
                            "不分佣",
                            "分佣",
                            MinEditCostConfirmClickListener(mMinProductBean, dialog, confirm, activity),
                            View.OnClickListener {
                                confirm?.onClick(mMinProductBean, dialog)
                                closeKeyboard(activity)
                            }
                        )
                        // Returning here leaves confirmation to the prompt, so confirm is not
                        // called twice.
                        return
                    }
                } catch (e: Exception) {
                    showToast("价格格式不正确")
                    return

                }
            }
            // The edit path never dismisses the dialog itself. It passes the dialog to confirm
            // instead.
            confirm?.onClick(mMinProductBean, dialog)
            closeKeyboard(activity)
        } else {
            // This path skips all validation and flag copying, and passes the bean unchanged.
            confirm?.onClick(mMinProductBean, dialog)
            dialog.dismiss()
            closeKeyboard(activity)
        }
    }
}
