/*
 * Asks for the CAMERA permission on the activity and lets CheckScanPermissionCallback handle the
 * answer.
 */
package com.erp.aiqin.aiqin.activity.beALl.helpCustomerOrder

import android.Manifest
import com.velvevo.pub.util.checkPermission

class CheckScanPermissionAction(val activity:HelpCustomerMainActivity) : () -> Unit {
    override fun invoke() {
        checkPermission(activity, arrayOf(Manifest.permission.CAMERA),CheckScanPermissionCallback(this))
    }
}
