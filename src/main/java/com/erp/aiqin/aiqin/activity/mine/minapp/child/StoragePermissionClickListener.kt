/*
 * Tapping runs checkPermissionDialog for WRITE_EXTERNAL_STORAGE, with a text about picking album
 * photos and a block that calls checkPhotoPermission, passing the activity itself.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.child

import android.Manifest
import android.view.View
import com.erp.aiqin.aiqin.util.checkPermissionDialog

class StoragePermissionClickListener(private val activity: ChildCreateActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        checkPermissionDialog(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, "从相册选择照片，需要开启您的存储权限。") {
            activity.checkPhotoPermission(activity)
        }
    }
}
