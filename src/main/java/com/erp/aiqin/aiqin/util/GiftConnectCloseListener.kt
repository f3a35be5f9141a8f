/*
 * Dismisses the given gift-link dialog on click, leaving cart and selection state untouched.
 */
package com.erp.aiqin.aiqin.util

import android.view.View
import androidx.appcompat.app.AlertDialog

/**
 * 描述  : 关闭关联dialog
 */

class GiftConnectCloseListener(private  val  dialog : AlertDialog) : View.OnClickListener{
    override fun onClick(v: View?) {
        dialog.dismiss()
    }

}
