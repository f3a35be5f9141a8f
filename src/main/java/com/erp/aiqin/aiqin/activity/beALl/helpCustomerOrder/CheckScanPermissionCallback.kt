/*
 * Reacts to the camera permission result. When the permission is granted, it starts
 * ProScanActivity for a result with no extras and request code 2. When it is denied, it shows a
 * toast saying the camera permission was not granted.
 */
package com.erp.aiqin.aiqin.activity.beALl.helpCustomerOrder

import com.velvevo.pub.util.PermissionCallback
import com.velvevo.pub.util.jumpNewPageForResult
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.activity.mine.onlycode.ProScanActivity

class CheckScanPermissionCallback(private val action: CheckScanPermissionAction):PermissionCallback() {
    override fun onGranted() {
        super.onGranted()
        jumpNewPageForResult(action.activity,ProScanActivity::class.java, null, 2)
    }

    override fun onDenied(result: Int) {
        super.onDenied(result)
        showToast("未授予照相机权限")
    }
}
