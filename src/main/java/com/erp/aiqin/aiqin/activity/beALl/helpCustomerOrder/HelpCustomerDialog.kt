package com.erp.aiqin.aiqin.activity.beALl.helpCustomerOrder

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.erp.aiqin.aiqin.R
import com.velvevo.pub.util.setCustomDialogAttributes

/**
 * Title and message with two buttons. The callback gets the dialog and the tag of the button
 * tapped: 0 for cancel, which closes the dialog, and 1 for confirm, which leaves it open so the
 * caller can mark it busy while its request runs.
 */
fun Activity.dialogTwoButtonStyle(title: String, msg: String, callback: (dialog: Dialog, tag: Int) -> Unit): Dialog {
    val contentView = LayoutInflater.from(this).inflate(R.layout.dialog_title_content, null)
    val dialog = AlertDialog.Builder(this).setView(contentView).create()
    setCustomDialogAttributes(dialog)
    contentView.findViewById<TextView>(R.id.dialog_title).text = title
    contentView.findViewById<TextView>(R.id.dialog_content).text = msg
    val cancelView = contentView.findViewById<TextView>(R.id.click1)
    cancelView.text = "取消"
    cancelView.setOnClickListener {
        dialog.dismiss()
        callback(dialog, 0)
    }
    val confirmView = contentView.findViewById<TextView>(R.id.click2)
    confirmView.text = "确定"
    confirmView.setOnClickListener { callback(dialog, 1) }
    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
    return dialog
}

/**
 * Marks the dialog busy while its request runs: both buttons are disabled and back does not close
 * it.
 */
fun setSuccessAndEnable(dialog: Dialog) {
    dialog.setCancelable(false)
    dialog.findViewById<View>(R.id.click1)?.isEnabled = false
    dialog.findViewById<View>(R.id.click2)?.isEnabled = false
}

/**
 * Undoes setSuccessAndEnable(dialog) after a failed request, so the user can submit again.
 */
fun setTransactionFail(dialog: Dialog) {
    dialog.setCancelable(true)
    dialog.findViewById<View>(R.id.click1)?.isEnabled = true
    dialog.findViewById<View>(R.id.click2)?.isEnabled = true
}

/**
 * Marks a submit busy: the progress view is shown and the submit button disabled.
 */
fun setSuccessAndEnable(progress: View, button: View) {
    progress.visibility = View.VISIBLE
    button.isEnabled = false
}

/**
 * Undoes setSuccessAndEnable(progress, button) after a failed request, so it can be resubmitted.
 */
fun setTransactionFail(progress: View, button: View) {
    progress.visibility = View.GONE
    button.isEnabled = true
}
