/*
 * Builds the form for creating a new-customer gift pack: a product picker, a price field, start
 * and end date-time pickers, and two grids of image slots that upload pictures to OSS. Image slots
 * are keyed by a random string whose "001" or "002" prefix says which grid it lives in, and the
 * same key is used in a view map and a URL map for that grid. Tapping a slot's edit button stores
 * its key in uploadFlag and then opens the camera or gallery. The picked image comes back through
 * onActivityResult, is uploaded, and its URL is saved under that stored key. Product selection
 * also returns through onActivityResult, under request code 1.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.newgift

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.NewGiftPresenter
import com.velvevo.business.erp.NewGiftSelectProductBean
import com.velvevo.oss.ImgUploadCallback
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.PermissionCallback
import com.velvevo.pub.util.checkPermission
import com.velvevo.pub.util.dip2px
import com.velvevo.pub.util.getCurrentDate
import com.velvevo.pub.util.jumpNewPageForResult
import com.velvevo.pub.util.parseDate
import com.velvevo.pub.util.retScreenWidthPx
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.mine.gotoWebviewStretchActivity
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.InputClickListener
import com.erp.aiqin.aiqin.util.checkPermissionDialog
import com.erp.aiqin.aiqin.util.checkBitmapSize
import com.erp.aiqin.aiqin.util.createCartDialog
import com.erp.aiqin.aiqin.util.createDateTimeWheelDialog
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
import com.erp.aiqin.aiqin.view.DecimalInputTextWatcher

import java.util.ArrayList
import java.util.UUID

class NewGiftCreatActivity : BaseActivity() {
    /**
     * Presenter for this screen; it is attached to the activity in initData before any request is
     * made.
     */
    var mNewGiftPresenter = NewGiftPresenter()
    lateinit var linearAdapter: CommonAdapter<NewGiftSelectProductBean>
    /**
     * Selected products; the same list backs linearAdapter and is passed to both product-selection
     * screens, so it is changed in place rather than replaced.
     */
    private var list = ArrayList<NewGiftSelectProductBean>()
    /**
     * Preset image shown in the slots that are filled when the screen is created.
     */
    private var imagUrl = "https://images.example/test/fsoinfo/20220309/eb118253714f43a980d943a4926d80ad.jpg"

    private var status = ""
    private var code = ""
    private var modifyName = ""
    private var start = ""
    private var end = ""
    private val imglist = ArrayList<String>()

    /**
     * Slot key to image URL, one map per grid: map 1 holds "001" keys for grid_detail and map 2
     * holds "002" keys for grid_start; LinkedHashMap keeps insertion order for the joined preview
     * string.
     */
    var imgUrlArrayMap1 = LinkedHashMap<String, String>()
    var imgUrlArrayMap2 = LinkedHashMap<String, String>()

    /**
     * Slot key to inflated slot view, split by grid in the same way as the URL maps; getUploadView
     * looks views up here.
     */
    val photoViewMap1 = LinkedHashMap<String, View>()
    val photoViewMap2 = LinkedHashMap<String, View>()

    /**
     * Key of the slot whose edit button was tapped last; the upload result is written under this
     * key.
     */
    private var uploadFlag = ""

    /**
     * While true, slot taps and new uploads are refused. It is set before an upload starts, set
     * again on every progress callback, and cleared in onUploadSuccess or onUploadFailed.
     */
    private var isUploadLing = false
    /**
     * Uri returned by openCamera; it is kept here because the camera result in onActivityResult is
     * read from this field, not from the Intent.
     */
    private var imageUri: Uri? = null
    /**
     * Read from the "isCanEdit" extra, with false as the default; it chooses between loading
     * details and building the default slots.
     */
    private var isEdit = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_gift_creat)
        toolbarStyle(0, "创建新客礼包")
        isEdit = intent.getBooleanExtra("isCanEdit", false)
        initListener()
        initData()
    }

    /**
     * The presenter is attached and the adapter built before the slots are added; the four maps
     * are cleared so the slots start empty.
     */
    private fun initData() {
        findViewById<EditText>(R.id.new_gif_price).addTextChangedListener(
            DecimalInputTextWatcher(
                findViewById(R.id.new_gif_price),
                7,
                2
            )
        )
        mNewGiftPresenter.attachView(this)
        val item_recycler = findViewById<RecyclerView>(R.id.item_recycler)
        item_recycler.visibility = View.GONE
        initDatapter()
        imgUrlArrayMap1.clear()
        imgUrlArrayMap2.clear()
        photoViewMap1.clear()
        photoViewMap2.clear()
        // In edit mode no slots are built here; otherwise grid_detail gets six slots, five preset
        // ones and an empty last one, and grid_start gets one preset slot.
        if (isEdit) {
            mNewGiftPresenter.getNewGiftEditDetail("https://api.example/api/miniapp/applyinfo") {
            }
        } else {
            //添加初始化的view
            for (i in 0..5) {
                // Only the last iteration (i == 5) adds an empty slot and puts nothing in
                // imgUrlArrayMap1, so that map ends up with five entries while photoViewMap1 has
                // six.
                if (i == 5) {
                    val imageUrlKey = "001"+UUID.randomUUID().toString()
                    photoViewMap1.put(
                        imageUrlKey,
                        addPhotoView(findViewById<VelveVoGridLayout>(R.id.grid_detail),imageUrlKey)
                    )
                } else {
                    val imageUrlKey = "001"+UUID.randomUUID().toString()
                    photoViewMap1.put(
                        imageUrlKey,
                        addPhotoView(findViewById<VelveVoGridLayout>(R.id.grid_detail), imageUrlKey,imagUrl)
                    )
                    imgUrlArrayMap1[imageUrlKey] = imagUrl

                }
            }
            // The "002" prefix sends this slot's lookups and uploads to photoViewMap2 and
            // imgUrlArrayMap2.
            val imageUrlKey = "002"+UUID.randomUUID().toString()
            photoViewMap2.put(
                imageUrlKey,
                addPhotoView(findViewById<VelveVoGridLayout>(R.id.grid_start),imageUrlKey,imagUrl)
            )
            imgUrlArrayMap2[imageUrlKey] = imagUrl

        }
    }

    /**
     * Binds each selected product's imageUrl into a horizontal, non-overscrolling list; t!! means
     * the adapter must never bind a null bean.
     */
    private fun initDatapter() {
        linearAdapter = object :
            CommonAdapter<NewGiftSelectProductBean>(
                this, R.layout.recycler_item_image1, PUBLIC_IMAGE_LOADER, list
            ) {
            override fun convert(holder: ViewHolder?, t: NewGiftSelectProductBean?, position: Int) {
                holder?.initImageData(R.id.image, t!!.imageUrl)
                holder?.setItemOnClickListener(View.OnClickListener {

                })
            }
        }
        findViewById<RecyclerView>(R.id.item_recycler)
            ?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.item_recycler)?.overScrollMode = View.OVER_SCROLL_NEVER
        findViewById<RecyclerView>(R.id.item_recycler)?.adapter = linearAdapter
    }

    private fun initListener() {
        // Both product entries pass the current selection and use request code 1, so their results
        // are merged by the same branch of onActivityResult.
        findViewById<TextView>(R.id.new_gif_pro).setOnClickListener {
            val argument = Bundle()
            argument.putParcelableArrayList("select_pro_list", list)
            jumpNewPageForResult(
                this@NewGiftCreatActivity,
                NewGiftProSelectActivity::class.java,
                argument,
                1
            )
        }
        findViewById<TextView>(R.id.recycler_click).setOnClickListener {
            val argument = Bundle()
            argument.putParcelableArrayList("select_pro_list", list)
            jumpNewPageForResult(
                this@NewGiftCreatActivity,
                NewGiftProListActivity::class.java,
                argument,
                1
            )
        }

        // DateTimeStart
        findViewById<TextView>(R.id.gift_began).setOnClickListener {
            findViewById<EditText>(R.id.seckill_name).clearFocus() //粗暴的清焦点
            // The start and end texts are read once, when the dialog opens; the check in onClick
            // compares against these captured values.
            val activity = findViewById<TextView>(R.id.gift_began).text.toString()
            val fus = findViewById<TextView>(R.id.gift_end).text.toString()
            // The start picker cannot go below the current date and, when an end time is set, is
            // capped at that end time.
            createDateTimeWheelDialog(
                this,
                isMax = fus.length > 0,
                maxDate = if (fus.length > 0) fus else "",
                minDate = getCurrentDate(),
                date = if (activity.length == 0) getCurrentDate() else activity,
                clickListener = object : InputClickListener {
                    override fun onClick(value: String, dialog: Dialog) {
                        if (fus.length != 0) {
                            // The pick must be strictly before the end time; a value equal to the
                            // end makes before() false, so a toast is shown and the label keeps
                            // its old text.
                            if (!parseDate(
                                    value,
                                    "yyyy/MM/dd HH:mm:ss"
                                ).before(
                                    parseDate(
                                        fus,
                                        "yyyy/MM/dd HH:mm:ss"
                                    )
                                )
                            ) {
                                showToast("开始时间不能晚于结束时间")
                                return
                            }
                        }
                        findViewById<TextView>(R.id.gift_began).text = value
                    }
                })
        }
        // DateTimeStop
        findViewById<TextView>(R.id.gift_end).setOnClickListener {
            findViewById<EditText>(R.id.seckill_name).clearFocus() //粗暴的清焦点
            val activity = findViewById<TextView>(R.id.gift_began).text.toString()
            val fus = findViewById<TextView>(R.id.gift_end).text.toString()
            // The end picker's minimum is the chosen start time, or the current date when no start
            // is set.
            createDateTimeWheelDialog(
                this,
                minDate = if (activity.length > 0) activity else getCurrentDate(),
                date = if (fus.length > 0) fus else getCurrentDate(),
                clickListener = object : InputClickListener {
                    override fun onClick(value: String, dialog: Dialog) {
                        //验证结束时间不能早于开始时间
                        if (activity.length != 0) {
                            // The start must be strictly before the picked end, so an end equal to
                            // the start is rejected with a toast.
                            if (!parseDate(
                                    activity,
                                    "yyyy/MM/dd HH:mm:ss"
                                ).before(parseDate(value, "yyyy/MM/dd HH:mm:ss"))
                            ) {
                                showToast("结束时间不能早于开始时间")
                                return
                            }
                        }
                        findViewById<TextView>(R.id.gift_end).text = value
                    }
                })
        }
    }

    /**
     * Inflates one image slot and appends it to the grid; uploadUrl is captured when the slot is
     * built, so later uploads do not change what the preview click opens.
     */
    private fun addPhotoView(grid:VelveVoGridLayout?,index:String,uploadUrl: String = ""): View {
        val view  = LayoutInflater.from(this).inflate(R.layout.layout_upload_gift_image_item,null)
        val upload_photo = view.findViewById<ImageView>(R.id.upload_photo)
        val photo_edit = view.findViewById<ImageView>(R.id.photo_edit)
        // Only a slot created with a URL shows the image and its edit button; an empty slot starts
        // with the edit button in its layout default state.
        if (uploadUrl.isNotEmpty()) {
            PUBLIC_IMAGE_LOADER.showImage(this, upload_photo, uploadUrl)
            photo_edit.visibility = View.VISIBLE
        }
        upload_photo.setOnClickListener {
            if (!isUploadLing) {
                // An empty "001" slot previews every URL in imgUrlArrayMap1 at once; an empty
                // "002" slot calls the web preview with the empty URL.
                if (uploadUrl.isNotEmpty()) gotoWebviewStretchActivity(this, uploadUrl) else {
                    if (index.startsWith("001")){
                        // 详情图片地址以 "++" 拼接后传给预览页
                        var s = ""
                        // Joins the values with "++" between them and none after the last, e.g.
                        // values a, b, c give "a++b++c".
                        for ((index, str) in imgUrlArrayMap1.values.withIndex()) {
                            s = if (index != imgUrlArrayMap1.values.size - 1) {
                                "$s$str++"
                            } else {
                                s + str
                            }
                        }
                        gotoNewGiftImageActivity(this, s)
                    }else{
                        gotoWebviewStretchActivity(this, uploadUrl)
                    }
                }
            } else {
                showToast("图片上传中，请稍等！")
            }
        }
        photo_edit.setOnClickListener {
            if (!isUploadLing) {
                // The key is saved before the chooser opens, because the result returns later
                // through onActivityResult and needs it to find the slot.
                uploadFlag = index
                showPhotoDialog()
            } else {
                showToast("图片上传中，请稍等！")
            }
        }
        val image_detail_tv = findViewById<TextView>(R.id.image_detail_tv)
        LogUtil_d("","=====image_detail_tv.width:"+image_detail_tv.width)
        // Slot width is the screen width minus 115dp converted to pixels; grid must not be null
        // here.
        grid!!.addCommonView(view,retScreenWidthPx() - dip2px(115f),1f)
        return view
    }

    private fun removeGridView(grid:VelveVoGridLayout?,view:View){
        grid!!.removeChileView(view)
    }

    /**
     * The camera and gallery paths each show a permission explanation dialog first, then run the
     * system permission request in checkCameraPermission or checkPhotoPermission.
     */
    private fun showPhotoDialog() {
        createCartDialog(
            this, "拍照", "从相册选择照片",
            View.OnClickListener { v ->
                checkPermissionDialog(this, Manifest.permission.CAMERA, "拍照上传照片，需要开启您的相机权限和存储权限。") {
                    checkCameraPermission()
                }
            }, View.OnClickListener { v ->
                checkPermissionDialog(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, "从相册选择照片，需要开启您的存储权限。") {
                    checkPhotoPermission()
                }
            })
    }

    fun checkPhotoPermission() {
        checkPermission(
            this,
            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
            object : PermissionCallback() {
                override fun onGranted() {
                    super.onGranted()
                    openPhoto(this@NewGiftCreatActivity)
                }

                override fun onDenied(result: Int) {
                    super.onDenied(result)
                    showToast("未授予图片权限")
                }
            })
    }

    fun checkCameraPermission() {
        checkPermission(
            this,
            arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE),
            object : PermissionCallback() {
                override fun onGranted() {
                    super.onGranted()
                    // Camera capture needs both camera and storage permission; the returned Uri is
                    // stored so CAMERA_REQUEST_CODE can read it later.
                    imageUri = openCamera(this@NewGiftCreatActivity)
                }

                override fun onDenied(result: Int) {
                    super.onDenied(result)
                    showToast("未授予图片权限")
                }
            })
    }

    private fun showImgAndUpload(imageUri: Uri?) {
        // Both !! assertions throw when the Uri or bitmap is null; onActivityResult catches the
        // exception.
        val bitmapForUri = getBitmapForUri(imageUri!!, this)!!
        showBitmapAndUpload(bitmapForUri, imageUri)
    }

    private fun showBitmapAndUpload(bitmapForUri: Bitmap?, imageUri: Uri?) {
        // The upload only starts if the bitmap passes checkBitmapSize with 1024 * 100 (102400) and
        // no other upload is running.
        if (bitmapForUri != null && checkBitmapSize(bitmapForUri, 1024 * 100) && !isUploadLing) {
            var path: Uri? = null
            // When isCheck is true, the bitmap is written to a new Uri with transferBitmapToUri
            // and uploaded from there; otherwise the original Uri is used.
            path = if (isCheck) {
                transferBitmapToUri(this, bitmapForUri)
            } else imageUri
            LogUtil_d("showBitmapAndUpload", "=========path:" + path!!.path)
            var uploadUrl = ""
            // These casts need the slot for uploadFlag to exist in the matching view map, because
            // getUploadView returns null when it does not.
            val upload_photo = getUploadView(1) as ImageView//大图片
            val group_photo = getUploadView(2) as Group//遮罩层
            val progressBar = getUploadView(3) as ProgressBar//进度圆
            val photo_edit = getUploadView(4) as ImageView//编辑按钮
            group_photo.visibility = View.VISIBLE
            upload_photo.isEnabled = false
            // The flag is raised before upload starts, so taps on any slot are refused until the
            // success or failure callback clears it.
            isUploadLing = true
            upLoadOssImage(
                path,
                this,
                "ossFsoUploadPath",
                object : ImgUploadCallback {
                    override fun onUploadSuccess(imageUrl: String) {
                        uploadUrl = imageUrl
                        uploadSuccess(progressBar, group_photo)
                        isUploadLing = false
                        upload_photo.isEnabled = true
                        photo_edit.visibility = View.VISIBLE
                        // Writes the returned URL into the URL map for the slot's grid, under
                        // uploadFlag.
                        saveUploadUrlAndAddView(uploadUrl)
                    }

                    override fun onProgressCallback(progress: Double) {
                        super.onProgressCallback(progress)
                        isUploadLing = true
                        uploadProgress(progressBar, progress.toInt())
                    }

                    // On failure the overlay is hidden and the slot re-enabled, but no URL is
                    // stored, so the map keeps its previous value for that key.
                    override fun onUploadFailed() {
                        uploadSuccess(progressBar, group_photo)
                        isUploadLing = false
                        upload_photo.isEnabled = true
                    }

                })
            // The bitmap is shown at once, before upload finishes; until onUploadSuccess sets
            // uploadUrl, the new click handler previews an empty URL.
            upload_photo.setImageBitmap(bitmapForUri)
            upload_photo.setOnClickListener {
                gotoWebviewStretchActivity(this, uploadUrl)
            }
        }
    }

    private fun saveUploadUrlAndAddView(uploadUrl: String) {
        // The prefix of uploadFlag picks the map: "001" goes to the detail map, and any other key
        // goes to the start map.
        when (uploadFlag.startsWith("001")) {
            true -> {
                imgUrlArrayMap1[uploadFlag] = uploadUrl
            }
            else -> {
                imgUrlArrayMap2[uploadFlag] = uploadUrl
            }
        }
    }

    /**
     * Adds a new empty slot with a fresh key, using the same prefix and grid as the given flag;
     * any exception is printed instead of thrown.
     */
    private fun addDefaultView(uploadFlag: String) {
        try {
            val uuid = UUID.randomUUID().toString()
            val finalString: String = if (uploadFlag.startsWith("001")) "001$uuid" else "002$uuid"
            val layout =
                if (uploadFlag.startsWith("001")) findViewById<VelveVoGridLayout>(R.id.grid_detail) else findViewById<VelveVoGridLayout>(
                    R.id.grid_start
                )
            if ((uploadFlag.startsWith("001"))) photoViewMap1[finalString] =
                addPhotoView(layout,finalString) else photoViewMap2[finalString] =
                addPhotoView(layout,finalString)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The status selects which child of the slot to return: 1 is the image, 2 the overlay group, 3
     * the progress bar and 4 the edit button.
     */
    private fun getUploadView(status: Int): View? {
        val getResultUUID = when (uploadFlag.startsWith("001")) {
            true -> {
                (photoViewMap1[uploadFlag] ?: null)
            }
            else -> {
                when (status) {
                    1 -> {
                        (photoViewMap2[uploadFlag]
                            ?: null)
                    }
                    2 -> {
                        (photoViewMap2[uploadFlag]
                            ?: null)
                    }
                    3 -> {
                        (photoViewMap2[uploadFlag]
                            ?: null)
                    }
                    4 -> {
                        (photoViewMap2[uploadFlag]
                            ?: null)
                    }
                    else -> {
                        (photoViewMap2[uploadFlag]
                            ?: null)
                    }
                }
            }
        }
        // Returns null when the slot key is not in the map or the status is outside 1 to 4.
        getResultUUID?.let {
            when (status) {
                1 -> {
                    return getResultUUID.findViewById(R.id.upload_photo)
                }
                2 -> {
                    return getResultUUID.findViewById(com.erp.qiyu.saas.R.id.group_photo)
                }
                3 -> {
                    return getResultUUID.findViewById(com.velvevo.oss.R.id.progressBar)
                }
                4 -> {
                    return getResultUUID.findViewById(R.id.photo_edit)
                }
                else -> null;
            }
        }
        return null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        try {
            if (data != null) {
                // Request code 1 is the product selection; the returned list must be present,
                // because the !! on it throws and the outer catch only prints the error.
                if (requestCode == 1) {
                    val selectList: ArrayList<NewGiftSelectProductBean> =
                        data.getParcelableArrayListExtra<NewGiftSelectProductBean>("select_pro_list")!!
                    LogUtil_d("onActivityResult", "=======onActivityResult:selectList$selectList")
                    var clients: MutableList<NewGiftSelectProductBean> =
                        ArrayList()
                    val clients2: MutableList<NewGiftSelectProductBean> =
                        ArrayList()
                    clients2.addAll(selectList)
                    // Keeps existing bean objects for ids still selected, then appends the new
                    // ones; e.g. list [A, B] with selection [B, C] gives [B, C], with B kept as
                    // the old object.
                    for (selectItem in selectList) {
                        for (client in list) {
                            if (client.id == selectItem.id) {
                                clients.add(client)
                                clients2.remove(selectItem)
                            }
                        }
                    }
                    // 保留已选过的商品，再追加新选的商品
                    clients.addAll(clients2)
                    // The list is filled in place so the adapter, which holds the same reference,
                    // sees the change after notifyDataSetChanged.
                    list.clear()
                    list.addAll(clients)
                    // An empty selection hides both the product strip and the count label.
                    if (list.size > 0) {
                        findViewById<RecyclerView>(R.id.item_recycler).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.new_gif_pro_num).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.new_gif_pro_num).setText("（已选择" + list.size + "个商品）")
                    } else {
                        findViewById<RecyclerView>(R.id.item_recycler).visibility = View.GONE
                        findViewById<TextView>(R.id.new_gif_pro_num).visibility = View.GONE
                    }
                    linearAdapter.notifyDataSetChanged()
                }
            }
            // This dispatch runs even when data is null, because the camera result is read from
            // imageUri and not from the Intent.
            when (requestCode) {
                IMAGE_REQUEST_CODE -> if (null != data){
                        showImgAndUpload(data.data)
                    }
                CAMERA_REQUEST_CODE -> showImgAndUpload(imageUri)
            }
        } catch (e: Exception) {
            // Failures in either branch, such as a null bitmap or a missing slot, are printed here
            // so the screen stays open.
            e.printStackTrace()
        }
    }

    /**
     * Left empty, so this screen runs no periodic work.
     */
    override fun doTimeTask() {}

}
