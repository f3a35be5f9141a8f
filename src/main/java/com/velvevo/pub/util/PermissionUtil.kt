/*
 * Asks for runtime permissions and reports the outcome to a PermissionCallback. Permissions
 * already granted give onGranted at once. Otherwise only the missing ones are requested, under a
 * new request code that maps to the callback until onPermissionsResult receives that code and
 * removes it.
 */
package com.velvevo.pub.util

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * 权限申请结果
 */
open class PermissionCallback {
    /** 全部授予 */
    open fun onGranted() {
        LogUtil_d("PermissionCallback", "onGranted")
    }

    /** 有权限未授予，result为未授予的权限数 */
    open fun onDenied(result: Int) {
        LogUtil_d("PermissionCallback", "onDenied:$result")
    }
}

/**
 * Codes start at 0x1000 and go up by one for each request, so two pending requests never share a
 * code.
 */
private var mRequestCode = 0x1000
/**
 * 等待结果的申请，按requestCode保存
 */
private val mPermissionCallbacks = HashMap<Int, PermissionCallback>()

/**
 * 检查权限，已全部授予时直接onGranted，否则由activity（或当前页面）向用户申请，结果由VelveVoActivity.onRequestPermissionsResult交给onPermissionsResult
 */
fun checkPermission(activity: Context, permissionNames: Array<String>, callback: PermissionCallback) {
    // Only the permissions not yet granted are requested.
    val denied = permissionNames.filter {
        ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
    }
    if (denied.isEmpty()) {
        callback.onGranted()
        return
    }
    // Only an Activity can ask the user; a plain Context asks through the current page.
    val requestActivity = getCurrentActivity(activity) ?: return callback.onDenied(denied.size)
    // Stored before the request is sent, so the result always finds its callback.
    val requestCode = mRequestCode++
    mPermissionCallbacks[requestCode] = callback
    ActivityCompat.requestPermissions(requestActivity, denied.toTypedArray(), requestCode)
}

fun checkPermission(activity: Context, permissionName: String, callback: PermissionCallback) =
    checkPermission(activity, arrayOf(permissionName), callback)

@JvmName("checkPermissionExt")
fun Activity.checkPermission(permissionNames: Array<String>, callback: PermissionCallback) =
    checkPermission(this, permissionNames, callback)

/**
 * 申请结果，requestCode不是checkPermission发出的时返回false
 */
fun onPermissionsResult(requestCode: Int, grantResults: IntArray): Boolean {
    // Removing the callback means each one fires at most once, and a repeated code finds nothing.
    val callback = mPermissionCallbacks.remove(requestCode) ?: return false
    val deniedCount = grantResults.count { it != PackageManager.PERMISSION_GRANTED }
    if (grantResults.isNotEmpty() && deniedCount == 0) {
        callback.onGranted()
    } else {
        // An empty result counts as one denial; for example [GRANTED, DENIED] gives onDenied(1).
        callback.onDenied(if (grantResults.isEmpty()) 1 else deniedCount)
    }
    return true
}
