/*
 * Shows a store's attachment categories, one card per category with a horizontal strip of
 * attachment thumbnails, and lets the user open, download or delete attachments or add a photo
 * from the camera or gallery. initData loads the category list, then requests each category's
 * attachments at once, and builds every card only after all of them have answered. A card's add
 * button stores its category index in showIndex and starts a permission chain that opens the
 * camera or gallery. onActivityResult decodes the picked image, and showBitmapAndUpload sends it
 * to OSS and registers the returned URL under the category at showIndex. updateUrlView then
 * reloads that one category into the adapter its card already holds.
 */
package com.erp.aiqin.aiqin.activity.mine

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.app.Dialog
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.StoreAttachBean
import com.velvevo.business.erp.StoreAttachItemBean
import com.velvevo.business.erp.UserCenterPresenter
import com.velvevo.business.erp.UserCenterView
import com.velvevo.oss.ImgUploadCallback
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.PermissionCallback
import com.velvevo.pub.util.checkPermission
import com.velvevo.pub.util.getSharedPreString
import com.velvevo.pub.util.isDoubleClick
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.mine.minapp.materials.checkMaterialFileIsExists
import com.erp.aiqin.aiqin.activity.mine.minapp.materials.downloadMedia
import com.erp.aiqin.aiqin.activity.msg.tbs.checkFileIsExists
import com.erp.aiqin.aiqin.activity.msg.tbs.checkPermissionOpenTbsFile
import com.erp.aiqin.aiqin.activity.msg.tbs.getFileSuffix
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.AddSpanStr
import com.erp.aiqin.aiqin.util.checkBitmapSize
import com.erp.aiqin.aiqin.util.checkPermissionDialog
import com.erp.aiqin.aiqin.util.createCartDialog
import com.erp.aiqin.aiqin.util.createProgressBarDialog
import com.erp.aiqin.aiqin.util.createStoreAttach
import com.erp.aiqin.aiqin.util.getBitmapForUri
import com.erp.aiqin.aiqin.util.isCheck
import com.erp.aiqin.aiqin.util.openCamera
import com.erp.aiqin.aiqin.util.openPhoto
import com.erp.aiqin.aiqin.util.CAMERA_REQUEST_CODE
import com.erp.aiqin.aiqin.util.IMAGE_REQUEST_CODE
import com.erp.aiqin.aiqin.util.transferBitmapToUri
import com.erp.aiqin.aiqin.util.upLoadOssImage

import java.util.UUID

/**
 * Implements UserCenterView so that userCenterPresenter can attach to it. Every server request in
 * this class is made through that presenter and answers through a callback.
 */
class StoreAttachUploadActivity : BaseActivity(), UserCenterView {

    /**
     * Created at the end of initData, during onCreate, so it is set before any upload can start.
     * The upload callbacks rely on that when they dismiss it with !!.
     */
    private var dialog: Dialog? = null

    /**
     * Holds the Uri that openCamera returned, so the camera result can read it later. If it is
     * still null when CAMERA_REQUEST_CODE arrives, the !! in onActivityResult throws, and that
     * handler catches the exception.
     */
    private var imageUri: Uri? = null

    /**
     * Guard that allows only one upload at a time.
     */
    private var isUploadLing: Boolean = false
    var imageUrl1 = "https://media.example/test/abda760d-519e-4603-8acd-b18aad72bed2.gif"
    var imageUrl2 = "https://media.example/douyin/fenxiang.jpg?radom=" + UUID.randomUUID().toString()
    var imageUrl3 = "https://files.example/prod/fsoinfo/20230407/E03AD46D04654B36875EDCBEC74BCB960.jpg"
    var imageUrl4 = "http://dev.example/api/download/so/attach?soId=1486844231529091003&id=-7210426518086989479"

    /**
     * Position in the category list of the card whose add button was tapped last. It stays -1
     * until a tap, and an upload can only be reached after a tap sets it.
     */
    private var showIndex = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_store_attach_upload)
        toolbarStyle(0, "门店附件管理")
        initData()
    }

    /**
     * Maps each category's position in the category list to its bean. An entry is added when that
     * category's attachment list answers, so the insertion order follows the order of the answers.
     * For that reason the cards are built by walking storeAttachList, and this map's size is used
     * only to detect that every category has answered.
     */
    val attachViewMap = LinkedHashMap<Int, StoreAttachBean>()

    /**
     * One presenter is shared by every request. It must be attached to this view, as initData does
     * first, before any load is made.
     */
    val userCenterPresenter = UserCenterPresenter()
    private fun initData() {
        userCenterPresenter.attachView(this@StoreAttachUploadActivity)
        // An empty category list shows the base_empty image and hides the scrolling content.
        userCenterPresenter.loadCategory("https://api.example/api/so/attachment/category/list") { storeAttachList ->
            if (storeAttachList.size > 0) {
                findViewById<ImageView>(R.id.base_empty).visibility = View.GONE
                findViewById<ScrollView>(R.id.content).visibility = View.VISIBLE

                storeAttachList.forEachIndexed { index, storeAttachBean ->
                    val storeId = getSharedPreString("sp_store_id", "")
                    // Starts one request per category. Each answer is tied to its category by the
                    // captured index, not by the order in which answers arrive.
                    userCenterPresenter.loadAttachList("https://api.example/api/so/attachment/attachment/list", storeAttachBean.categoryId, storeId) {
                        val listDataBean = arrayListOf<StoreAttachItemBean>()

                        if (it.size > 0) {
                            // Flattens each attachment into one item per URL. Each item gets one
                            // URL as showUrl and keeps the full url list, so an attachment with 3
                            // URLs becomes 3 thumbnails that share one attachmentId. Attachments
                            // whose url is null or empty add nothing.
                            it.forEach { attachBean ->
                                if (attachBean.url != null) {
                                    if (attachBean.url.size > 0) {
                                        attachBean.url.forEach { url ->
                                            attachBean.showUrl = url
                                            listDataBean.add(
                                                    StoreAttachItemBean(attachBean.orderNo,
                                                            attachBean.createTime,
                                                            attachBean.type,
                                                            attachBean.attachmentName,
                                                            attachBean.attachmentId,
                                                            attachBean.createEmpName,
                                                            attachBean.showUrl,
                                                            attachBean.url)
                                            )
                                        }
                                    }
                                }
                            }
                            // attachBeanList is replaced only when the server returned
                            // attachments. Otherwise the bean keeps whatever list it was created
                            // with.
                            storeAttachBean.attachBeanList = listDataBean
                            attachViewMap[index] = storeAttachBean
                        } else {
                            attachViewMap[index] = storeAttachBean
                        }

                        // Cards are added only when every category has an entry in the map. For
                        // example, with 4 categories the 4th answer to arrive, whichever category
                        // it is, adds all 4 cards in category order. If any request never calls
                        // back, no card is shown.
                        if (attachViewMap.values.size == storeAttachList.size) {
                            storeAttachList.forEachIndexed { index, storeAttachBean1 ->
                                findViewById<LinearLayout>(R.id.container).addView(addStoreAttachView(index, storeAttachBean1))
                            }
                        }
                    }

                }

            } else {
                findViewById<ImageView>(R.id.base_empty).visibility = View.VISIBLE
                findViewById<ScrollView>(R.id.content).visibility = View.GONE
            }

        }
        // The progress dialog is shown while an upload runs and dismissed on success or failure.
        dialog = createProgressBarDialog(this)
    }

    /**
     * Builds one category card: a title, a description shown with a warning icon when it is
     * non-empty, a horizontal RecyclerView of attachments and an add button. The card is then
     * stored on the bean.
     */
    @SuppressLint("InflateParams")
    private fun addStoreAttachView(index: Int, storeAttachBean: StoreAttachBean = StoreAttachBean()): View {
        val view = LayoutInflater.from(this).inflate(R.layout.layout_store_attach_item, null)
        // This RecyclerView id comes from the com.erp.qiyu.saas R class, not from this app's R.
        val recyclerView = view.findViewById<RecyclerView>(com.erp.qiyu.saas.R.id.recyclerview)
        val mAddImageView = view.findViewById<ConstraintLayout>(R.id.attach_add)
        val attachName = view.findViewById<TextView>(R.id.attach_name)
        val description = view.findViewById<TextView>(R.id.attach_description)

        attachName.text = storeAttachBean?.categoryName
        if (!TextUtils.isEmpty(storeAttachBean?.description)) {
            description.visibility = View.VISIBLE
            AddSpanStr(this, description, R.mipmap.store_attach_warn, "", " ${storeAttachBean?.description}")
        } else {
            description.visibility = View.GONE
        }

        // The adapter wraps storeAttachBean.attachBeanList itself, not a copy. Changes made to
        // that same list by removeAt here, or by clear and addAll in updateUrlView, appear after
        // notifyDataSetChanged.
        val adapter = object : CommonAdapter<StoreAttachItemBean>(this, R.layout.recycler_item_store_attach_upload, PUBLIC_IMAGE_LOADER, storeAttachBean!!.attachBeanList) {
            // Items of type 1 are loaded as images. For other types, the file suffix decides
            // whether the file itself is loaded or a placeholder icon is chosen.
            override fun convert(holder: ViewHolder, attachBean: StoreAttachItemBean, position: Int) {
                val attachView = holder.getView<ImageView>(R.id.image)
                val fileType: String
                if (attachBean.type == 1) {
                    holder.initImageData(R.id.image, attachBean.showUrl ?: "")
                } else {
                    // Takes the suffix from attachmentName, and falls back to showUrl when the
                    // name has none.
                    fileType = if (TextUtils.isEmpty(getFileSuffix(attachBean.attachmentName))) {
                        getFileSuffix(attachBean.showUrl)
                    } else {
                        getFileSuffix(attachBean.attachmentName)
                    }
                    // The icon is picked by a case-insensitive suffix match. For example,
                    // "plan.PDF" gets the pdf icon, "data.xls" gets the exl icon, and an unmatched
                    // suffix keeps the "other" icon.
                    var icon = R.mipmap.attach_base_image_other
                    if (fileType.endsWith("pdf", true)) {
                        icon = R.mipmap.attach_base_image_pdf
                    } else if (fileType.endsWith("rar", true) || fileType.equals("zip", true)) {
                        // archives keep the default icon
                    } else if (fileType.endsWith("DOC", true) || fileType.equals("DOCX", true)) {
                        icon = R.mipmap.attach_base_image_word
                    } else if (fileType.endsWith("xlsx", true) || fileType.endsWith("xls", true)) {
                        icon = R.mipmap.attach_base_image_exl
                    }
                    // jpg, png and jpeg files are loaded as images. Any other suffix goes to
                    // loadImageAnytime together with the chosen icon.
                    if (fileType.endsWith("jpg", true) || fileType.endsWith("png", true) || fileType.endsWith("png", true) || fileType.endsWith("jpeg", true)) {
                        holder.initImageData(R.id.image, attachBean.showUrl ?: "")
                    } else {
                        holder.loadImageAnytime(R.id.image, attachBean.showUrl ?: "", true, icon)
                    }
                }

                // The edit button opens the createStoreAttach dialog. Its first action deletes the
                // attachment and its second action views or downloads it.
                holder.setOnClickListener(R.id.image_edit, View.OnClickListener {
                    if (attachBean == null) {
                        showToast("附件不存在")
                        return@OnClickListener
                    }

                    val fileType = if (TextUtils.isEmpty(getFileSuffix(attachBean.attachmentName))) {
                        getFileSuffix(attachBean.showUrl)
                    } else {
                        getFileSuffix(attachBean.attachmentName)
                    }
                    // Images, meaning type 1 or a png suffix, are looked up with
                    // checkMaterialFileIsExists and other files with checkFileIsExists. The result
                    // is passed to the dialog as isExit.
                    val isExit = if (attachBean?.type == 1 || fileType.endsWith("png", true)) {
                        checkMaterialFileIsExists(attachBean.showUrl, fileType)
                    } else {
                        checkFileIsExists(attachBean.showUrl, fileType)
                    }
                    // The double-click check runs after the existence lookup, so the lookup still
                    // happens on a tap that is then ignored.
                    if (isDoubleClick()) {
                        return@OnClickListener
                    }

                    createStoreAttach(this@StoreAttachUploadActivity, storeAttachBean.categoryName, attachBean, isExit,
                            {
                                // The delete request carries only attachmentId, which all items
                                // flattened from one attachment share. When the attachment has
                                // more than one URL, the category is reloaded from the server.
                                // Otherwise only this item is removed, at the position it was
                                // bound at.
                                userCenterPresenter.deletAttachUrl("https://api.example/api/so/attachment/attach/delete", attachBean.attachmentId) {
                                    if (attachBean.url.size > 1) {
                                        updateUrlView(storeAttachBean)
                                    } else {
                                        storeAttachBean.attachBeanList.removeAt(position)
                                        this.notifyDataSetChanged()
                                    }
                                }
                            }, {
                        if (attachBean?.type == 1) {
                            // For images, downloadMedia receives the attachment's full URL list,
                            // and its callback opens showUrl in the web view. Non-image files go
                            // to checkPermissionOpenTbsFile with their suffix.
                            downloadMedia(this@StoreAttachUploadActivity, urlList = attachBean.url) { _, _ ->
                                gotoWebviewStretchActivity(this@StoreAttachUploadActivity, attachBean.showUrl, false)
                            }
                        } else {
                            if (fileType.endsWith("jpg", true) || fileType.endsWith("png", true) || fileType.endsWith("jpeg", true)) {
                                downloadMedia(this@StoreAttachUploadActivity, urlList = attachBean.url) { _, _ ->
                                    gotoWebviewStretchActivity(this@StoreAttachUploadActivity, attachBean.showUrl, false)
                                }
                            } else {
                                checkPermissionOpenTbsFile(this@StoreAttachUploadActivity, attachBean.showUrl, fileType, null) { }
                            }
                        }
                    });
                })
                holder.setOnClickListener(R.id.image, View.OnClickListener {
                    // Tapping the thumbnail opens images in the web view. Other files go to
                    // checkPermissionOpenTbsFile using the suffix of attachmentName, or of showUrl
                    // when the name has none.
                    if (attachBean.type == 1) {
                        gotoWebviewStretchActivity(this@StoreAttachUploadActivity, attachBean.showUrl, false)
                    } else {
                        val fileType = if (TextUtils.isEmpty(getFileSuffix(attachBean.attachmentName))) {
                            getFileSuffix(attachBean.showUrl)
                        } else {
                            getFileSuffix(attachBean.attachmentName)
                        }
                        if (fileType.endsWith("jpg", true) || fileType.endsWith("png", true) || fileType.endsWith("png", true) || fileType.endsWith("jpeg", true)) {
                            gotoWebviewStretchActivity(this@StoreAttachUploadActivity, attachBean.showUrl, false)
                        } else {
                            checkPermissionOpenTbsFile(this@StoreAttachUploadActivity, attachBean.showUrl, fileType, null) { }
                        }

                    }
                })
            }
        }

        recyclerView?.overScrollMode = View.OVER_SCROLL_NEVER // 去波浪
        recyclerView?.let {
            // Horizontal layout, so each category's attachments scroll sideways within its card.
            it.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            it.adapter = adapter
        }

        // Records which category the next photo is uploaded to, before the source dialog opens.
        mAddImageView?.setOnClickListener {
            showIndex = index
            showPhotoDialog()
        }

        // Kept on the bean so that updateUrlView can later find this card's RecyclerView and
        // refresh it.
        storeAttachBean?.view = view
        return view
    }

    /**
     * Reloads the attachments of one category and refreshes its card in place. It is called after
     * an upload, and after deleting an attachment that has several URLs. It flattens the answer in
     * the same way initData does.
     */
    private fun updateUrlView(storeAttachBean: StoreAttachBean) {
        try {
            val storeId = getSharedPreString("sp_store_id", "")
            userCenterPresenter.loadAttachList("https://api.example/api/so/attachment/attachment/list", storeAttachBean.categoryId, storeId) {
                val listDataBean = arrayListOf<StoreAttachItemBean>()

                if (it.size > 0) {
                    it.forEach { attachBean ->
                        if (attachBean.url != null) {
                            if (attachBean.url.size > 0) {
                                attachBean.url.forEach { url ->
                                    attachBean.showUrl = url
                                    listDataBean.add(
                                            StoreAttachItemBean(attachBean.orderNo,
                                                    attachBean.createTime,
                                                    attachBean.type,
                                                    attachBean.attachmentName,
                                                    attachBean.attachmentId,
                                                    attachBean.createEmpName,
                                                    attachBean.showUrl,
                                                    attachBean.url)
                                    )
                                }
                            }
                        }
                    }
                    // Clears and refills the existing list rather than assigning a new one,
                    // because the card's adapter holds this exact list instance.
                    storeAttachBean.attachBeanList.clear()
                    storeAttachBean.attachBeanList.addAll(listDataBean)
                    storeAttachBean.view?.findViewById<RecyclerView>(com.erp.qiyu.saas.R.id.recyclerview)?.adapter?.notifyDataSetChanged()
                } else {
                    // An empty answer clears the strip, so deleting the last attachment leaves the
                    // card empty.
                    storeAttachBean.attachBeanList.clear()
                    storeAttachBean.view?.findViewById<RecyclerView>(com.erp.qiyu.saas.R.id.recyclerview)?.adapter?.notifyDataSetChanged()
                }

            }


        } catch (e: Exception) {
            // Catches only exceptions thrown while the request is being issued.
            e.printStackTrace()
        }


    }

    private fun showPhotoDialog() {

        // Each choice first shows checkPermissionDialog with a rationale, then runs the matching
        // runtime permission check.
        createCartDialog(this, "拍照", "从相册选择照片",
                View.OnClickListener {
                    checkPermissionDialog(
                            this,
                            Manifest.permission.CAMERA,
                            "拍照上传照片，需要开启您的相机权限和存储权限。"
                    ) {
                        checkCameraPermission()
                    }
                },
                View.OnClickListener {
                    checkPermissionDialog(
                            this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            "从相册选择照片，需要开启您的存储权限。"
                    ) { checkPhotoPermission() }
                })
    }

    /**
     * The gallery needs only the storage permission. A denial shows a toast and opens nothing.
     */
    private fun checkPhotoPermission() {
        checkPermission(
                this,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                object : PermissionCallback() {
                    override fun onGranted() {
                        super.onGranted()
                        openPhoto(this@StoreAttachUploadActivity)
                    }

                    override fun onDenied(result: Int) {
                        super.onDenied(result)
                        showToast("未授予图片权限")
                    }
                })
    }

    /**
     * The camera needs both the camera and storage permissions before openCamera runs.
     */
    private fun checkCameraPermission() {
        checkPermission(this,
                arrayOf(
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                ),
                object : PermissionCallback() {
                    override fun onGranted() {
                        super.onGranted()
                        // The returned Uri is where the camera result is read from in
                        // onActivityResult.
                        imageUri = openCamera(this@StoreAttachUploadActivity)
                    }

                    override fun onDenied(result: Int) {
                        super.onDenied(result)
                        showToast("未授予图片权限")
                    }
                })
    }

    private fun showImgAndUpload(imageUri: Uri) {
        // A Uri that cannot be decoded throws NullPointerException, which the try in
        // onActivityResult catches.
        val bitmap = getBitmapForUri(imageUri, this) ?: throw NullPointerException()

        showBitmapAndUpload(bitmap, imageUri)
    }

    private fun showBitmapAndUpload(bitmap: Bitmap?, imageUri: Uri?) {

        var uri = imageUri
        if (bitmap == null) {
            return
        }
        // checkBitmapSize is given a limit of 100 * 1024 = 102400. If it returns false, the method
        // returns silently with no upload.
        val flag = checkBitmapSize(bitmap, 100 * 1024)
        if (!flag) {
            return
        }
        // Allows one upload at a time. The flag is set before the upload, set again on each
        // progress callback, and cleared in onUploadSuccess or onUploadFailed.
        if (isUploadLing) {
            return
        }

        // When isCheck is true, the upload uses the Uri that transferBitmapToUri writes from the
        // bitmap instead of the original Uri.
        if (isCheck) {
            uri = transferBitmapToUri(this@StoreAttachUploadActivity, bitmap)
        }

        LogUtil_d("showBitmapAndUpload", "=========path:" + uri!!.path)

        var uploadUrl = ""

        // The flag is set and the dialog shown before the asynchronous upload starts, so a second
        // result that arrives meanwhile is dropped by the check above.
        isUploadLing = true
        dialog?.show()

        // Reads the target category now, so that a later tap on another card's add button does not
        // change where this upload goes.
        var mStoreAttachBean = attachViewMap[showIndex]
        var uuid = UUID.randomUUID().toString()
        // UUID without hyphens
        uuid = "${uuid.substring(0, 8)}${uuid.substring(9, 13)}${uuid.substring(14, 18)}${uuid.substring(19, 23)}${uuid.substring(24)}"

        // The extension is "gif" only when the Uri path ends in ".gif" and "jpg" otherwise. It
        // forms the "$uuid.$attach" name that is sent with the URL.
        val attach = if (uri.path?.endsWith(".gif") == true) {
            "gif"
        } else {
            "jpg"
        }
        // The same hyphen-free uuid is passed to upLoadOssImage.
        upLoadOssImage(uri, this@StoreAttachUploadActivity, "ossFsoUploadPath", object : ImgUploadCallback {
            override fun onUploadSuccess(imgUrl: String) {
                dialog!!.dismiss()
                uploadUrl = imgUrl
                isUploadLing = false

                try {
                    val storeId = getSharedPreString("sp_store_id", "")

                    // Registers the OSS URL under the captured category, then reloads that
                    // category. If mStoreAttachBean is null, the !! throws, and the surrounding
                    // catch handles it.
                    userCenterPresenter.uploadAttachUrl("https://api.example/api/so/attachment/attachment/upload", storeId, mStoreAttachBean!!.categoryId, uploadUrl, "$uuid.$attach") {
                        updateUrlView(mStoreAttachBean!!)
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onProgressCallback(progress: Double) {
                super.onProgressCallback(progress)
                isUploadLing = true
            }

            override fun onUploadFailed() {
                dialog!!.dismiss()
                isUploadLing = false
            }
        }, uuid)

    }

    /**
     * Dispatches by request code alone. Any exception thrown while decoding or uploading is caught
     * and printed here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            CAMERA_REQUEST_CODE -> try {
                showImgAndUpload(imageUri!!)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            IMAGE_REQUEST_CODE -> try {
                // The gallery result carries the picked image's Uri in data.data. A null Intent is
                // skipped.
                if (data != null)
                    showImgAndUpload(data.data!!)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
