package com.velvevo.oss

import android.app.Activity
import android.graphics.Bitmap
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.velvevo.pub.util.LogUtil_d
import java.io.ByteArrayOutputStream

/**
 * Uploads images to one OSS bucket with an AccessKey pair. Progress, success and failure are
 * reported to the ProgressCallback set with setProgressCallback, from the SDK's worker threads; a
 * callback set after beginUpload still receives the events that follow. A failed upload is also
 * logged. callback is kept for the caller; the upload events go to the ProgressCallback.
 */
class OssService(
    private val activity: Activity,
    private val accessKeyId: String,
    private val accessKeySecret: String,
    private val endpoint: String,
    private val bucketName: String,
    private val callback: ImgUploadCallback? = null
) {

    private lateinit var oss: OSS

    @Volatile
    private var progressCallback: ProgressCallback? = null

    interface ProgressCallback {
        fun onUploadSuccess()

        /**
         * @param progress 上传进度, 0 to 100
         */
        fun onProgressCallback(progress: Double)

        fun onUploadFailed()
    }

    fun setProgressCallback(progressCallback: ProgressCallback) {
        this.progressCallback = progressCallback
    }

    /**
     * Must run before beginUpload.
     */
    fun initOSSClient() {
        val credentialProvider = OSSPlainTextAKSKCredentialProvider(accessKeyId, accessKeySecret)
        val conf = ClientConfiguration()
        conf.connectionTimeout = 15 * 1000
        conf.socketTimeout = 15 * 1000
        conf.maxConcurrentRequest = 5
        conf.maxErrorRetry = 2
        oss = OSSClient(activity.applicationContext, endpoint, credentialProvider, conf)
    }

    /**
     * Uploads bitmap as a JPEG (quality 100) under the object key objectKey, asynchronously.
     */
    fun beginUpload(activity: Activity, objectKey: String, bitmap: Bitmap) {
        val out = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
        val request = PutObjectRequest(bucketName, objectKey, out.toByteArray())
        request.progressCallback = OSSProgressCallback<PutObjectRequest> { _, currentSize, totalSize ->
            if (totalSize > 0) {
                progressCallback?.onProgressCallback(currentSize * 100.0 / totalSize)
            }
        }
        oss.asyncPutObject(request, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
            override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                LogUtil_d("OssService", "upload success: $objectKey")
                progressCallback?.onUploadSuccess()
            }

            override fun onFailure(request: PutObjectRequest?, clientException: ClientException?, serviceException: ServiceException?) {
                LogUtil_d("OssService", "upload failed: $objectKey ${clientException?.message ?: ""} ${serviceException?.rawMessage ?: ""}")
                progressCallback?.onUploadFailed()
            }
        })
    }
}
