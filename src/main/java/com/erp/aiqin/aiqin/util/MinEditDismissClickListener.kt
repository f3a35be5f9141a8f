/*
 * Click handler with the same two steps as the cancel listener: it calls closeKeyboard on the
 * activity if one is present, then dismisses the dialog.
 */
package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.velvevo.pub.util.closeKeyboard

class MinEditDismissClickListener(
    private val activity: Activity?,
    private val dialog: AlertDialog
        ) : View.OnClickListener {

    override fun onClick(v: View?) {
        activity?.closeKeyboard()
        dialog.dismiss()
    }
}
