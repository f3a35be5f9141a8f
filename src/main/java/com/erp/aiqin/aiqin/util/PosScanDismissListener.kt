/*
 * Dismisses the scan dialog after clearing all pending callbacks and messages from the shared
 * handler, so nothing queued on it runs afterwards. It throws if the handler reference is still
 * null.
 */
package com.erp.aiqin.aiqin.util

import android.os.Handler
import android.view.View
import androidx.appcompat.app.AlertDialog
import kotlin.jvm.internal.Ref

class PosScanDismissListener(
    private val mHandler: Ref.ObjectRef<Handler?>,
    private val dialog: AlertDialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        mHandler.element!!.removeCallbacksAndMessages(null)
        dialog.dismiss()
    }

}
