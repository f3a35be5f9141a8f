/*
 * Asks for camera permission through an explanatory dialog and, in its callback, calls the
 * activity's checkScanPermission.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

import android.Manifest
import android.view.View
import com.erp.aiqin.aiqin.util.checkPermissionDialog

/**
 * Pos端购物车扫一扫点击事件监听
 */
class PosCartScanClickListener(private val activity: PosCartActivity):View.OnClickListener{
    override fun onClick(v: View) {
        checkPermissionDialog(activity, Manifest.permission.CAMERA, "打开”扫一扫“功能，需要开启您的相机权限。", permissionCallBack = {
            activity.checkScanPermission()
        })
    }
}
