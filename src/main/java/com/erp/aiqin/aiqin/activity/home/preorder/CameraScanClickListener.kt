/*
 * Handles the scan button on the add-product page: it first goes through checkPermissionDialog
 * with a camera prompt, and only inside the block given to it asks for the camera permission. When
 * the permission is granted the scan page is opened for a result; when it is denied a toast is
 * shown and nothing opens.
 */
package com.erp.aiqin.aiqin.activity.home.preorder

import android.Manifest
import android.os.Bundle
import android.view.View
import com.velvevo.pub.util.PermissionCallback
import com.velvevo.pub.util.checkPermission
import com.velvevo.pub.util.jumpNewPageForResult
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.activity.mine.onlycode.OCScanActivity
import com.erp.aiqin.aiqin.util.checkPermissionDialog

/**
 * 扫一扫添加商品点击监听
 */
internal class CameraScanClickListener(private val activity: PreOrdAddProductActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.checkPermissionDialog(Manifest.permission.CAMERA, "打开”扫一扫“功能，需要开启您的相机权限。") {
            activity.checkPermission(arrayOf(Manifest.permission.CAMERA), object : PermissionCallback() {
                override fun onGranted() {
                    super.onGranted()
                    val bundle = Bundle()
                    bundle.putBoolean("is_back", true)
                    // The scan page receives is_back set to true, and request code 1 marks the
                    // result that comes back to the activity.
                    activity.jumpNewPageForResult(OCScanActivity::class.java, bundle, 1)
                }

                override fun onDenied(result: Int) {
                    super.onDenied(result)
                    showToast("未授予相机权限")
                }

            })
        }
    }

}
