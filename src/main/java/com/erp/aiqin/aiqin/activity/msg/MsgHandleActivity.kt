/*
 * A reply screen for one message, whose id comes from the launching intent. The user taps preset
 * phrases to build a reply, switches two options and attaches up to 19 photos, then submits
 * everything through MessagePresenter. Tapping an empty photo slot stores its key in uploadFlag
 * and opens a camera or album dialog behind permission checks. The chosen image arrives in
 * onActivityResult and is shown and uploaded in its slot; a successful upload records the URL in
 * imgUrlArrayMap1 and appends a fresh empty slot. photoViewMap1 and imgUrlArrayMap1 share
 * "001"+UUID keys, and isUploadLing keeps more than one upload from running at a time.
 */
package com.erp.aiqin.aiqin.activity.msg

import android.Manifest
import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.content.Intent

import androidx.constraintlayout.widget.Group

import com.velvevo.business.erp.MessagePresenter
import com.velvevo.oss.ImgUploadCallback
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.PermissionCallback
import com.velvevo.pub.util.checkPermission
import com.velvevo.pub.util.dip2px
import com.velvevo.pub.util.retScreenWidthPx
import com.velvevo.pub.util.showToast
import com.velvevo.pub.util.isDoubleClick
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.notifyReceivers
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.mine.gotoWebviewStretchActivity1
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.checkBitmapSize
import com.erp.aiqin.aiqin.util.checkPermissionDialog
import com.erp.aiqin.aiqin.util.createCartDialog
import com.erp.aiqin.aiqin.util.createMsgHandleDialog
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
import com.google.android.flexbox.FlexboxLayout
import kotlinx.android.synthetic.main.activity_msg_handle.*

import java.util.UUID

class MsgHandleActivity : BaseActivity() {


    /**
     * Both toggles are only read at submit time: shadeSuggession is sent as "0" when on and "1"
     * when off, followLocation as "4" when on and "0" when off.
     */
    var shadeSuggession = false
    var followLocation = false
    /**
     * Set by openCamera when camera capture starts and read back by the CAMERA_REQUEST_CODE branch
     * of onActivityResult.
     */
    private var imageUri: Uri?=null
    private var isUploadLing= false//图片上传中
    var suggessions = arrayListOf<String>()
    /**
     * Slot key to uploaded image URL; LinkedHashMap keeps the upload order, and the size of this
     * map drives the 19-photo limit.
     */
    var imgUrlArrayMap1=LinkedHashMap<String,String>()
    val mMsgPresenter = MessagePresenter()
    /**
     * Slot key to inflated slot view, including empty slots that have no URL yet.
     */
    val photoViewMap1=LinkedHashMap<String,View>()
    /**
     * Key of the slot being filled; every upload callback looks up its views and entries through
     * this key, so it must not change mid-upload.
     */
    private var uploadFlag: String=""
    /**
     * Key of the uploaded image last opened for preview; the result-9 branch deletes the slot with
     * this key.
     */
    private var uploadIndx: String=""

    /**
     * Message id taken from the intent extra "id" and passed to handleMsgReply.
     */
    var id_2 = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_msg_handle)
        toolbarStyle(0, "处理")
        initData()
        initListeners()
    }

    private fun initListeners() {
        shade_suggession_cl.setOnClickListener {
            shadeSuggession = !shadeSuggession
            if (shadeSuggession) {
                msg_handle_select.setImageResource(R.mipmap.msg_handle_select)
            } else {
                msg_handle_select.setImageResource(R.mipmap.msg_handle_default)
            }
        }
        follow_location_cl.setOnClickListener {
            followLocation = !followLocation
            if (followLocation) {
                follow_location_select.setImageResource(R.mipmap.msg_handle_select)
            } else {
                follow_location_select.setImageResource(R.mipmap.msg_handle_default)
            }
        }
        other.setOnClickListener {
            // Drops a rapid second tap so the dialog does not open twice.
            if (isDoubleClick())return@setOnClickListener
            createMsgHandleDialog(this) {
                // The dialog reports "1" for the employee-info page; any other value opens
                // MsgReceiveListActivity.
                if (it == "1") {
                    jumpNewPage(this, EmployeeInfoActivity::class.java)
                } else {
                    jumpNewPage(this, MsgReceiveListActivity::class.java)
                }
            }
        }
        confirm.setOnClickListener {
            // Sends the text exactly as typed, so it may be empty; the trailing lambda broadcasts
            // a refresh and then closes this screen.
            mMsgPresenter.handleMsgReply(
                "https://android.oa-service.example/api/oa/collaborate/view/process",
                sugession_et.text.toString(),
                if (shadeSuggession) "0" else "1",
                id_2, if (followLocation)"4" else "0"
            ) {
                notifyReceivers("NOTIFY_REFRESH_WAIT_WORK_LIST1")
                clickBack()
            }
        }
    }

    private fun initData() {
        mMsgPresenter.attachView(this)
        // The !! throws if the activity was started without the "id" extra.
        id_2 = intent.getStringExtra("id")!!

        // Must run before the loop below, which builds one chip per entry in suggessions.
        initHandleMsg()
        suggessions.forEach {
            val contentItem =
                LayoutInflater.from(this).inflate(R.layout.layout_message_content_item, null)

            val itemName = contentItem.findViewById<TextView>(R.id.item_name)
            itemName.text = it
            // Appends the tapped phrase after a comma: with "收到" already in the box, tapping "同意"
            // gives "收到,同意", and the cursor is moved to the end.
            contentItem.setOnClickListener { _ ->
                val listStr = sugession_et.text.toString()
                if (listStr.isNotEmpty()) {
                    sugession_et.setText("$listStr,$it")
                } else {
                    sugession_et.setText(it)
                }
                sugession_et.setSelection(sugession_et.text.toString().length)
            }
            suggession_flex.addView(contentItem)
            // The view was inflated with no parent, so its FlexboxLayout params exist only after
            // addView; the margins are set on those params afterwards.
            val leftProportion = (contentItem.layoutParams as FlexboxLayout.LayoutParams)
            leftProportion.leftMargin = 8f.dip2px()
            leftProportion.topMargin=8f.dip2px()
        }
        // Creates the first empty photo slot; the random UUID keeps each key unique across adds
        // and removals.
        val photoIndax1="001"+UUID.randomUUID().toString()
        photoViewMap1[photoIndax1]=addPhotoView(msg_upload, photoIndax1)
    }


    private fun initHandleMsg() {
        suggessions.add("好的")
        suggessions.add("收到")
        suggessions.add("同意")
    }
    /**
     * An empty uploadUrl makes an empty slot. Both calls in this file omit it, and once an image
     * is uploaded, showBitmapAndUpload replaces the click listener.
     */
    private fun addPhotoView(grid: VelveVoGridLayout,index:String,uploadUrl: String?="") :View{
        val contentImg = LayoutInflater.from(this).inflate(R.layout.layout_upload_msg_photo_item, null)
        val uploadImg = contentImg.findViewById<ImageView>(R.id.upload_photo)
        if (!uploadUrl.isNullOrEmpty()) {
            PUBLIC_IMAGE_LOADER.showImage(this,uploadImg, uploadUrl)
        }
        uploadImg.setOnClickListener {
            // Order matters: a slot with a URL opens the preview; an empty slot opens the picker
            // only while no upload runs; otherwise a toast asks the user to wait.
            when {
                !uploadUrl.isNullOrEmpty() -> {
                    uploadIndx=""
                    this.imgUrlArrayMap1.forEach { (key, value) ->
                        if (value == uploadUrl){
                            uploadIndx=key
                        }
                    }
                    gotoWebviewStretchActivity1(this, uploadUrl)
                }
                !isUploadLing -> {
                    uploadFlag=index
                    showPhotoDialog()
                }
                else -> {
                    showToast("图片上传中，请稍等！")
                }
            }
        }
        // Each slot is sized from the screen width less 44dp.
        grid.addCommonView(contentImg,retScreenWidthPx() - 44f.dip2px(),1f)

        return contentImg
    }

    /**删除图片控件**/
    private fun  removeGridView(grid :VelveVoGridLayout,view: View){
        grid.removeChileView(view)
    }
    /** 显示上传图片选项弹窗*/
    private fun showPhotoDialog() {
        // Each choice first shows an explanation dialog for the permission, then asks for the
        // runtime permission before opening the camera or album.
        createCartDialog(this, "拍照", "从相册选择照片",
            View.OnClickListener {
                checkPermissionDialog(this, Manifest.permission.CAMERA,
                    "拍照上传照片，需要开启您的相机权限和存储权限。") {
                    checkCameraPermission()// 拍照
                } }, View.OnClickListener {
                checkPermissionDialog(this, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    "从相册选择照片，需要开启您的存储权限。") {
                    checkPhotoPermission() // 从相册选择照片
                } })
    }

    /**打开相册之前检测权限 */
    fun checkPhotoPermission() {
        // On grant, the album opens; the picked image is handled by the IMAGE_REQUEST_CODE branch
        // of onActivityResult.
        checkPermission(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), object : PermissionCallback() {
            @SuppressLint("WrongConstant")
            override fun onGranted() {
                super.onGranted()
                openPhoto(this@MsgHandleActivity)
            }
            override fun onDenied(result: Int) {
                super.onDenied(result)
                showToast("未授予图片权限")
            }
        })
    }

    /**  打开相机之前检测权限  */
    fun checkCameraPermission() {
        checkPermission(this, arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE), object : PermissionCallback() {
            override fun onGranted() {
                super.onGranted()
                // Kept in the field because the camera result reads imageUri rather than the
                // returned intent.
                imageUri=openCamera(this@MsgHandleActivity)
            }
            override fun onDenied(result: Int) {
                super.onDenied(result)
                showToast("未授予图片权限")
            }
        })
    }

    private fun showImgAndUpload(imageUri: Uri?) {
        // A null Uri or a failed decode throws here; both onActivityResult callers catch and print
        // it.
        val photoBtp = getBitmapForUri(imageUri!!, this)!!
        showBitmapAndUpload(photoBtp, imageUri)
    }
    /**
     * 图片大小满足限制且当前没有上传任务时，显示图片并上传
     */
    private fun  showBitmapAndUpload(bitmap: Bitmap?, imageUri: Uri?){
        // If the bitmap is null, fails checkBitmapSize with a limit of 100*1024 = 102400, or
        // another upload is running, nothing happens and no message is shown.
        if (bitmap != null&&checkBitmapSize(bitmap, 100* 1024) && !isUploadLing) {
            // When isCheck is true, the bitmap is written to a new Uri and uploaded from there;
            // otherwise the picked or captured Uri is uploaded directly.
            val url=if (isCheck==true) transferBitmapToUri(this, bitmap) else imageUri
            LogUtil_d("showBitmapAndUpload", "=========path:${url!!.path}")

            var contentItem=""
                // Codes 1 to 3 return the image, overlay group and progress bar of the slot keyed
                // by uploadFlag.
                val uploadPhoto = getUploadView(1) as ImageView
                val groupPhoto = getUploadView(2) as Group
                val pBar = getUploadView(3) as ProgressBar
                groupPhoto.visibility = View.VISIBLE
                uploadPhoto.isEnabled = false
                // Set before the upload starts so that another pick, or another slot's tap, is
                // refused until onUploadSuccess or onUploadFailed clears it.
                isUploadLing=true
            upLoadOssImage(url, this, "ossFsoUploadPath", object :ImgUploadCallback{
                override fun onProgressCallback(progress: Double) {//上传进度回调
                    super.onProgressCallback(progress)
                    isUploadLing=true
                    uploadProgress(pBar,progress.toInt())
                }

                override fun onUploadSuccess(imageUrl: String) {//上传成功回调
                    // contentItem is captured by the preview listener below, so before success
                    // that listener sees an empty string.
                    contentItem=imageUrl
                    uploadSuccess(pBar,groupPhoto)
                    isUploadLing=false
                    uploadPhoto.isEnabled = true
                    // Stores the URL under uploadFlag and may append a new empty slot.
                    saveUploadUrlAndAddView(contentItem)
                }

                override fun onUploadFailed() {//上传失败回调
                    isUploadLing=false
                    // On failure the slot is removed from the map and the grid, then replaced by a
                    // fresh empty slot, so the user can pick again.
                    photoViewMap1.remove(uploadFlag)?.let { removeGridView(msg_upload, it) }
                    addDefaultView(uploadFlag)
                }
            })
            // The local bitmap is shown at once while the upload is still running.
            uploadPhoto.setImageBitmap(bitmap)
                // Replaces the picker listener from addPhotoView: a tap now records this image's
                // key in uploadIndx and opens the preview, which later feeds the result-9 delete.
                uploadPhoto.setOnClickListener {
                        uploadIndx=""
                        imgUrlArrayMap1.forEach { (key, value) ->
                            if (value == contentItem){
                                uploadIndx=key
                            }

                        }
                        gotoWebviewStretchActivity1(this, contentItem)
                }
        }
    }



    /**保存已上传完成的元素及View*/
    private fun saveUploadUrlAndAddView(flag: String) {
        imgUrlArrayMap1[uploadFlag]=flag
        // Limits the grid to 19 photos: with 18 URLs stored, the 19th upload makes the size 19 and
        // no new empty slot is added.
        if ( imgUrlArrayMap1.values.size < 19) {
            addDefaultView(uploadFlag)
        }
    }

    //view添加
    private fun addDefaultView(uploadFlag:String ) {
        try {
            val photoIndax = UUID.randomUUID().toString()
            val photoIndax1="001$photoIndax"
            this.photoViewMap1[photoIndax1]=
                    addPhotoView(msg_upload, photoIndax1)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**获取上传图片相关的view*/
    private fun getUploadView(status: Int): View? {
        // Returns null when uploadFlag names no slot or the code is not 1 to 4.
        if (photoViewMap1[uploadFlag] != null) {
            return when (status) {
                1 -> this.photoViewMap1[uploadFlag]?.findViewById<View>(R.id.upload_photo)  // 图片控件
                2 -> this.photoViewMap1[uploadFlag]?.findViewById<View>(com.erp.qiyu.saas.R.id.group_photo) // 点击 group
                3 -> this.photoViewMap1[uploadFlag]?.findViewById<View>(com.velvevo.oss.R.id.progressBar) // 进度条
                4 -> this.photoViewMap1[uploadFlag]?.findViewById<View>(com.erp.qiyu.saas.R.id.photo_delet) // 删除
                else -> null
            }
        }
        return null
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // 从相册选择照片
            IMAGE_REQUEST_CODE -> {
                try{
                    if (data!=null){
                        // data.data is the Uri the album returned; a null intent, such as after a
                        // cancel, is ignored.
                        showImgAndUpload(data.data)
                    }

                } catch (e:Exception){
                    e.printStackTrace()
                }

            }
            // 拍照
            CAMERA_REQUEST_CODE -> {
                try{
                    showImgAndUpload(imageUri)
                } catch (e:Exception){
                    e.printStackTrace()
                }
            }
            // 删除已上传的图片
            9 -> {
                try{
                    if (data != null){
                        val removeView=this.photoViewMap1.get(uploadIndx)
                        if (removeView!=null) {
                            var changeAddviewFlag = false
                            // At 19 URLs there is no empty slot, so one is added after the
                            // removal; below 19 an empty slot already exists.
                            if (this.imgUrlArrayMap1.values.size == 19) changeAddviewFlag = true
                            // The view leaves the grid in any case, but the two map entries are
                            // dropped only when a URL was stored under that key.
                            this.removeGridView(msg_upload, removeView)
                            if (this.imgUrlArrayMap1.get(uploadIndx) != null) {
                                this.photoViewMap1.remove(uploadIndx)
                                this.imgUrlArrayMap1.remove(uploadIndx)
                            }
                            if (changeAddviewFlag) {
                                addDefaultView(uploadIndx)
                            }
                        }
                    }

                } catch (e:Exception){
                    e.printStackTrace()
                }

            }
        }

    }

}
