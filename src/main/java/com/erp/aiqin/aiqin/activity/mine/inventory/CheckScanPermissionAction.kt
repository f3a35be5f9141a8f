/*
 * Invoking this action asks for the camera permission on the activity and hands the outcome to a
 * CheckScanPermissionCallback that holds this action.
 */
package com.erp.aiqin.aiqin.activity.mine.inventory

import android.Manifest
import com.velvevo.pub.util.checkPermission

internal class CheckScanPermissionAction(val activity: InventoryDetailActivity) : () -> Unit {
    override fun invoke() {
        checkPermission(
            activity,
            arrayOf(Manifest.permission.CAMERA),
            CheckScanPermissionCallback(this)
        )
    }
}
