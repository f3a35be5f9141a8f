/*
 * Cancel handler for the unique-code dialog: it hides the keyboard, then dismisses the dialog;
 * context must be an Activity or the cast throws.
 */
package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.velvevo.pub.util.closeKeyboard

class PackageUniqueCodeCancel (
    private val context: Context?,
    private val dialog: AlertDialog
): View.OnClickListener {

    override fun onClick(p0: View?) {
        closeKeyboard(context as Activity)
        dialog.dismiss()
    }

}
