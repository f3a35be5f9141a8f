/*
 * Lets the user pick a barcode image from the camera or the gallery, upload it to OSS, and then
 * save the resulting URL through MinAppPresenter. On start it loads any code already stored on the
 * server. The picker dialog, the permission checks and onActivityResult all lead into
 * showBitmapAndUpload. There, the upload callbacks fill uploadUrl, which the commit button then
 * sends. The isUploadLing flag and the disabled image view keep a second upload from starting
 * while one is running.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.scan

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar

import com.velvevo.business.erp.MinAppPresenter
import com.velvevo.oss.ImgUploadCallback
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.PermissionCallback
import com.velvevo.pub.util.checkPermission
import com.velvevo.pub.util.showToast
import com.bumptech.glide.Glide
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.checkBitmapSize
import com.erp.aiqin.aiqin.util.checkPermissionDialog
import com.erp.aiqin.aiqin.util.createCartDialog
import com.erp.aiqin.aiqin.util.getBitmapForUri
import com.erp.aiqin.aiqin.util.isCheck
import com.erp.aiqin.aiqin.util.openCamera
import com.erp.aiqin.aiqin.util.openPhoto
import com.erp.aiqin.aiqin.util.CAMERA_REQUEST_CODE
import com.erp.aiqin.aiqin.util.IMAGE_REQUEST_CODE
import com.erp.aiqin.aiqin.util.transferBitmapToUri
import com.erp.aiqin.aiqin.util.upLoadOssImage
import com.erp.aiqin.aiqin.util.uploadProgress
import com.erp.aiqin.aiqin.util.uploadSuccess
import kotlinx.android.synthetic.main.activity_barcode_upload.*

class BarcodeUploadActivity : BaseActivity() {
    // Attached to this activity in initData before its first request; it serves both the initial
    // fetch and the final save.
    var minAppPresenter: MinAppPresenter = MinAppPresenter()
    // URL of the latest successful upload; empty means there is nothing to save. An image loaded
    // in initData does not fill it, so commit needs a fresh upload.
    var uploadUrl: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_barcode_upload)
        toolbarStyle(1, "上传二维码")
        initData()
        initListeners()
    }

    // The callback acts only on a non-empty string, showing the image, the delete icon and the
    // bordered background; otherwise the placeholder stays.
    private fun initData() {
        minAppPresenter.attachView(this)
        minAppPresenter.getStoreCode("https://erp.example/api/miniapp/storeqrcode", false) {
            if (it.isNotEmpty()) {
                PUBLIC_IMAGE_LOADER.showImage(this, upload_code, it)
                photo_delet.visibility = View.VISIBLE
                upload_code_bg.setBackgroundResource(R.drawable.shape_corner5_stroke_gray_solid_white)
            }
        }
    }


    // The delete handler undoes exactly what a load or upload set: it clears the URL, hides the
    // icon, resets the background and restores the placeholder image.
    private fun initListeners() {
        upload_code.setOnClickListener { showPhotoDialog() }
        photo_delet.setOnClickListener {
            uploadUrl = ""
            photo_delet.visibility = View.GONE
            upload_code_bg.setBackgroundResource(R.drawable.shape_solid_ffffff)
            upload_code.setImageResource(R.mipmap.barcode_upload_img)
        }
        commit.setOnClickListener {
            if (uploadUrl.isEmpty()) {
                showToast("请先上传二维码")
                return@setOnClickListener
            }
            // Only on the presenter's success callback does the screen confirm and close through
            // clickBack.
            minAppPresenter.uploadStoreCode("https://erp.example/api/miniapp/savestoreqrcode", uploadUrl) {
                showToast("上传成功")
                clickBack()
            }
        }
    }

    // Each option first passes through checkPermissionDialog with an explanation, then reaches the
    // matching check*Permission method.
    private fun showPhotoDialog() {
        createCartDialog(this, "拍照", "从相册选择照片",
                View.OnClickListener { checkPermissionDialog(this, Manifest.permission.CAMERA, "拍照上传照片，需要开启您的相机权限和存储权限。"){ checkCameraPermission() } },
                View.OnClickListener { checkPermissionDialog(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, "从相册选择照片，需要开启您的存储权限。"){ checkPhotoPermission() } })
    }


    // Gallery access needs only storage permission; the chosen image returns through
    // onActivityResult with IMAGE_REQUEST_CODE.
    fun checkPhotoPermission() {
        checkPermission(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), object : PermissionCallback() {
            override fun onGranted() {
                super.onGranted()
                openPhoto(this@BarcodeUploadActivity)
            }

            override fun onDenied(result: Int) {
                super.onDenied(result)
                showToast("未授予图片权限")
            }
        })
    }

    // Set by openCamera and read when the camera result arrives. If it is still null, checkNotNull
    // in showImgAndUpload throws and onActivityResult's catch swallows it.
    private var imageUri: Uri? = null
    // The camera path asks for both camera and storage permission together; openCamera runs only
    // if both are granted.
    fun checkCameraPermission() {
        checkPermission(this, arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE),object : PermissionCallback() {
            override fun onGranted() {
                super.onGranted()
                imageUri = openCamera(this@BarcodeUploadActivity)
            }

            override fun onDenied(result: Int) {
                super.onDenied(result)
                showToast("未授予图片权限")
            }
        })
    }

    // True from the start of an upload until its success or failure callback; while it is true,
    // showBitmapAndUpload ignores new images.
    private var isUploadLing: Boolean = false

    // Decodes a bitmap from the Uri and passes both on, since the preview needs the bitmap and the
    // upload needs a Uri.
    private fun showImgAndUpload(imageUri: Uri?) {
        checkNotNull(imageUri)
        showBitmapAndUpload(getBitmapForUri(imageUri, this), imageUri)
    }

    private fun showBitmapAndUpload(bitmap: Bitmap?, imageUri: Uri?) {
        LogUtil_d("showBitmapAndUpload", "==========getIsCheck():" + isCheck)
        // Three gates: the bitmap decoded, checkBitmapSize returned true, and no upload is
        // running. If any fails, nothing happens and nothing is shown.
        if (bitmap != null && checkBitmapSize(bitmap, 102400) && !isUploadLing) {
            var mImageUri = imageUri
            // When isCheck is set, the bitmap is written to a new Uri and that copy is uploaded
            // instead of the picked file.
            if (isCheck) {
                mImageUri = transferBitmapToUri(this, bitmap)
            }
            group_photo.visibility = View.VISIBLE
            // The image stays untappable until onUploadSuccess or onUploadFailed re-enables it, so
            // the picker dialog cannot start a second upload.
            upload_code.isEnabled = false
            isUploadLing = true
            checkNotNull(mImageUri)
            upLoadOssImage(mImageUri, this, "ossFsoUploadPath", object : ImgUploadCallback {
                override fun onUploadSuccess(imageUrl: String) {
                    uploadUrl = imageUrl
                    val progressBar = findViewById<ProgressBar>(R.id.progressBar)
                    uploadSuccess(progressBar, group_photo)
                    isUploadLing = false
                    upload_code.isEnabled = true
                    photo_delet.visibility = View.VISIBLE
                }


                override fun onProgressCallback(currentProgress: Double) {
                    super.onProgressCallback(currentProgress)
                    // Re-sets the flag on every progress tick, so it stays true until a final
                    // callback clears it.
                    isUploadLing = true
                    val progressBar = findViewById<ProgressBar>(R.id.progressBar)
                    // Progress is truncated to a whole number, for example 42.7 becomes 42.
                    uploadProgress(progressBar, currentProgress.toInt())
                }

                // Failure reuses uploadSuccess to reset the progress views; uploadUrl keeps its
                // earlier value and the delete icon is not shown.
                override fun onUploadFailed() {
                    val progressBar = findViewById<ProgressBar>(R.id.progressBar)
                    uploadSuccess(progressBar, group_photo)
                    isUploadLing = false
                    upload_code.isEnabled = true
                }

            })
            // Clearing Glide's request on the view cancels any pending server-image load, so it
            // cannot overwrite the local preview set next.
            Glide.with(this).clear(upload_code)
            upload_code.setImageBitmap(bitmap)
            upload_code_bg.setBackgroundResource(R.drawable.shape_corner5_stroke_gray_solid_white)
        }
    }


    // Any exception from either branch, including a checkNotNull failure, is caught and only
    // printed.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        try {
            // 11: photo taken with the camera, 10: photo picked from the gallery
            when (requestCode) {
                CAMERA_REQUEST_CODE -> showImgAndUpload(imageUri)
                // The gallery returns the image Uri in data.data; a null intent skips the upload.
                IMAGE_REQUEST_CODE -> data?.let { showImgAndUpload(it.data) }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
