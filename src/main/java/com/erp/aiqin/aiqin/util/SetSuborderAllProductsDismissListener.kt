/*
 * Click handler that closes the soft keyboard through the given activity, then dismisses the given
 * dialog, keeping no state of its own.
 */
package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.velvevo.pub.util.closeKeyboard

/**
 * Hides the keyboard before the dialog goes away.
 */
internal class SetSuborderAllProductsDismissListener(private val activity: Activity, private val dialog: AlertDialog) : View.OnClickListener {

    /**
     * The clicked view is ignored, so any view given this listener acts the same.
     */
    override fun onClick(view: View) {
        activity.closeKeyboard()
        dialog.dismiss()
    }

}
