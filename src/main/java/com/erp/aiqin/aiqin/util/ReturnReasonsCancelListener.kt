/*
 * Click listener that closes the return-reason dialog and does nothing else.
 */
package com.erp.aiqin.aiqin.util

import android.view.View

import androidx.appcompat.app.AlertDialog

class ReturnReasonsCancelListener(
    private val dialogConfirm: AlertDialog): View.OnClickListener {
    override fun onClick(v: View?){
        dialogConfirm.dismiss()
    }
}
