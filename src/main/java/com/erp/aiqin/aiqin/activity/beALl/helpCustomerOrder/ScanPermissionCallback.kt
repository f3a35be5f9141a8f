/*
 * Handles the camera permission result: granting defers to the base class, and denial also shows a
 * toast pointing to settings.
 */
package com.erp.aiqin.aiqin.activity.beALl.helpCustomerOrder

import com.velvevo.pub.util.PermissionCallback
import com.velvevo.pub.util.showToast

class ScanPermissionCallback : PermissionCallback() {
    override fun onGranted() {
        super.onGranted()
    }

    override fun onDenied(result: Int) {
        super.onDenied(result)
        showToast("请先到设置中授予应用相机权限")
    }
}
