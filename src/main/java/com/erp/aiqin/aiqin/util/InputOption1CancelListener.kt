/*
 * Runs the optional cancel callback with a null view, hides the keyboard, then dismisses the
 * dialog, in that order.
 */
package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.velvevo.pub.util.closeKeyboard

internal class InputOption1CancelListener(private val cancel: View.OnClickListener?,private val activity: Activity,
private val optionDialog: AlertDialog
): View.OnClickListener {

    override fun onClick(view: View?) {
        cancel?.onClick(null)
        closeKeyboard(activity)
        optionDialog.dismiss()
    }
}
