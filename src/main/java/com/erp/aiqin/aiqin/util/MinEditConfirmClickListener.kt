package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.velvevo.business.erp.MinProductBean
import com.velvevo.pub.util.closeKeyboard

class MinEditConfirmClickListener(
    private val mMinProductBean: MinProductBean,
    private val dialog: AlertDialog,
    private val confirm: InputClickListener?,
    private val activity: Activity
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Unlike the cost variant, the bean is passed unchanged, and this listener never dismisses
        // the dialog.
        confirm?.onClick(mMinProductBean, dialog)
        activity.closeKeyboard()
    }
}
