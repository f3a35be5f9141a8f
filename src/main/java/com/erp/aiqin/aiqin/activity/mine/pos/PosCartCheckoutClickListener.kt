/*
 * Handles the cart's checkout tap. With a non-empty shared posCartList, it first enforces the
 * salesman requirement, then shows a network dialog and passes the cart to the presenter's
 * negative check, with PosCartPaySubmitAction as the next step.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

import android.view.View
import com.velvevo.pub.util.createMsgDialog
import com.velvevo.pub.util.createNetworkDialog
import com.velvevo.pub.util.showToast
import com.velvevo.pub.util.LogUtil_d
import com.erp.aiqin.aiqin.base.posCartList

class PosCartCheckoutClickListener(activity: PosCartActivity): View.OnClickListener {

    val activity: PosCartActivity = activity

    override fun onClick(view: View?) {
        activity.clearEditTextFocused()
        if (posCartList.size > 0) {
            LogUtil_d("pos_recharge", "=============IsEnterSaleEmp:${activity.IsEnterSaleEmp}")
            LogUtil_d("pos_recharge", "=============saleEmpCode:${posHangInfoBean.saleEmpCode}")
            // When the activity requires a salesman, checkout stops until saleEmpCode is filled
            // in; the prompt's confirm opens the salesman list.
            if (activity.IsEnterSaleEmp) {
                if (posHangInfoBean.saleEmpCode.isNullOrEmpty()) {
                    createMsgDialog(activity, "温馨提示", "请录入销售员!", false, confirm = PosCartSalerClickListener(this))
                    return
                }
            }

            // The dialog is stored on the activity so later steps can reach it, and it is shown
            // before the check starts.
            activity.dialog = createNetworkDialog(activity)
            activity.dialog.show()
            // This listener is handed to the submit action so that action can reach the activity
            // after the check.
            activity.posCashPresenter.checkNegeative(posCartList, false, PosCartPaySubmitAction(this))
        } else {
            // An empty cart only shows a toast, and no dialog or check starts.
            showToast("请选择商品！")
        }
    }
}
