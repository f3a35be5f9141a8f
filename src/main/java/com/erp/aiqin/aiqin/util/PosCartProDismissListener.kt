/*
 * Dismisses the given AlertDialog on any click of its view.
 */
package com.erp.aiqin.aiqin.util

import android.view.View
import androidx.appcompat.app.AlertDialog

class PosCartProDismissListener(private val dialog: AlertDialog) : View.OnClickListener {
  override fun onClick(v: View) {
    dialog.dismiss()
  }
}
