/*
 * Cancel handler that clears every pending message and callback on the shared handler, then
 * dismisses. The ref's element must be set before a click.
 */
package com.erp.aiqin.aiqin.util

import android.os.Handler
import android.view.View

import androidx.appcompat.app.AlertDialog

import kotlin.jvm.internal.Ref

class QrCodeUrlCancelListener(private val mHandler:Ref.ObjectRef<Handler>,private val dialog: AlertDialog): View.OnClickListener {
    override fun onClick(v: View?){
        mHandler.element.removeCallbacksAndMessages(null)
        dialog.dismiss()
    }
}
