/*
 * Two Activity helpers: one hands window brightness back to the system setting, the other runs a
 * task once camera permission is granted.
 */
package com.erp.aiqin.aiqin.util

import android.Manifest
import android.app.Activity
import android.view.WindowManager
import com.velvevo.pub.util.PermissionCallback
import com.velvevo.pub.util.checkPermission

/**
 * 恢复窗口亮度（展示付款码等页面调亮后，关闭时调用）
 */
fun Activity.recoverWindowBrightness() {
    val attributes = window.attributes
    // The attributes take effect only when they are set back on the window in the next line.
    attributes.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
    window.attributes = attributes
}

/**
 * 有相机权限后执行 task（没有权限时先申请）
 */
fun Activity.cameraTask(task: () -> Unit) {
    checkPermission(this, arrayOf(Manifest.permission.CAMERA), object : PermissionCallback() {
        override fun onGranted() {
            super.onGranted()
            // task runs only from onGranted, so nothing runs when permission is refused.
            task()
        }
    })
}
