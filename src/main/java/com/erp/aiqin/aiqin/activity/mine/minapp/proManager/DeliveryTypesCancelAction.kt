/*
 * Failure callback of the batch delivery-type save: hides the fragment's loading dialog if it is
 * showing, then closes the input dialog.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.proManager

import android.app.Dialog

/**
 * 设置配送方式失败后关闭加载框和弹窗
 */
class DeliveryTypesCancelAction(val fragment: SaleFragment, val dialog: Dialog): ()->Unit {

    override fun invoke() {
        if (fragment.mDialog.isShowing)
            fragment.mDialog.dismiss()
        dialog.dismiss()
    }

}
