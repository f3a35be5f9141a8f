/*
 * Opens the photo picker once the permission is granted, and shows a toast instead when it is
 * denied; each path runs the base handler first.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.child

import android.app.Activity
import com.velvevo.pub.util.PermissionCallback
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.util.openPhoto

class PhotoPermissionCallback(private val activity: Activity) : PermissionCallback() {
    override fun onGranted() {
        super.onGranted()
        openPhoto(activity)
    }

    override fun onDenied(which: Int) {
        super.onDenied(which)
        showToast("未授予图片权限")
    }
}
