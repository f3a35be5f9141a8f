/*
 * Used from the edit dialog's cost prompt. It makes the cost equal to the current price by copying
 * price2 into costPrice. It then passes the bean and the edit dialog to confirm and closes the
 * keyboard. A null confirm skips only the callback, and the dialog is not dismissed here.
 */
package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.velvevo.business.erp.MinProductBean
import com.velvevo.pub.util.closeKeyboard

class MinEditCostConfirmClickListener(
    private val mMinProductBean: MinProductBean,
    private val dialog: AlertDialog,
    private val confirm: InputClickListener?,
    private val activity: Activity
) : View.OnClickListener {

    override fun onClick(v: View?) {
        mMinProductBean.costPrice = mMinProductBean.price2
        confirm?.onClick(mMinProductBean, dialog)
        activity.closeKeyboard()
    }
}
