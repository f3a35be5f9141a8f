package com.erp.aiqin.aiqin.util

import android.view.View
import androidx.appcompat.app.AlertDialog

/**
 *  弹窗关闭
 **/
class PosMemberDismissListener(private val dialog: AlertDialog) : View.OnClickListener {
  /**
   * Closes the given dialog on any click; the clicked view is ignored.
   */
  override fun onClick(v: View) {
    dialog.dismiss()
  }
}
