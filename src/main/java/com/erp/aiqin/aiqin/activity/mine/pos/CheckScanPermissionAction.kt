/*
 * Opens ScanActivity for the POS account screen only after camera permission is granted, passing
 * the caller's request code so the scan result can be routed back; a denial only shows a toast.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

import android.Manifest
import com.velvevo.pub.util.PermissionCallback
import com.velvevo.pub.util.checkPermission
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.activity.mine.inventory.ScanActivity

internal class CheckScanPermissionAction(private val activity: PosAccountActivity, private val requestCode: Int) : ()->Unit{
    override fun invoke() {
        checkPermission(activity, arrayOf(Manifest.permission.CAMERA), object : PermissionCallback() {
            override fun onGranted() {
                super.onGranted()
                ScanActivity.newInstance(activity, requestCode = requestCode)
            }
            override fun onDenied(deniedCount: Int) {
                super.onDenied(deniedCount)
                // Nothing retries the request after a denial.
                showToast("请先到设置中授予应用相机权限")
            }

        })
    }

}
