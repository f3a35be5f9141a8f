/*
 * Click handler that hides the soft keyboard tied to the orderNum field and then dismisses the
 * dialog.
 */
package com.erp.aiqin.aiqin.activity.home.preorder

import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.velvevo.pub.util.hideKeyboard

 internal class PerOrdProDetailActivityHideKeyboardListener(    private val orderNum: EditText, val dialog: AlertDialog) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        hideKeyboard(orderNum)
        dialog.dismiss()
    }
}
