/*
 * Detects screenshots by watching the internal and external image stores. startListen records the
 * start time and registers one observer per store. Each change queries the newest image, and a
 * recent path that matches a keyword is reported once to the listener. stopListen unregisters the
 * observers and clears the state, so a later startListen begins fresh.
 */
package com.erp.aiqin.aiqin.util

import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore

/**
 * 截屏监听：监听媒体库新增的图片，路径或文件名像截屏（含 screenshot/截屏 等）且是刚生成的，就回调 onShot
 */
class ScreenShotListenManager private constructor(private val context: Context) {

    interface OnScreenShotListener {
        fun onShot(imagePath: String?)
    }

    private var mListener: OnScreenShotListener? = null
    /**
     * Lower bound, in milliseconds, for accepted images; it is 0 after stopListen.
     */
    private var mStartListenTime = 0L
    private var mInternalObserver: MediaContentObserver? = null
    private var mExternalObserver: MediaContentObserver? = null
    /**
     * Observers deliver onChange on the main thread, so the media query also runs there.
     */
    private val mUiHandler = Handler(Looper.getMainLooper())
    /**
     * One image can raise several change notifications; remembering the last reported path keeps
     * onShot to one call per image.
     */
    private var mLastPath: String? = null

    fun setListener(listener: OnScreenShotListener?) {
        mListener = listener
    }

    fun startListen() {
        mStartListenTime = System.currentTimeMillis()
        mInternalObserver = MediaContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI)
        mExternalObserver = MediaContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        // notifyForDescendants is true, so changes under the item URIs of each store are also
        // observed.
        context.contentResolver.registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, true, mInternalObserver!!)
        context.contentResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mExternalObserver!!)
    }

    fun stopListen() {
        mInternalObserver?.let { context.contentResolver.unregisterContentObserver(it) }
        mExternalObserver?.let { context.contentResolver.unregisterContentObserver(it) }
        mInternalObserver = null
        mExternalObserver = null
        mStartListenTime = 0
        mLastPath = null
    }

    private fun handleMediaContentChange(contentUri: Uri) {
        try {
            context.contentResolver.query(
                contentUri,
                arrayOf(MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_ADDED),
                null, null,
                MediaStore.Images.ImageColumns.DATE_ADDED + " desc"
            )?.use { cursor ->
                if (!cursor.moveToFirst()) return
                val path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA))
                // DATE_ADDED is in seconds; multiplying by 1000 gives milliseconds to compare with
                // currentTimeMillis, so 5 becomes 5000.
                val dateAdded = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATE_ADDED)) * 1000
                if (isScreenShot(path, dateAdded) && path != mLastPath) {
                    mLastPath = path
                    mListener?.onShot(path)
                }
            }
        } catch (e: Exception) {
            // Any failure of the query or the column lookup is printed, and that change is
            // ignored.
            e.printStackTrace()
        }
    }

    private fun isScreenShot(path: String?, dateAdded: Long): Boolean {
        // 只认开始监听之后、10 秒以内生成的图片
        if (dateAdded < mStartListenTime || System.currentTimeMillis() - dateAdded > 10 * 1000) {
            return false
        }
        // Lower-casing lets "Screenshot" or "SCREEN_SHOT" match; a null path is never a
        // screenshot.
        val lower = path?.toLowerCase() ?: return false
        return KEYWORDS.any { lower.contains(it) }
    }

    private inner class MediaContentObserver(private val contentUri: Uri) : ContentObserver(mUiHandler) {
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            handleMediaContentChange(contentUri)
        }
    }

    companion object {
        private val KEYWORDS = arrayOf("screenshot", "screen_shot", "screen-shot", "screen shot", "screencapture",
            "screen_capture", "screen-capture", "screen capture", "screencap", "screen_cap", "screen-cap", "screen cap", "截屏")

        @JvmStatic
        fun newInstance(context: Context): ScreenShotListenManager {
            return ScreenShotListenManager(context)
        }
    }
}
