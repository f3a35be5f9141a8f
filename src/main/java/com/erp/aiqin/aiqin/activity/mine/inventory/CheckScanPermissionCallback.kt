/*
 * Reacts to the camera permission result: a denial shows a fixed toast, and a grant opens
 * ScanActivity from the activity of the action that asked.
 */
package com.erp.aiqin.aiqin.activity.mine.inventory

import com.velvevo.pub.util.PermissionCallback
import com.velvevo.pub.util.showToast

internal class CheckScanPermissionCallback(
    private val action: CheckScanPermissionAction
) : PermissionCallback() {
    override fun onDenied(result: Int) {
        super.onDenied(result)
        "请先到设置中授予应用相机权限".showToast()
    }

    override fun onGranted() {
        super.onGranted()
        ScanActivity.newInstance(action.activity, false)
    }
}
