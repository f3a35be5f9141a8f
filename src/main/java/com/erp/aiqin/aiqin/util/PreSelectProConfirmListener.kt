/*
 * Confirm handler that calls confirm.onClick with an empty string, then dismisses. confirm must be
 * non-null.
 */
package com.erp.aiqin.aiqin.util

import android.view.View

import androidx.appcompat.app.AlertDialog

class PreSelectProConfirmListener(private val confirm: InputClickListener?,
                                  private val dialogConfirm: AlertDialog): View.OnClickListener {
    override fun onClick(v: View?){
        confirm!!.onClick("")
        dialogConfirm.dismiss()
    }
}
