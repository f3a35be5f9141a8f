/*
 * Callback that makes the listener's activity run its photo permission check.
 */
package com.erp.aiqin.aiqin.activity.mine.selfProInput

class PhotoPermissionGrantedAction (private val listener: StoragePermissionClickListener): () -> Unit {
    override fun invoke() {
        listener.activity.checkPhotoPermission()
    }
}
