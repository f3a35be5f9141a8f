/*
 * Forwards a view click to the supplied callback, ignoring the clicked view.
 */
package com.erp.aiqin.aiqin.util

import android.view.View

/**
 *  权限弹框
 **/
class PermissionDialogClickListener(private val permissionCallBack: () -> Unit) : View.OnClickListener {
  override fun onClick(v: View?) {
    permissionCallBack.invoke()
  }
}
