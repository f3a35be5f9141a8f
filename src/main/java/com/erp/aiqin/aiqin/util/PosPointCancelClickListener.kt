/*
 * Cancel handler: hides the soft keyboard through the activity and through the entry field, then
 * dismisses the dialog without passing any point value on.
 */
package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.velvevo.pub.util.closeKeyboard
import com.velvevo.pub.util.hideKeyboard

class PosPointCancelClickListener(
    private val context: Context?,
    private val customizePoint: EditText,
    private val dialog: AlertDialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The cast throws if context is null or not an Activity, and the dialog then stays open.
        closeKeyboard(context as Activity)
        customizePoint.hideKeyboard()
        dialog.dismiss()
    }
}
