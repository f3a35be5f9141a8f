/*
 * Works as a no-argument function that asks for the camera permission on the fragment's activity.
 * When the permission is granted, it opens ProScanActivity for a result with request code 1, so
 * the result reaches the fragment under that code.
 */
package com.erp.aiqin.aiqin.fragment

import android.Manifest
import com.velvevo.pub.util.PermissionCallback
import com.velvevo.pub.util.checkPermission
import com.velvevo.pub.util.jumpNewPageForResult
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.activity.mine.onlycode.ProScanActivity

class Home2FragmentCameraAction(val fragment: Home2Fragment) : (() -> Unit) {
    override fun invoke() {
        checkPermission(
            fragment.activity,
            arrayOf(Manifest.permission.CAMERA),
            object : PermissionCallback() {
                override fun onGranted() {
                    super.onGranted()
                    // 权限申请成功回调.
                    jumpNewPageForResult(
                        fragment,
                        ProScanActivity::class.java,
                        requestCode = 1
                    )
                }

                override fun onDenied(result: Int) {
                    super.onDenied(result)
                    // A denial only shows a toast, and nothing else happens.
                    showToast("未授予照相机权限")
                }
            })
    }
}
