/*
 * Records a payment against one sub-order. Loaded payment types fill a picker, and the chosen type
 * controls which fields are shown and which are required. Images attach through a grid of slots,
 * and only one image uploads at a time. uploadFlag names the slot being filled, and photoViewMap
 * and imgUrlArrayMap share the same random slot keys. Confirm checks the form, sends the URLs of
 * finished uploads, and then closes the screen or first shows a QR dialog.
 */
package com.erp.aiqin.aiqin.activity.dcAll

import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.constraintlayout.widget.Group

import com.velvevo.application.base.view.wheel.WheelView
import com.velvevo.application.base.view.wheel.listener.OnWheelClickedListener
import com.velvevo.application.zxing.activity.CodeUtils
import com.velvevo.business.erp.DcAllPresenter
import com.velvevo.business.erp.RechargeTypeBean
import com.velvevo.oss.ImgUploadCallback
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.PermissionCallback
import com.velvevo.pub.util.checkPermission
import com.velvevo.pub.util.dip2px
import com.velvevo.pub.util.getCurrentDate
import com.velvevo.pub.util.notifyReceivers
import com.velvevo.pub.util.retScreenWidthPx
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.erp.aiqin.aiqin.activity.mine.gotoWebviewStretchActivity
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.AddColorTag
import com.erp.aiqin.aiqin.util.InputClickListener
import com.erp.aiqin.aiqin.util.checkPermissionDialog
import com.erp.aiqin.aiqin.util.createCartDialog
import com.erp.aiqin.aiqin.util.createDateTimeWheelDialog
import com.erp.aiqin.aiqin.util.createQrCodeUrlDialog
import com.erp.aiqin.aiqin.util.createWheelDialog
import com.erp.aiqin.aiqin.util.getRandomUUid
import com.erp.aiqin.aiqin.util.initFilterEditText
import com.erp.aiqin.aiqin.util.uploadProgress
import com.erp.aiqin.aiqin.util.uploadSuccess
import com.erp.aiqin.aiqin.util.getBitmapForUri
import com.erp.aiqin.aiqin.util.isCheck
import com.erp.aiqin.aiqin.util.checkBitmapSize
import com.erp.aiqin.aiqin.util.openCamera
import com.erp.aiqin.aiqin.util.openPhoto
import com.erp.aiqin.aiqin.util.CAMERA_REQUEST_CODE
import com.erp.aiqin.aiqin.util.IMAGE_REQUEST_CODE
import com.erp.aiqin.aiqin.util.transferBitmapToUri
import com.erp.aiqin.aiqin.util.upLoadOssImage
import com.erp.aiqin.aiqin.view.VelveVoGridLayout
import com.erp.aiqin.aiqin.view.DecimalInputTextWatcher
import kotlinx.android.synthetic.main.activity_dc_order_amount.*

class DcOrderAmountActivity : BaseActivity() {
    // Set just before the camera opens and read again when the camera result arrives; null if
    // opening the camera failed.
    private var imageUri: Uri? = null
    // While true, every slot refuses to open the picker and showBitmapAndUpload starts no new
    // upload.
    private var isUploadLing = false
    // Digits per group in the bank number, so "622202021234" is shown as "6222 0202 1234".
    private val GROUP_SIZE = 4
    // Re-entry guard: setText inside onTextChanged fires the watcher again, and this flag makes
    // that nested call return; afterTextChanged clears it.
    private var editing = false
    val dcAllPresenter = DcAllPresenter()
    private var notReceivedAmount = ""
    var subOrderId = ""
    // Key of the chosen entry in rechargeTypeMap. Going by the code's comments, "2" is bank
    // transfer, "3" is WeChat transfer and "4" is WeChat pay. Empty means nothing is chosen, and
    // confirm is then blocked.
    var receiveType = ""
    private var paymentId = ""
    // Maps type id to name. A LinkedHashMap keeps server order, so wheel index i matches
    // toList()[i].
    private var rechargeTypeMap = LinkedHashMap<String, String>()
    //上传图片的url map(key为view的标志,value为图片链接)
    var imgUrlArrayMap = LinkedHashMap<String, String>()
    // Holds every slot view by key, including the empty slot. imgUrlArrayMap holds only the slots
    // whose upload succeeded.
    val photoViewMap = LinkedHashMap<String, View>()
    // Key of the slot the picker was opened for. It is read when the picture returns and again in
    // the upload callbacks.
    private var uploadFlag = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dc_order_amount)
        toolbarStyle(0, "收款")
        // Both steps share one try, so an exception in initListener skips initData, including the
        // presenter attach and the intent reads.
        try {
            initListener()
            initData()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initListener() {
        recharge_paytype_cl.setOnClickListener {
            // The first tap fetches the list and opens the wheel from the callback, and later taps
            // reuse the cache. An empty server list leads to a refetch on every tap.
            if (rechargeTypeMap.size == 0) {
                getRechargeTypeList()
            } else {
                creatRechageTypeDialog()
            }
        }
        recharge_time_cl.setOnClickListener {
            recharge_time.clearFocus()
            val str = recharge_time.getText().toString()
            // The wheel starts at the field's current text, or at the current date if the field is
            // empty. The chosen string is written back unchanged.
            createDateTimeWheelDialog(this, "", false, "", false,
                    "", if (str.isEmpty()) getCurrentDate() else str, "yyyy-MM-dd HH:mm",
                    object : InputClickListener {
                        override fun onClick(msg: String, dialog: Dialog) {
                            recharge_time.text=msg
                        }

                    })
        }
        //取消
        amount_cancle.setOnClickListener {
            clickBack()
        }
        // The 24-character cap counts the spaces added by grouping, so 20 digits (five groups and
        // four spaces) is the longest number that fits.
        recharge_bank.editText.setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(24)))
        //监听输入框值的改变
        recharge_bank.editText.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (editing) {
                    return
                }
                editing = true
                // Spaces are stripped and then re-inserted every GROUP_SIZE characters, e.g. "1234
                // 56789" becomes "123456789" and then "1234 5678 9". The caret is then moved to
                // the end.
                val textVal = s.toString().replace(" ", "")
                val builder = StringBuilder()
                val s = textVal.length
                for (i in 0 until s) {
                    if (i > 0 && i % GROUP_SIZE == 0) {
                        builder.append(" ")
                    }
                    builder.append(textVal[i])
                }
                recharge_bank.editText.setText(builder.toString())
                recharge_bank.editText.setSelection(builder.length)
            }

            override fun afterTextChanged(s: Editable) {
                editing = false
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        })
        //确定
        amount_confirm.setOnClickListener {
            // Checks run in this order: type, amount, then the bank number only for type "2" and
            // the WeChat name only for type "3". Each failure shows a toast and stops.
            val receiveAmount = recharge_amount.getText().toString()
            val receiveTime = recharge_time.getText().toString()
            val receiveRemark = recharge_description.editText.getText().toString()
            var receiveYBankNumber = recharge_bank.editText.getText().toString()
            // The display grouping is removed, so the presenter gets the bank number without
            // spaces.
            receiveYBankNumber = receiveYBankNumber.trim { it <= ' ' }//去掉首尾空白
            receiveYBankNumber = receiveYBankNumber.replace(" ", "")//去空格
            val receiveYwechatName = recharge_wechat.editText.getText().toString()
            if (receiveType.isEmpty()) {
                showToast("收款方式不能为空！")
                return@setOnClickListener
            }
            if (receiveAmount.isEmpty()) {
                showToast("收款金额不能为空！")
                return@setOnClickListener
            }
            if (receiveType.isNotEmpty() && receiveType == "2") {//银行卡转账
                if (receiveYBankNumber.isEmpty()) {
                    showToast("对方银行卡号不能为空！")
                    return@setOnClickListener
                }
            }
            if (receiveType.isNotEmpty() && receiveType == "3") {//微信转账
                if (receiveYwechatName.isEmpty()) {
                    showToast("对方微信名称不能为空！")
                    return@setOnClickListener
                }
            }
            // Only slots whose upload finished have an entry, so empty or failed slots add no URL.
            val imgUrlList = ArrayList<String>()
            for (imgUrl in imgUrlArrayMap.values) {
                imgUrlList.add(imgUrl)
            }
            // The callback receives majoy and payUrl. The refresh broadcast is sent first for
            // every type.
            dcAllPresenter.confirmReceiveAmount("https://api.erp.example/api/deliverytask/manage/app/save/suborder/payment", receiveType, receiveAmount, receiveTime,
                receiveRemark, receiveYBankNumber, receiveYwechatName, imgUrlList, subOrderId){majoy, payUrl->
                notifyReceivers("dispatch_suborder_amount_refresh")
                // The QR dialog opens only for type "4" when both values are non-empty, and the
                // screen closes from that dialog's callback. Every other case closes at once.
                if (receiveType == "4"&& majoy.isNotEmpty()&& payUrl.isNotEmpty()) {//微信支付
                    val bitmap = BitmapFactory.decodeResource(this.resources, R.mipmap.recharge_weixin)
                    CodeUtils.createImage(payUrl, 400, 400, bitmap)//生成二维码图
                    createQrCodeUrlDialog(this,dcAllPresenter,receiveAmount,majoy,payUrl){
                        clickBack()
                    }
                }else{
                    clickBack()
                }
            }
        }
    }

    private fun initData() {
        dcAllPresenter.attachView(this)
        // The !! throws if either extra is missing, and the try in onCreate then catches it.
        notReceivedAmount = intent.getStringExtra("notReceivedAmount")!!
        subOrderId = intent.getStringExtra("subOrderId")!!
        AddColorTag(recharge_paytype_tv, "收款方式：")
        AddColorTag(recharge_amount_tv, "收款金额：")
        AddColorTag(recharge_time_tv, "收款时间：")
        AddColorTag(recharge_bank_tv, "对方银行卡号：")
        AddColorTag(recharge_wechat_tv, "对方微信名称：")
        initFilterEditText(recharge_bank, true)
        initFilterEditText(recharge_wechat, true)
        //收款金额只能输入整数不能超过7位数
        DecimalInputTextWatcher(recharge_amount, 7, 0)
        recharge_time.text = getCurrentDate("yyyy-MM-dd HH:mm")
        unreceived_amount.text = "￥$notReceivedAmount"
        //初始化添加附件
        val imgViewIndex = getRandomUUid()//随机
        photoViewMap[imgViewIndex] = addPhotoView(attach_gl, imgViewIndex)
        paymentId=getRandomUUid()//随机
    }

    /**获取收款方式 **/
    private fun getRechargeTypeList() {
        // The map is cleared before refilling, so a repeat fetch leaves no stale types behind.
        dcAllPresenter.getRechargeTypeList("https://api.erp.example/api/deliverytask/manage/app/paymenttype/list") { data: PageBean<RechargeTypeBean> ->
            rechargeTypeMap.clear()
            for (bean in data.datas) {
                rechargeTypeMap[bean.id] = bean.name
            }
            creatRechageTypeDialog()
        }
    }

    //创建收款类型选择滚轮
    private fun creatRechageTypeDialog() {
        // The initial wheel position is the index of the current label among the names. indexOf
        // gives -1 while no type has been chosen.
        createWheelDialog(this, rechargeTypeMap.values.toTypedArray()
                , OnWheelClickedListener { wheel, i ->
            receiveType = rechargeTypeMap.toList()[i].first
            recharge_time_cl.visibility=View.VISIBLE//支付时间默认显示
            recharge_attach_cl.visibility=View.VISIBLE//附件默认显示
            recharge_bank_cl.visibility=View.GONE//隐藏银行卡
            recharge_wechat_cl.visibility=View.GONE//隐藏微信
            if (receiveType == "2") {//银行卡转账
                recharge_bank_cl.visibility=View.VISIBLE
            } else if (receiveType == "3") {//微信转账
                recharge_wechat_cl.visibility=View.VISIBLE
            }else if (receiveType == "4") {//微信支付,不需要时间和附件
                recharge_time_cl.visibility=View.GONE
                recharge_attach_cl.visibility=View.GONE
            }
            recharge_paytype.text = rechargeTypeMap.toList()[i].second
        }, rechargeTypeMap.values.indexOf(recharge_paytype.text), 7)
    }

    //添加图片
    private fun addPhotoView(grid: VelveVoGridLayout?, index: String, urlPhoto: String = ""): View {
        // Inflates one attachment slot and adds it to the grid. A non-empty urlPhoto shows that
        // image with its delete button; an empty one gives a slot that opens the picker.
        val photoView = LayoutInflater.from(this).inflate(R.layout.layout_upload_photo_dc_amount_item, null)
        val uploadPhoto = photoView.findViewById<ImageView>(R.id.upload_photo)
        val photoDelet = photoView.findViewById<ImageView>(com.erp.qiyu.saas.R.id.photo_delet)
        if (urlPhoto.isNotEmpty()) {
            PUBLIC_IMAGE_LOADER.showImage(this, uploadPhoto, urlPhoto)
            photoDelet.visibility = View.VISIBLE
        }
        // An empty slot records its key in uploadFlag before opening the picker, so the returned
        // picture fills this slot. showBitmapAndUpload later replaces this listener.
        uploadPhoto.setOnClickListener {
            try {
                if (urlPhoto.isNotEmpty()) {
                    gotoWebviewStretchActivity(this, urlPhoto)
                } else {
                    if (!isUploadLing) {
                        uploadFlag = index//相册或相机处理后，保存uploadFlag
                        LogUtil_d("setOnClickListener", "======uploadFlag" + uploadFlag)
                        showPhotoDialog()
                    } else {
                        showToast("图片上传中，请稍等！")
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        photoDelet.setOnClickListener {
            try {
                // isFull is read before removal. At five uploads no empty slot exists, because one
                // is added only below five, so deleting from a full grid must add one back.
                val isFull = imgUrlArrayMap.values.size == 5//图片已满
                removeGridView(grid, photoView)
                // The view is dropped from photoViewMap only when this slot has an uploaded URL.
                if (imgUrlArrayMap[index] != null) {
                    photoViewMap.remove(index)
                    imgUrlArrayMap.remove(index)
                }
                if (isFull) {//图片已满(true),就删除，需要补上一个默认图片
                    addDefaultView(index)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Slot width is the screen width less 27dp.
        val gridW = retScreenWidthPx() - dip2px(27f)
        grid!!.addCommonView(photoView, gridW, 1f)
        return photoView
    }

    /**删除图片view **/
    private fun removeGridView(grid: VelveVoGridLayout?, view: View) {
        grid!!.removeChileView(view)
    }

    //选择照片dialog
    private fun showPhotoDialog() {
        // Each choice first shows a permission explanation dialog and then runs the matching
        // runtime permission check.
        createCartDialog(this, "拍照", "从相册选择照片", View.OnClickListener {//拍照
            checkPermissionDialog(this, "android.permission.CAMERA",
                "拍照上传照片，需要开启您的相机权限和存储权限。"
            ) { checkCameraPermission() }
        }, View.OnClickListener {//从相册选取照片
            checkPermissionDialog(this, "android.permission.WRITE_EXTERNAL_STORAGE",
                "从相册选择照片，需要开启您的存储权限。"
            ) { checkPhotoPermission() }
        })
    }

    //相册权限
    fun checkPhotoPermission() {
        checkPermission(this, arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"), object : PermissionCallback() {
            override fun onGranted() {
                super.onGranted()
                openPhoto(this@DcOrderAmountActivity)
            }

            override fun onDenied(result: Int) {
                super.onDenied(result)
                showToast("未授予图片权限")
            }
        })
    }

    //相机权限
    fun checkCameraPermission() {
        // Opening the camera needs both camera and storage permission. If openCamera throws,
        // imageUri is cleared so a stale URI is not uploaded.
        checkPermission(this, arrayOf("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"), object : PermissionCallback() {
            override fun onGranted() {
                super.onGranted()
                try {
                    imageUri = openCamera(this@DcOrderAmountActivity)
                } catch (e: Exception) {
                    e.printStackTrace()
                    imageUri = null
                    showToast("打开相机失败")
                }
            }

            override fun onDenied(result: Int) {
                super.onDenied(result)
                showToast("未授予图片权限")
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The gallery branch does not check resultCode; a null data intent is simply ignored. The
        // camera branch needs RESULT_OK because imageUri was set before the camera opened.
        if (requestCode == IMAGE_REQUEST_CODE) {//相册
            try {
                if (data != null) {
                    showImgAndUpload(data!!.data)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (requestCode == CAMERA_REQUEST_CODE && resultCode == RESULT_OK) {//相机
            try {
                showImgAndUpload(imageUri)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun showImgAndUpload(imageUri: Uri?) {
        try {
            // A null URI or an undecodable bitmap throws at !!, and the catch shows the
            // read-failure toast.
            val bitmap = getBitmapForUri(imageUri!!, this)
            showBitmapAndUpload(bitmap!!, imageUri)
        } catch (e: Exception) {
            e.printStackTrace()
            showToast("图片读取失败")
        }
    }

    private fun showBitmapAndUpload(bitmapUp: Bitmap?, imageUri: Uri?) {
        try {
            // The upload goes ahead only if the bitmap passes checkBitmapSize against 100 * 1024
            // and no other upload is running; otherwise nothing happens.
            if (bitmapUp != null && checkBitmapSize(bitmapUp, 100 * 1024) && !isUploadLing) {
                // When isCheck is true, the decoded bitmap is written to a new URI and
                // uploaded instead of the picked one.
                var uploadUri = if (isCheck) {
                    transferBitmapToUri(this, bitmapUp)//bitmap转为uri
                } else {
                    imageUri
                }
                LogUtil_d("showBitmapAndUpload", "=========path:${uploadUri!!.path}")
                // These casts assume uploadFlag names an existing slot. getUploadView otherwise
                // returns null, the cast throws, and the outer catch shows the failure toast.
                var uploadPhoto = getUploadView(1) as ImageView
                var groupPhoto = getUploadView(2) as Group
                var progressBar = getUploadView(3) as ProgressBar
                var photoDelet = getUploadView(4) as ImageView
                // The slot is disabled and its progress group shown until onUploadSuccess restores
                // it, or onUploadFailed swaps it for a new empty slot.
                groupPhoto.visibility = View.VISIBLE
                uploadPhoto.isEnabled = false
                // While true, no slot can open the picker and no new upload starts; onUploadSuccess
                // or onUploadFailed clears it.
                isUploadLing = true
                // Captured by the preview click listener set below, so it stays empty until
                // onUploadSuccess runs.
                var upUrl = ""
                upLoadOssImage(uploadUri, this, "ossFsoUploadPath", object : ImgUploadCallback {
                    override fun onUploadSuccess(imageUrl: String) {
                        upUrl = imageUrl
                        uploadSuccess(progressBar, groupPhoto)
                        isUploadLing = false
                        uploadPhoto.isEnabled = true
                        photoDelet.visibility = View.VISIBLE
                        // uploadFlag still names this slot here, because no slot can reset it
                        // while isUploadLing is true.
                        saveUploadUrlAndAddView(upUrl)
                    }

                    override fun onProgressCallback(progress: Double) {
                        super.onProgressCallback(progress)
                        // Re-asserted on every progress tick so the lock holds for the whole
                        // transfer.
                        isUploadLing = true
                        uploadProgress(progressBar, progress.toInt())
                    }

                    override fun onUploadFailed() {
                        isUploadLing = false
                        // A failed slot never reached imgUrlArrayMap. Only its view is removed,
                        // and a fresh empty slot takes its place.
                        photoViewMap.remove(uploadFlag)?.let { removeGridView(attach_gl, it) }
                        addDefaultView(uploadFlag)
                        showToast("图片上传失败")
                    }
                })
                // The local preview and its click target are set right after the upload starts,
                // while the callbacks above run later.
                uploadPhoto.setImageBitmap(bitmapUp)
                uploadPhoto.setOnClickListener {
                    gotoWebviewStretchActivity(this, upUrl)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            showToast("图片上传失败")
        }
    }

    /**保存上传图片的链接到map中，如果size小于5张，添加一个默认的图片提交**/
    private fun saveUploadUrlAndAddView(url: String) {
        // The slot key maps to its URL. Below five URLs a new empty slot is added, e.g. the third
        // success gives size 3 and opens a fourth slot.
        imgUrlArrayMap[uploadFlag] = url//保存图片Url
        LogUtil_d("saveUploadUrlAndAddView","======uploadFlag" + uploadFlag)
        LogUtil_d("saveUploadUrlAndAddView","======imgUrlArrayMap.size" + imgUrlArrayMap.values.size)
        if (imgUrlArrayMap.values.size < 5) {//图片的arry size
            addDefaultView(uploadFlag)
        }
    }

    private fun addDefaultView(uploadFlag: String) {
        try {
            // A fresh random key means the new slot never reuses an older slot's entries in either
            // map.
            val index = "" + getRandomUUid()//随机
            LogUtil_d("addDefaultView","======index" + index)
            photoViewMap[index] = addPhotoView(attach_gl, index)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //type 1图片 2图片分组 3进度条 4删除按钮
    private fun getUploadView(type: Int): View? {
        // Looks up the current slot by uploadFlag. It returns null when the slot is missing or the
        // type is not one of 1 to 4.
        val view = photoViewMap[uploadFlag]
        if (view != null) {
            if (type == 1) {
                return view.findViewById(R.id.upload_photo)
            } else if (type == 2) {
                return view.findViewById(com.erp.qiyu.saas.R.id.group_photo)
            } else if (type == 3) {
                return view.findViewById(com.velvevo.oss.R.id.progressBar)
            } else if (type == 4) {
                return view.findViewById(com.erp.qiyu.saas.R.id.photo_delet)
            }
        }
        return null
    }
}
