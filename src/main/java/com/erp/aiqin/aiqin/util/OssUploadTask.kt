/*
 * Uploads one image, read from a Uri as a bitmap, to an OSS bucket when run as a Runnable. run
 * builds an OssService, initializes its client and starts the upload. It then registers a progress
 * callback whose success, progress and failure events are forwarded to the ImgUploadCallback on
 * the UI thread.
 */
package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.net.Uri
import com.velvevo.oss.ImgUploadCallback
import com.velvevo.oss.OssService
import com.velvevo.pub.util.LogUtil_d

/**
 * 上传图片到OSS，在主线程回调上传进度和结果
 * */
class OssUploadTask(val activity: Activity, val accessKeyId: String, val accessKeySecret: String, val ossEndpoint: String, val ossBucketName: String, val callback: ImgUploadCallback?, val uploadPath: String, val imageUri: Uri, val ossImgUrl: String) : Runnable {
    override fun run() {
        var ossService = OssService(activity, accessKeyId, accessKeySecret, ossEndpoint, ossBucketName, callback)
        ossService.initOSSClient()
        ossService.beginUpload(activity, uploadPath, getBitmapForUri(imageUri, activity))
        // The public URL joins ossImgUrl and uploadPath with a slash: base "img" and path
        // "a/1.jpg" give "img/a/1.jpg".
        val imageUrl = "$ossImgUrl/$uploadPath"
        LogUtil_d("upLoadOssUtil", "imageUrl:$imageUrl")
        ossService.setProgressCallback(object : OssService.ProgressCallback {
            override fun onUploadSuccess() {
                // Events that arrive after the activity has started finishing are dropped, and a
                // null callback receives nothing.
                if (activity.isFinishing) {
                    return
                }
                activity.runOnUiThread { callback?.onUploadSuccess(imageUrl) }
            }

            override fun onProgressCallback(progress: Double) {
                LogUtil_d("upLoadOssUtil", "上传进度：" + progress)
                if (activity.isFinishing) {
                    return
                }
                activity.runOnUiThread { callback?.onProgressCallback(progress) }
            }

            override fun onUploadFailed() {
                if (activity.isFinishing) {
                    return
                }
                activity.runOnUiThread { callback?.onUploadFailed() }
            }
        })
    }

}
