/*
 * On a click, passes checkPermissionDialog the activity, the WRITE_EXTERNAL_STORAGE permission, a
 * notice about choosing album photos and a PhotoPermissionGrantedAction built on this listener.
 */
package com.erp.aiqin.aiqin.activity.mine.selfProInput

import android.Manifest
import android.view.View
import com.erp.aiqin.aiqin.util.checkPermissionDialog

class StoragePermissionClickListener (
    val activity: SelfProductInputActivity
) : View.OnClickListener{
    override fun onClick(p0: View?) {
        // 判断权限
        checkPermissionDialog(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            "从相册选择照片，需要开启您的存储权限。",
            PhotoPermissionGrantedAction(this)
        )
    }
}
