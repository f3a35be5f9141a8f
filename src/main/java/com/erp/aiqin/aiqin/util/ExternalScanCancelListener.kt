/*
 * Cancel handler for the scan dialog: removes every pending callback and message on the shared
 * handler so none runs after closing, then dismisses; the handler must be set first.
 */
package com.erp.aiqin.aiqin.util

import android.os.Handler
import android.view.View

import androidx.appcompat.app.AlertDialog

import kotlin.jvm.internal.Ref

class ExternalScanCancelListener(private val handler: Ref.ObjectRef<Handler>, private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        handler.element!!.removeCallbacksAndMessages(null)
        dialog.dismiss()
    }

}
