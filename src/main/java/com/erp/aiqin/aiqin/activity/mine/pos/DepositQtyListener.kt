/*
 * Opens the deposit-quantity dialog for a promotion row. Unique-code, batch-number and combined
 * products are stopped first with a toast.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

import android.view.View
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.util.createInputContentDialog

class DepositQtyListener(val activity: PosCartActivity, val bean: ProPromotionView) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.clearEditTextFocused()
        // manageType: 3 = unique code, 5 = batch number, 7 = unique code and batch number
        if (bean.proBean.manageType == 3) {
            // Unique-code products get different guidance depending on whether the row already
            // carries a unique code.
            if (bean.proBean.uniqueCode.isNullOrEmpty()) {
                showToast("管理唯一码的商品可以在数量录入框中直接修改寄存数量，或在添加商品时录入寄存数量")
            } else {
                showToast("请在添加“管理唯一码”商品时选择寄存")
            }
            return
        }
        if (bean.proBean.manageType == 5) {
            showToast("管理批号的商品暂不支持寄存销售")
            return
        }
        if (bean.proBean.manageType == 7) {
            showToast("管理唯一码和批号的商品暂不支持寄存销售")
            return
        }
        // The dialog is prefilled with the current deposit, or blank when there is none.
        createInputContentDialog(activity, input = if (bean.proBean.depositQty.isNullOrEmpty()) "" else bean.proBean.depositQty, confirm = DepositInputListener(this))
    }
}
