/*
 * Uploads an image to OSS off the main thread. The image is decoded at reduced size and handed to
 * OssService. OssService's events pass through a wrapper, which drops them once the activity is
 * finishing and otherwise forwards them to the optional ImgUploadCallback on the UI thread.
 */
package com.velvevo.oss

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import com.velvevo.pub.util.LogUtil_d

fun upLoadOssUtil(
		imageUri: Uri,
		activity: Activity,
		accessKeyId: String,
		accessKeySecret: String,
		ossEndpoint: String,
		ossBucketName: String,
		ossImgUrl: String,
		uploadPath: String,
		callback: ImgUploadCallback? = null
) {
	// The thread runs client setup, decoding and the upload call, so none of them runs on the
	// caller's thread.
	Thread(Runnable {
		val ossService = OssService(
				activity,
				accessKeyId,
				accessKeySecret,
				ossEndpoint,
				ossBucketName,callback)
		ossService.initOSSClient()


		ossService.beginUpload(activity, uploadPath, compressBitmap(imageUri, activity))

		// For base "A" and path "img/1.jpg", the URL passed to onUploadSuccess is "A/img/1.jpg".
		val imageUrl = ossImgUrl + "/" + uploadPath
		LogUtil_d("upLoadOssUtil", "imageUrl:" + imageUrl)

		val myCallback = object : OssService.ProgressCallback {
			override fun onUploadSuccess() {
				if (activity.isFinishing) {
					return
				}
				activity.runOnUiThread {
					callback?.onUploadSuccess(imageUrl)
				}
			}

			override fun onProgressCallback(progress: Double) {
				LogUtil_d("upLoadOssUtil", "上传进度：$progress")
				if (activity.isFinishing) {
					return
				}
				activity.runOnUiThread {
					callback?.onProgressCallback(progress)
				}
			}

			override fun onUploadFailed() {
				if (activity.isFinishing) {
					return
				}
				activity.runOnUiThread {
					callback?.onUploadFailed()
				}
			}
		}
		ossService.setProgressCallback(myCallback)
	}).start()

}

fun compressBitmap(imageUri: Uri, activity: Activity): Bitmap {

	// 压缩

	val options = BitmapFactory.Options()
	options.inSampleSize = 2// 图片宽高都为原来的二分之一，即图片为原来的四分之一
	options.inPreferredConfig = Bitmap.Config.ALPHA_8//最差图片体质，前提能看的过去
	// Throws NullPointerException if the stream cannot be opened or if the bytes do not decode to
	// a bitmap.
	val bitmap = activity.contentResolver.openInputStream(imageUri)?.use { BitmapFactory.decodeStream(it, null, options) }!!


	return bitmap

}
