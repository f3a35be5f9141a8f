/*
 * Runnable that dismisses the given dialog only if the dialog is non-null, still showing, and its
 * Activity is not finishing.
 */
package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AlertDialog

class  NotificationDismissTask (
    private val dialog: AlertDialog?,
    private val context: Context?
    ): Runnable {

    override fun run() {
        if (dialog != null) {
            // The cast throws unless context is a non-null Activity.
            if (!(context as Activity).isFinishing && dialog.isShowing) {
                dialog.dismiss()
            }
        }
    }
}
