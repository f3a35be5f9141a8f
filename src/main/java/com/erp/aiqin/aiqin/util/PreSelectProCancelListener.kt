/*
 * Click listener that closes the preselected-product confirm dialog and does nothing more.
 */
package com.erp.aiqin.aiqin.util

import android.view.View

import androidx.appcompat.app.AlertDialog

class PreSelectProCancelListener(
    private val dialogConfirm: AlertDialog): View.OnClickListener {
    override fun onClick(v: View?){
        dialogConfirm.dismiss()
    }
}
