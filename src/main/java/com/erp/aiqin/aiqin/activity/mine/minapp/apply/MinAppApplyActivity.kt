/*
 * Runs the shop application form: it loads the applicant's details and store services through
 * MinAppPresenter, shows the services as a toggle grid, and manages two photo grids (store photos,
 * business licence) of at most five uploaded images each. Every photo slot gets a key whose
 * prefix, "001" or "002", picks the grid, view map and URL map it belongs to. Tapping an empty
 * slot saves its key in uploadFlag and opens camera or gallery after permission checks.
 * onActivityResult then decodes the image and uploads it to OSS; on success the URL is saved under
 * that key and a new empty slot is added. Commit sends only if a service is selected and both URL
 * maps are non-empty.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.apply

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.GridLayoutManager

import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.LineLinearLayoutDecoration
import com.velvevo.business.erp.MinAppPresenter
import com.velvevo.business.erp.MinApplyBean
import com.velvevo.business.erp.StoreServiceBean
import com.velvevo.oss.ImgUploadCallback
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.PermissionCallback
import com.velvevo.pub.util.checkPermission
import com.velvevo.pub.util.dip2px
import com.velvevo.pub.util.notifyReceivers
import com.velvevo.pub.util.jumpNewPageAndFinish
import com.velvevo.pub.util.retScreenWidthPx
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.mine.gotoWebviewStretchActivity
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
import com.erp.aiqin.aiqin.view.VelveVoGridLayout

import kotlinx.android.synthetic.main.activity_min_app_apply.*

import java.util.LinkedHashMap
import java.util.UUID

class MinAppApplyActivity : BaseActivity() {
    var adapter: CommonAdapter<StoreServiceBean>? = null
    private var imageUri: Uri? = null
    private var isEdit: Boolean = false
    /**
     * True from the start of an upload until it succeeds or fails. It blocks both opening another
     * picker and starting a second upload, because uploadFlag can only point at one slot at a
     * time.
     */
    private var isUploadLing: Boolean = false
    var minAppPresenter: MinAppPresenter = MinAppPresenter()

    /**
     * Holds only slots whose image has finished uploading or came from the server. Its size is the
     * photo count used for the five-photo cap and for commit validation.
     */
    var imgUrlArrayMap1: LinkedHashMap<String, String> = LinkedHashMap()//图片链接集合
    var imgUrlArrayMap2: LinkedHashMap<String, String> = LinkedHashMap()//图片链接集合

    /**
     * Holds every slot view in the grid, including the trailing empty add slot, under the same
     * keys as the URL maps.
     */
    val photoViewMap1: LinkedHashMap<String, View> = LinkedHashMap()//图片视图集合
    val photoViewMap2: LinkedHashMap<String, View> = LinkedHashMap()//图片视图集合

    /**
     * Key of the slot the user last tapped to add a photo. getUploadView, saveUploadUrlAndAddView
     * and the upload failure handler all read it, so it must not change while an upload is
     * running.
     */
    private var uploadFlag = ""

    /**
     * Backs the service adapter; each item's isSelect is toggled in place, and the whole list is
     * sent on commit.
     */
    var list = ArrayList<StoreServiceBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_min_app_apply)
        toolbarStyle(0, "商城申请")
        isEdit = intent.getBooleanExtra("isCanEdit", false)
        initData()
        initListeners()

    }

    private fun initData() {
        minAppPresenter.attachView(this)
        initDatapter()
        // Clearing first means repeated calls never leave stale slots or URLs in the maps.
        imgUrlArrayMap1.clear()
        imgUrlArrayMap2.clear()
        photoViewMap1.clear()
        photoViewMap2.clear()
        // In edit mode the empty add slots are created in updateView, after the existing photos,
        // so the add slot stays last in each grid.
        if (isEdit) {
            minAppPresenter.loadMinAppInfo("https://android.shop-server.example/api/miniapp/applyinfo") {
                updateView(it, it.service)
            }
        } else {
            minAppPresenter.loadMinAppInfo("https://android.shop-server.example/api/miniapp/apply") {
                updateView(it, it.departmentService)
            }
            // A random UUID keeps keys unique within a map; later code only inspects the prefix.
            var key = "001${UUID.randomUUID()}"
            photoViewMap1.put(key, addPhotoView(grid_store_photo, key))
            key = "002${UUID.randomUUID()}"
            photoViewMap2.put(key, addPhotoView(grid_store_license, key))
        }
    }

    private fun updateView(info: MinApplyBean, service: List<StoreServiceBean>) {
        store_name.text = info.name
        contact_name.text = info.contactor
        phone.text = info.mobilePhone
        address.text = info.address
        list.clear()
        list.addAll(service)
        // Safe to dereference because initDatapter runs before either load request is made.
        adapter!!.notifyDataSetChanged()
        if (isEdit) {
            // Each server photo gets a view that shows the image with the delete button visible,
            // plus a URL entry under the same key.
            if (info.storesPhotosList != null && info.storesPhotosList.size > 0) {
                info.storesPhotosList.forEach {
                    val key = "001${UUID.randomUUID()}"
                    photoViewMap1.put(key, addPhotoView(grid_store_photo, key, it.url
                            ?: ""))
                    imgUrlArrayMap1.put(key, it.url)
                }
            }
            if (info.businessLicensePhotosList != null && info.businessLicensePhotosList.size > 0) {
                info.businessLicensePhotosList.forEach {
                    val key = "002${UUID.randomUUID()}"
                    photoViewMap2.put(key, addPhotoView(grid_store_license, key, it.url
                            ?: ""))
                    imgUrlArrayMap2.put(key, it.url)
                }
            }
            // An add slot is appended only below the cap, e.g. 3 existing photos give 4 views,
            // while 5 give none.
            if (info.storesPhotosList == null || info.storesPhotosList.size < 5) {
                val key = "001${UUID.randomUUID()}"
                photoViewMap1.put(key, addPhotoView(grid_store_photo, key))
            }

            if (info.businessLicensePhotosList == null || info.businessLicensePhotosList.size < 5) {
                val key = "002${UUID.randomUUID()}"
                photoViewMap2.put(key, addPhotoView(grid_store_license, key))
            }
        }
    }

    private fun initListeners() {
        commit.setOnClickListener {
            var isSelect = false
            // Once any selected item is found, isSelect stays true; unselected items later in the
            // list cannot reset it.
            list.forEach {
                if (it.isSelect) {
                    isSelect = it.isSelect
                }
            }
            if (!isSelect) {
                showToast("请选择门店服务！")
                return@setOnClickListener
            }
            // Only finished uploads count here, so a grid holding just its empty add slot fails
            // this check.
            if (imgUrlArrayMap1.values?.size == 0) {
                showToast("请上传门店照片！")
                return@setOnClickListener
            }
            if (imgUrlArrayMap2.values?.size == 0) {
                showToast("请上传营业执照照片！")
                return@setOnClickListener
            }
            // On success it broadcasts "IS_REFRESH" and replaces this screen with the review
            // status screen.
            minAppPresenter.minAppApplySend("https://android.shop-server.example/api/miniapp/applysend", list, imgUrlArrayMap1, imgUrlArrayMap2) {
                notifyReceivers("IS_REFRESH")
                jumpNewPageAndFinish(this, MinAppApplyCheckActivity::class.java)
            }
        }
    }

    private fun initDatapter() {
        this?.apply {

            // convert rebinds the check icon on every bind; a tap flips the item's flag and
            // redraws all rows.
            adapter = object : CommonAdapter<StoreServiceBean>(this, R.layout.recycler_item_minapp_service_select, null, list) {
                override fun convert(holder: ViewHolder?, t: StoreServiceBean?, position: Int) {
                    holder!!.setText(R.id.service_name, t!!.name)
                    if (t.isSelect) {
                        holder.setImageResource(R.id.service_select, R.mipmap.service_select_ok)
                    } else {
                        holder.setImageResource(R.id.service_select, R.mipmap.service_select_default)
                    }
                    holder.setItemOnClickListener(View.OnClickListener {
                        t.isSelect = !t.isSelect
                        notifyDataSetChanged()
                    })
                }
            }
            // Services are laid out three per row.
            recycler.layoutManager = GridLayoutManager(this, 3)
            recycler.addItemDecoration(LineLinearLayoutDecoration(0f, 0f, false, R.color.white))
            recycler.adapter = adapter

        }
    }

    /**
     * Inflates one photo slot, adds it to the grid at screen width minus 44dp, and returns it for
     * the caller to store in a view map. A non-empty uploadUrl makes it a filled slot; an empty
     * one makes it an add slot.
     */
    private fun addPhotoView(grid: VelveVoGridLayout?, index: String, uploadUrl: String = ""): View {
        val itemView = LayoutInflater.from(this).inflate(R.layout.layout_upload_photo_item, null)
        val uploadImg = itemView.findViewById<ImageView>(R.id.upload_photo)
        val delet = itemView.findViewById<ImageView>(com.erp.qiyu.saas.R.id.photo_delet)
        if (uploadUrl.isNotEmpty()) {
            PUBLIC_IMAGE_LOADER.showImage(this, uploadImg, uploadUrl)
            delet.visibility = View.VISIBLE
        }

        uploadImg.setOnClickListener {
            // uploadUrl is fixed when the slot is created; slots filled later by an upload get
            // their click listener replaced in showBitmapAndUpload.
            if (uploadUrl.isNotEmpty()) {
                gotoWebviewStretchActivity(this, uploadUrl)
            } else if (!isUploadLing) {
                uploadFlag = index
                showPhotoDialog()
            } else {
                showToast("图片上传中，请稍等！")
            }
        }

        delet.setOnClickListener {

            try {
                var isAdd = false
                // Checked before removal. With 5 URLs the grid has no add slot, so deleting one
                // must append a fresh one (5 photos → 4 photos plus an add slot). With fewer, the
                // existing add slot is kept.
                if ((index.startsWith("001") && imgUrlArrayMap1.values?.size == 5) || (index.startsWith("002") && imgUrlArrayMap2.values?.size == 5)) {
                    isAdd = true
                }
                removeGridView(grid, itemView)
                // The deleted slot's own key prefix picks the maps, independent of uploadFlag.
                val imgUrlArrayMap = if (index.startsWith("001")) imgUrlArrayMap1 else imgUrlArrayMap2//图片链接集合
                val photoViewMap = if (index.startsWith("001")) photoViewMap1 else photoViewMap2//图片视图集合
                if (imgUrlArrayMap[index] != null) {
                    photoViewMap.remove(index)
                    imgUrlArrayMap.remove(index)
                }
                if (isAdd) {
                    addDefaultView(index)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }


        }

        // grid must be non-null; a null grid throws here.
        grid!!.addCommonView(itemView, retScreenWidthPx() - dip2px(44f), 1f)

        return itemView
    }

    private fun removeGridView(grid: VelveVoGridLayout?, view: View) {
        grid!!.removeChileView(view)
    }

    /**
     * Each option first shows an explanation of the needed permission, then requests it.
     */
    private fun showPhotoDialog() {
        createCartDialog(this, "拍照", "从相册选择照片", View.OnClickListener {
            checkPermissionDialog(this, Manifest.permission.CAMERA, "拍照上传照片，需要开启您的相机权限和存储权限。") {
                checkCameraPermission()
            }
        }, View.OnClickListener {
            checkPermissionDialog(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, "从相册选择照片，需要开启您的存储权限。") {
                checkPhotoPermission()
            }

        })
    }

    fun checkPhotoPermission() {
        checkPermission(this, arrayOf<String>(Manifest.permission.WRITE_EXTERNAL_STORAGE), object : PermissionCallback() {
            override fun onGranted() {
                super.onGranted()
                openPhoto(this@MinAppApplyActivity)
            }

            override fun onDenied(result: Int) {
                super.onDenied(result)
                showToast("未授予图片权限")
            }
        })
    }

    /**
     * The camera writes to the URI returned by openCamera, so it is kept in imageUri for
     * onActivityResult to read.
     */
    fun checkCameraPermission() {
        checkPermission(this, arrayOf<String>(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE), object : PermissionCallback() {
            override fun onGranted() {
                super.onGranted()
                imageUri = openCamera(this@MinAppApplyActivity)
            }

            override fun onDenied(result: Int) {
                super.onDenied(result)
                showToast("未授予图片权限")
            }
        })
    }

    /**
     * A null URI or undecodable bitmap throws here; the try block in onActivityResult catches it.
     */
    private fun showImgAndUpload(imageUri: Uri?) {
        val bitmap = getBitmapForUri(imageUri!!, this)
        showBitmapAndUpload(bitmap!!, imageUri)
    }

    private fun showBitmapAndUpload(bitmap: Bitmap?, imageUri: Uri) {
        // Nothing happens, and no message is shown, unless the bitmap passes
        // checkBitmapSize(102400) and no other upload is running.
        if (bitmap != null && bitmap.checkBitmapSize(102400) && !isUploadLing) {
            // isCheck decides between uploading a URI made from the decoded bitmap and uploading
            // the picked URI as is.
            val path = if (isCheck) transferBitmapToUri(this, bitmap) else imageUri
            LogUtil_d("showBitmapAndUpload", "=========path:" + path!!.path)
            var uploadUrl = ""
            // All four views come from the slot stored under uploadFlag; if that slot is missing,
            // getUploadView returns null and these casts throw.
            val uploadPhoto = getUploadView(1) as ImageView
            val groupPhoto = (getUploadView(2) as Group)
            val progressBar = getUploadView(3) as ProgressBar
            val delet = getUploadView(4) as ImageView
            // Shows the progress overlay and disables the preview until the upload ends.
            groupPhoto.visibility = View.VISIBLE
            uploadPhoto.isEnabled = false
            isUploadLing = true
            upLoadOssImage(path, this, "ossFsoUploadPath", object : ImgUploadCallback {
                override fun onUploadSuccess(imageUrl: String) {
                    uploadUrl = imageUrl
                    uploadSuccess(progressBar, groupPhoto)
                    isUploadLing = false
                    uploadPhoto.isEnabled = true
                    delet.visibility = View.VISIBLE
                    // Saves the URL under uploadFlag and may append the next add slot.
                    saveUploadUrlAndAddView(uploadUrl)
                }

                override fun onProgressCallback(progress: Double) {
                    super.onProgressCallback(progress)
                    // Progress callbacks re-assert the busy flag and update the bar with the
                    // progress truncated to an int.
                    isUploadLing = true
                    uploadProgress(progressBar, progress.toInt())
                }

                // The failed slot is removed from both its map and its grid and replaced by a
                // fresh empty slot, so the user can retry.
                override fun onUploadFailed() {
                    isUploadLing = false
                    val grid = if (uploadFlag.startsWith("001")) grid_store_photo else grid_store_license
                    val photoViewMap = if (uploadFlag.startsWith("001")) photoViewMap1 else photoViewMap2
                    photoViewMap.remove(uploadFlag)?.let { removeGridView(grid, it) }
                    addDefaultView(uploadFlag)
                }
            })
            // The local preview appears right away. Until success, the new click listener opens
            // the viewer with an empty URL, because uploadUrl is only assigned in onUploadSuccess.
            uploadPhoto.setImageBitmap(bitmap)
            uploadPhoto.setOnClickListener {
                gotoWebviewStretchActivity(this, uploadUrl)
            }
        }
    }

    private fun saveUploadUrlAndAddView(uploadUrl: String) {
        val imgUrlArrayMap = if (uploadFlag.startsWith("001")) imgUrlArrayMap1 else imgUrlArrayMap2
        imgUrlArrayMap.put(uploadFlag, uploadUrl)
        // For either prefix this reduces to size < 5: the 4th URL gives size 4 and adds a slot,
        // while the 5th gives size 5 and adds none.
        if ((uploadFlag.startsWith("001") && imgUrlArrayMap.values.size < 5)
                || (uploadFlag.startsWith("002") && imgUrlArrayMap.values.size < 5)) {
            addDefaultView(uploadFlag)
        }
    }

    /**
     * The new key keeps only the prefix of the given key, so the slot goes to the same grid, e.g.
     * "001…" gives a new "001<uuid>".
     */
    private fun addDefaultView(uploadFlag: String) {
        try {
            val uuid = UUID.randomUUID().toString()
            val index = if (uploadFlag.startsWith("001")) "001$uuid" else "002$uuid"
            val grid = if (uploadFlag.startsWith("001")) grid_store_photo else grid_store_license
            val photoViewMap = if (uploadFlag.startsWith("001")) photoViewMap1 else photoViewMap2
            photoViewMap.put(index, addPhotoView(grid, index))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Maps status 1–4 to the current slot's preview image, progress group, progress bar and delete
     * button. It returns null for any other status or when uploadFlag has no slot.
     */
    private fun getUploadView(status: Int): View? {
        val photoViewMap = if (uploadFlag.startsWith("001")) photoViewMap1 else photoViewMap2
        val view = photoViewMap.get(uploadFlag)
        if (view != null) {
            when (status) {
                1 -> {
                    return view.findViewById<ImageView>(R.id.upload_photo)
                }
                2 -> {
                    return view.findViewById<Group>(com.erp.qiyu.saas.R.id.group_photo)
                }
                3 -> {
                    return view.findViewById<ProgressBar>(com.velvevo.oss.R.id.progressBar)
                }
                4 -> {
                    return view.findViewById<ImageView>(com.erp.qiyu.saas.R.id.photo_delet)
                }
            }
        }
        return null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        try {
            when (requestCode) {
                // The gallery result carries the picked image URI in data and is skipped when data
                // is null.
                IMAGE_REQUEST_CODE -> if (null != data) {
                    showImgAndUpload(data.data)
                }
                // The camera result is read from imageUri, saved when the camera was opened, not
                // from the returned intent.
                CAMERA_REQUEST_CODE -> run {
                    showImgAndUpload(imageUri)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

/**
 * Same key that onCreate reads to decide between edit and new-application mode.
 */
const val BUNDLE_IS_EDIT = "isCanEdit"         // 是否可以编辑
