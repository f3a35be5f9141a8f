/*
 * Wraps a downloaded response body so that, as the caller reads it, each chunk is also written to
 * a local destination and a percentage goes to a listener on the main thread. The constructor
 * picks the destination once: a plain file before Android Q, or from Q on the app's external files
 * directory for other types or a pending MediaStore image or video row. source() hands out one
 * forwarding source. End of stream publishes the output, while an IOException or an early close
 * discards it.
 */
package com.velvevo.network

import android.content.ContentResolver
import android.content.ContentValues
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import com.velvevo.pub.DownloadFileType
import com.velvevo.pub.DownloadFileType.DOWNLOAD_FILE_IMAGE
import com.velvevo.pub.DownloadFileType.DOWNLOAD_FILE_OTHER
import com.velvevo.pub.DownloadFileType.DOWNLOAD_FILE_VIDEO
import com.velvevo.pub.NetworkProgressListener
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.PUBLIC_APPLICATION
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Okio
import okio.Source

internal class ProgressResponseBody(
    private val mResponseBody: ResponseBody,
    private val mProgressListener: NetworkProgressListener,
    mPath: String, private val mFileType: DownloadFileType
) : ResponseBody() {

    private lateinit var mBufferedSource: BufferedSource
    private lateinit var mFileOutputStream: FileOutputStream
    private lateinit var mItem: Uri
    private val mRoot = "DCIM"
    private lateinit var mValues: ContentValues
    private lateinit var mContentResolver: ContentResolver
    /**
     * Set once output ends, by normal end of stream or by abortOutput, so abortOutput does nothing
     * afterwards and a completed MediaStore row is not deleted on close.
     */
    private var mFinished = false

    init {
        // With an empty path no stream is opened, and the isInitialized checks in read turn the
        // body into progress-only reading.
        if (mPath.isNotEmpty()) {
            val split = mPath.split("/")
            // The last slash-separated segment is the file name; a path ending in a slash yields
            // an empty name.
            val fileName = split[split.lastIndex]
            LogUtil_d(this.javaClass.simpleName, "[fileName=$fileName]")
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) {
                val file = File(mPath)
                if (!file.exists()) {
                    file.parentFile.run {
                        if (!exists()) {
                            mkdirs()
                        }
                    }
                }
                LogUtil_d(this.javaClass.simpleName, "[path=$mPath]")
                mFileOutputStream = FileOutputStream(file)
            } else {
                // Default relative path, used when no segment equals DCIM; it keeps a trailing
                // slash, unlike the derived one.
                var path = "DCIM/${PUBLIC_APPLICATION.packageName}/"
                if ((mFileType == DOWNLOAD_FILE_VIDEO ||
                            mFileType == DOWNLOAD_FILE_IMAGE) && mPath.contains(mRoot)
                ) {
                    // relative path from the DCIM segment up to the file's directory
                    var root = false
                    val builder = StringBuilder()
                    // Example: "/storage/emulated/0/DCIM/App/Sub/pic.jpg" splits into 8 parts with
                    // lastIndex 7; root turns true at index 4, and segments 4 to 6 are joined with
                    // slashes into "DCIM/App/Sub", leaving out the file name.
                    split.forEachIndexed { index, s ->
                        if (s == mRoot) {
                            root = true
                        }
                        if (root && index != split.lastIndex) {
                            builder.append(s)
                            if (index < split.lastIndex - 1) {
                                builder.append("/")
                            }
                        }
                    }
                    // If contains matched only a substring such as "DCIMX" and no segment equals
                    // DCIM, root stays false and the default path is kept.
                    if (root) {
                        path = builder.toString()
                    }
                    LogUtil_d(this.javaClass.simpleName, "[path=$path]")
                }
                when (mFileType) {
                    DOWNLOAD_FILE_OTHER -> {
                        val dir = PUBLIC_APPLICATION.getExternalFilesDir("")
                        val file = File(dir, fileName)
                        LogUtil_d(this.javaClass.simpleName, "[path=${file.absolutePath}]")
                        mFileOutputStream = FileOutputStream(file)
                    }
                    DOWNLOAD_FILE_IMAGE -> {
                        mValues = ContentValues().apply {
                            put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
                            put(MediaStore.Images.Media.MIME_TYPE, "image/*")
                            put(MediaStore.Images.Media.RELATIVE_PATH, path)
                            // IS_PENDING 1 keeps the row hidden from other apps until the
                            // end-of-stream branch in read resets it to 0.
                            put(MediaStore.Images.Media.IS_PENDING, 1)
                        }
                        mContentResolver = PUBLIC_APPLICATION.contentResolver
                        val uri = mContentResolver.insert(
                            MediaStore.Images.Media.getContentUri(
                                MediaStore.VOLUME_EXTERNAL_PRIMARY
                            ), mValues
                        )
                        mItem = uri!!
                        // The stream wraps a writable descriptor for the new row, so closing it
                        // also closes the descriptor.
                        mFileOutputStream = ParcelFileDescriptor.AutoCloseOutputStream(
                            mContentResolver.openFileDescriptor(mItem, "w", null)
                        )
                    }
                    DOWNLOAD_FILE_VIDEO -> {
                        mValues = ContentValues().apply {
                            put(MediaStore.Video.Media.DISPLAY_NAME, fileName)
                            put(MediaStore.Video.Media.MIME_TYPE, "video/*")
                            put(MediaStore.Video.Media.RELATIVE_PATH, path)
                            put(MediaStore.Video.Media.IS_PENDING, 1)
                        }
                        mContentResolver = PUBLIC_APPLICATION.contentResolver
                        val uri = mContentResolver.insert(
                            MediaStore.Video.Media.getContentUri(
                                MediaStore.VOLUME_EXTERNAL_PRIMARY
                            ), mValues
                        )
                        mItem = uri!!
                        mFileOutputStream = ParcelFileDescriptor.AutoCloseOutputStream(
                            mContentResolver.openFileDescriptor(mItem, "w", null)
                        )
                    }
                }
            }
        }
    }

    override fun contentLength(): Long {
        return mResponseBody.contentLength()
    }

    override fun contentType(): MediaType? {
        return mResponseBody.contentType()
    }

    override fun source(): BufferedSource {
        // Created once, so repeated source() calls share one wrapper and one running byte count
        // instead of wrapping the upstream source again.
        if (!::mBufferedSource.isInitialized) {
            mBufferedSource = Okio.buffer(mResponseBody.source().source())
        }
        return mBufferedSource
    }

    private fun abortOutput() {
        // Returns early when nothing was opened or output already finished, so the body runs at
        // most once.
        if (!::mFileOutputStream.isInitialized || mFinished) return
        mFinished = true
        try {
            mFileOutputStream.close()
        } finally {
            // Runs even if close throws, so a half-written pending MediaStore row is removed;
            // plain files are left in place.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q &&
                (mFileType == DOWNLOAD_FILE_IMAGE || mFileType == DOWNLOAD_FILE_VIDEO)
            ) {
                mContentResolver.delete(mItem, null, null)
            }
        }
    }

    /**
     * Wraps the upstream source; source() calls it on the response's BufferedSource.
     */
    private fun Source.source(): Source {
        return object : ForwardingSource(this) {
            private var totalBytesRead: Long = 0
            override fun read(sink: Buffer, byteCount: Long): Long {
                val bytesRead: Long = try {
                    super.read(sink, byteCount)
                } catch (e: IOException) {
                    // A failed read discards the partial output before the exception reaches the
                    // caller.
                    abortOutput()
                    throw e
                }
                val write = if (bytesRead != -1L) {
                    if (::mFileOutputStream.isInitialized) {
                        sink.writeTo(mFileOutputStream)
                    }
                    bytesRead
                } else {
                    if (::mFileOutputStream.isInitialized) {
                        mFileOutputStream.flush()
                        mFileOutputStream.close()
                        mFinished = true
                        // Clearing IS_PENDING publishes the finished media row; other types need
                        // no update.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q &&
                            (mFileType == DOWNLOAD_FILE_IMAGE || mFileType == DOWNLOAD_FILE_VIDEO)
                        ) {
                            mValues.clear()
                            when (mFileType) {
                                DOWNLOAD_FILE_VIDEO -> {
                                    mValues.put(MediaStore.Images.Media.IS_PENDING, 0)
                                }
                                DOWNLOAD_FILE_IMAGE -> {
                                    mValues.put(MediaStore.Images.Media.IS_PENDING, 0)
                                }
                                else -> {
                                    //skip
                                }
                            }
                            mContentResolver.update(mItem, mValues, null, null)
                        }
                    }
                    // End of stream adds nothing to the total but still posts a progress update.
                    0L
                }
                totalBytesRead += write
                // The runnable reads totalBytesRead when it runs on the main thread, not when
                // posted, so it may report a later total.
                Handler(Looper.getMainLooper())
                    .post {
                        // Example: 512 of 2048 bytes gives 512.0 / 2048 * 100 = 25. An unknown
                        // length of -1 gives a negative value, and a length of 0 gives
                        // Int.MAX_VALUE once bytes arrive.
                        mProgressListener.onProgress(
                            (totalBytesRead.toDouble() / mResponseBody.contentLength() * 100).toInt()
                        )
                    }
                return bytesRead
            }

            override fun close() {
                try {
                    super.close()
                } finally {
                    // After a normal end of stream mFinished is set, so closing only deletes
                    // output when reading stopped early.
                    abortOutput()
                }
            }
        }
    }
}
