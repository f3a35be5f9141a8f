/*
 * Confirm handler: passes the value last stored in the shared point reference to success, then
 * hides the keyboard and dismisses the dialog. That value comes from the amount watcher or from
 * the preset click listeners.
 */
package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.velvevo.pub.util.closeKeyboard
import com.velvevo.pub.util.hideKeyboard
import kotlin.jvm.internal.Ref

class PosPointConfirmClickListener(
    private val success: (String) -> Unit,
    private val point: Ref.ObjectRef<String>,
    private val context: Context?,
    private val customizePoint: EditText,
    private val dialog: AlertDialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The callback runs first, so it has already fired if the Activity cast below throws.
        success(point.element as String)
        closeKeyboard(context as Activity)
        customizePoint.hideKeyboard()
        dialog.dismiss()
    }
}
