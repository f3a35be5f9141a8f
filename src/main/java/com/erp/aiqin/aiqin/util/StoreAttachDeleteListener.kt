/*
 * Runs the delete callback first, then dismisses the dialog if one was given; a null dialog is
 * simply skipped.
 */
package com.erp.aiqin.aiqin.util

import android.view.View
import androidx.appcompat.app.AlertDialog

//删除点击事件
class StoreAttachDeleteListener(private val delete: () -> Unit,
                               private val dialog: AlertDialog?
) : View.OnClickListener{
    override fun onClick(v: View) {
        delete()
        dialog?.dismiss()
    }

}
