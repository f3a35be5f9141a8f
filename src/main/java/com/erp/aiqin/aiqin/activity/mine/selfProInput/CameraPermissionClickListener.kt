/*
 * On a click, passes checkPermissionDialog the activity, the CAMERA permission, a notice about
 * taking photos to upload and a CameraPermissionGrantedAction built on this listener.
 */
package com.erp.aiqin.aiqin.activity.mine.selfProInput

import android.Manifest
import android.view.View
import com.erp.aiqin.aiqin.util.checkPermissionDialog

class CameraPermissionClickListener (
    val activity: SelfProductInputActivity
) : View.OnClickListener{
    override fun onClick(p0: View?) {
        // 判断权限
        checkPermissionDialog(activity, Manifest.permission.CAMERA,
            "拍照上传照片，需要开启您的相机权限和存储权限。",
            CameraPermissionGrantedAction(this)
        )
    }
}
