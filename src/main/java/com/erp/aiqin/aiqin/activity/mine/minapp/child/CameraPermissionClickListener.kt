/*
 * Tapping runs checkPermissionDialog for CAMERA, with a text naming camera and storage access and
 * a block that calls the activity's checkCameraPermission.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.child

import android.Manifest
import android.view.View
import com.erp.aiqin.aiqin.util.checkPermissionDialog

class CameraPermissionClickListener(private val activity: ChildCreateActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        checkPermissionDialog(activity, Manifest.permission.CAMERA, "拍照上传照片，需要开启您的相机权限和存储权限。") {
            activity.checkCameraPermission()
        }
    }
}
