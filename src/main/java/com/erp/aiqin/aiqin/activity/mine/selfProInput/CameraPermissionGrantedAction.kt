/*
 * Callback that makes the listener's activity run its camera permission check.
 */
package com.erp.aiqin.aiqin.activity.mine.selfProInput

class CameraPermissionGrantedAction (private val listener: CameraPermissionClickListener): () -> Unit {
    override fun invoke() {
        listener.activity.checkCameraPermission()
    }
}
