/*
 * On click, passes the inner editText of input_content to hideKeyboard and only then dismisses the
 * dialog.
 */
package com.erp.aiqin.aiqin.util

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.velvevo.application.base.view.VelveVoEditText
import com.velvevo.pub.util.hideKeyboard

internal class StoreUpCheckCancelListener(private val input_content: VelveVoEditText, // 输入内容
                                           private val dialog: AlertDialog
) : View.OnClickListener {

    override fun onClick(view: View) {
        hideKeyboard(input_content.editText)
        dialog.dismiss()
    }

}
