/*
 * Cancel handler for the unique-code dialog: it hides the activity's soft keyboard, then dismisses
 * the dialog without reading any input.
 */
package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.velvevo.pub.util.closeKeyboard

class SendUniqueCodeCloseListener(private val activity: Activity, private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        closeKeyboard(activity)
        dialog.dismiss()
    }
}
