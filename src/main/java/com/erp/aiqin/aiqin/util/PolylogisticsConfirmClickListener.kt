/*
 * Checks the courier name and phone typed into a dialog. If either is empty it shows a toast and
 * keeps the dialog open; otherwise it closes the dialog, hides the keyboard and hands both strings
 * to the callback.
 */
package com.erp.aiqin.aiqin.util

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.velvevo.application.base.view.VelveVoEditText
import com.velvevo.pub.util.hideKeyboard
import com.velvevo.pub.util.showToast

internal class PolylogisticsConfirmClickListener(
    private val courierName: VelveVoEditText,
    private val courierPhone: VelveVoEditText,
    private val dialog: AlertDialog,
    private val success: (courierName: String, courierPhone: String) -> Unit
) :
    View.OnClickListener {

    override fun onClick(view: View?) {
        val name = courierName.editText.text.toString()
        val phone = courierPhone.editText.text.toString()

        // An empty name returns before the phone is checked, so only one toast shows at a time.
        if (name.isEmpty()) {
            showToast("骑手姓名不能为空！")
            return
        }

        if (phone.isEmpty()) {
            showToast("骑手电话不能为空！")
            return
        }

        dialog.dismiss()

        // 隐藏键盘
        courierName.editText.hideKeyboard()
        courierPhone.editText.hideKeyboard()
        // The callback runs last, after the dialog is gone, and gets the text exactly as typed.
        success(name, phone)
    }
}
