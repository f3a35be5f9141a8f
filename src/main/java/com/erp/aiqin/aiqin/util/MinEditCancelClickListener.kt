/*
 * Click handler that calls closeKeyboard on the optional activity and then dismisses the dialog it
 * holds.
 */
package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.velvevo.pub.util.closeKeyboard

class MinEditCancelClickListener(
    private val activity: Activity?,
    private val dialog: AlertDialog
        ) : View.OnClickListener {

    override fun onClick(v: View?) {
        // A null activity skips only this call, and the dialog is still dismissed.
        activity?.closeKeyboard()
        dialog.dismiss()
    }
}
