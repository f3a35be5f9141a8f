/*
 * Shows a read-only share poster for one child activity, named by the "id" intent extra, and can
 * export it as an image. doTimeTask asks ChildPresenter for a base64 QR code and for the activity
 * detail. The detail callback fills the text fields, poster and background colour, and rebuilds
 * the product list and coupon map. checkIsShow reads that list and map to choose which description
 * view shows. The poster picker wired in initListener overwrites showUrl1 and bgColor and saves
 * them back. The share button asks for storage permission, then getShareImg draws scrollview2 into
 * a bitmap for createShareBitmap. A separate camera/gallery path uploads a photo, and isUploadLing
 * stops a second upload from starting while one runs.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.child

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.velvevo.business.erp.ChildPresenter
import com.velvevo.business.erp.CouponManagerBean
import com.velvevo.business.erp.DataView
import com.velvevo.business.erp.NewGiftBean
import com.velvevo.business.erp.NewGiftSelectProductBean
import com.velvevo.oss.ImgUploadCallback
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.PermissionCallback
import com.velvevo.pub.util.checkPermission
import com.velvevo.pub.util.showToast
import com.bumptech.glide.Glide
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.changeGiftImage1List
import com.erp.aiqin.aiqin.util.checkPermissionDialog
import com.erp.aiqin.aiqin.util.createShareBitmap
import com.erp.aiqin.aiqin.util.checkBitmapSize
import com.erp.aiqin.aiqin.util.getBitmapForUri
import com.erp.aiqin.aiqin.util.isCheck
import com.erp.aiqin.aiqin.util.openCamera
import com.erp.aiqin.aiqin.util.openPhoto
import com.erp.aiqin.aiqin.util.transferBitmapToUri
import com.erp.aiqin.aiqin.util.upLoadOssImage
import com.erp.aiqin.aiqin.util.createCartDialog
import com.erp.aiqin.aiqin.util.formatPoint
import com.erp.aiqin.aiqin.util.makeRoundCorner
import com.erp.aiqin.aiqin.util.uploadProgress
import com.erp.aiqin.aiqin.util.uploadSuccess
import kotlinx.android.synthetic.main.activity_child_share_detail.*

import java.util.Base64

/**
 * 小程序-孩子端-分享
 */
class ChildShareActivity : BaseActivity(), DataView {
    private var isEdit = false
    /**
     * It is attached in onCreate before doTimeTask issues any request, so every callback below can
     * reach this view.
     */
    var mChildPresenter = ChildPresenter()
    /**
     * Gift products rebuilt from the detail response; addProductView draws them and checkIsShow
     * only tests whether the list is empty.
     */
    private var list: ArrayList<NewGiftSelectProductBean> = ArrayList()
    private var realList: ArrayList<NewGiftBean> = ArrayList()
    /**
     * Keyed by couponId, so two coupons with the same id leave one entry; only its size is read
     * here, in checkIsShow.
     */
    private val selectedMap = LinkedHashMap<String, CouponManagerBean>() //已选择优惠券集合
    /**
     * Read once in onCreate and sent with the QR, detail and poster-update requests.
     */
    private var id = ""
    private var useStatus = ""
    /**
     * Set from the detail's posterImg or from a picked poster, and sent back in saveShareImage
     * together with bgColor.
     */
    var showUrl1 = "" //选中的海报图片
    var showUrl2 = ""
    /**
     * Must be a string Color.parseColor accepts; empty means the default light-grey background is
     * used.
     */
    var bgColor = "" //背景色
    var registrationFee = "1"
    var fsoIds = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_child_share_detail)
        toolbarStyle(
            1,
            "海报分享",
            "分享",
            null,
            null,
            true,
            null,
            0,
            false,
            false
        )
        val toolbarText = findViewById<TextView>(R.id.toolbar_text)
        // Puts the share icon on the toolbar text view that doTimeTask turns into the share
        // button.
        toolbarText.setCompoundDrawablesWithIntrinsicBounds(
            resources.getDrawable(R.mipmap.gift_share),
            null,
            null,
            null
        )
        mChildPresenter.attachView(this)
        // The starting intent must carry a string extra "id"; without it the !! throws and the
        // activity fails in onCreate.
        id = intent.getStringExtra("id")!!
        initListener()
    }

    override fun doTimeTask() {
        //分享
        findViewById<TextView>(R.id.toolbar_text).setOnClickListener {
            // Storage write permission is checked on every tap; only on grant is the poster
            // captured, and denial just shows a toast.
            checkPermission(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), object : PermissionCallback() {
                override fun onDenied(result: Int) {
                    super.onDenied(result)
                    showToast("未授予写权限")
                }

                override fun onGranted() {
                    super.onGranted()
                    getShareImg(null)

                }
            })
        }

        //获取二维码 base64
        mChildPresenter.getGIftShare("https://service.example/api/parentactivity/fcbapp/share", id) {
            // An empty reply leaves code_show unchanged, so the exported poster then carries no QR
            // image.
            if (it.isEmpty()) {
                return@getGIftShare
            }
            var bitmap: Bitmap? = null
            // java.util.Base64 exists only from API 26. Below that android.util.Base64 decodes
            // the string instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val bytes =
                    Base64.getDecoder().decode(it) //it为base64字符串
                // decodeByteArray returns null when the bytes are not an image, and the let below
                // then skips setting the view.
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
            } else {
                val bytes = android.util.Base64.decode(it, android.util.Base64.DEFAULT)
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
            }
            bitmap?.let {
                // The QR bitmap is shown with rounded corners; getShareImg makes code_show visible
                // only while it captures the poster.
                code_show.setImageBitmap(makeRoundCorner(it))
            }
        }


        mChildPresenter.getGiftProjectDetail("https://service.example/api/parentactivity/fcbapp/detail", id) {
            project_name1.text = it.name ?: ""
            //报名费用
            it.applyType
            // Only applyType "1" shows the price with a yuan sign; any other value, null included,
            // shows the free label.
            if (it.applyType == "1") {
                fee1.text = "￥" + it.price
            } else {
                fee1.text = "免费"
            }
            //活动时间
            get_start_date1.text = it.beginTime ?: ""
            get_end_date1.text = it.endTime ?: ""
            //限制人数
            project_join_num1.text = it.limitCount ?: ""
            //报名有效时间
            expire_date1.text = it.applyTime ?: ""
            //活动地点
            project_address1.text = it.address ?: ""
            //服务门店
            project_so_name.text = it.soName ?: ""
            //海报图片
            showUrl1 = it.posterImg ?: ""
            //背景色
            bgColor = it.posterBgColor ?: ""
            if (showUrl1.isNotEmpty()) {
                PUBLIC_IMAGE_LOADER.showImage(
                    this,
                    gift_project_image1,
                    showUrl1
                )
            }
            // A non-empty colour also switches the cards to a translucent white via
            // showBgView(true), so the colour shows through them.
            if (bgColor.isNotEmpty()) {
                gift_show_cl.setBackgroundColor(Color.parseColor(bgColor))
                showBgView(true)
            } else {
                gift_show_cl.setBackgroundColor(Color.parseColor("#F5F5F5"))
                showBgView(false)
            }

            //无活动说明、赠送商品和赠送优惠券时隐藏
            if (it.description.isNullOrEmpty() &&
                !(it.products != null && (it.products?.size ?: 0) > 0 &&
                        !it.giftProductType.isNullOrEmpty() && it.giftProductType == "1") &&
                !(it.coupons != null && (it.coupons?.size ?: 0) > 0 &&
                        !it.giftCouponType.isNullOrEmpty() && it.giftCouponType == "1")
            ) {
                // Reached when there is no description and neither products nor coupons qualify (a
                // non-empty list with type "1"). The whole block is hidden, checkIsShow still
                // runs, and the return skips the rebuild, so list and selectedMap keep whatever
                // they held before (empty on the first load).
                pro_coupon_cl.visibility = View.GONE
                checkIsShow()
                return@getGiftProjectDetail
            }
            //活动说明
            if (it.description.isNullOrEmpty()) {
                // Only the description section is hidden; the text is still assigned below, and
                // may be empty.
                project_description_cl.visibility = View.GONE
            }
            gif_description_show.text = it.description ?: ""
            //商品
            if (it.products != null && it.products?.size ?: 0 > 0) {
                if (!it.giftProductType.isNullOrEmpty() && it.giftProductType == "1") {
                    // The list is cleared and rebuilt only when products exist and giftProductType
                    // is "1"; otherwise it keeps its earlier contents, and the size check below
                    // decides visibility.
                    list.clear()
                    for (bean in it.products) {
                        val productId = bean.productId
                        val imgUrl = bean.imgUrl
                        val name = bean.name
                        val qty = bean.qty
                        list.add(
                            NewGiftSelectProductBean(productId = productId,
                                imageUrl = imgUrl,
                                name = name,
                                qty = qty
                            )
                        )
                    }
                }
            }

            // Each row comes from addProductView(bean), which is rebuilt from scratch every time.
            if (list.size > 0) {
                addProductView()
                project_product_cl.visibility = View.VISIBLE
            } else {
                project_product_cl.visibility = View.GONE
            }

            //优惠券
            if (it.coupons != null && it.coupons?.size ?: 0 > 0) {
                if (!it.giftCouponType.isNullOrEmpty() && it.giftCouponType == "1") {
                    selectedMap.clear()
                    for (bean in it.coupons) {
                        // Copies couponId and the fixed use period into the fields that
                        // addCouponsView and the map key read. For example, couponId "c1" becomes
                        // id "c1", and its useFixBegTime becomes begTime.
                        bean.id = bean.couponId
                        bean.begTime = bean.useFixBegTime
                        bean.endTime = bean.useFixEndTime
                        selectedMap[bean.id] = bean
                    }
                    project_coupon_cl.visibility = View.VISIBLE
                    // The full coupons list is rendered, so two coupons sharing an id both get
                    // rows even though the map keeps only one.
                    addCouponView(it.coupons)
                } else {
                    project_coupon_cl.visibility = View.GONE
                }
            } else {
                project_coupon_cl.visibility = View.GONE
            }

            // Runs after both lists are settled so the description toggle matches what is shown.
            checkIsShow()
        }


    }

    private fun initListener() {
        //海报图片
        showBgView(false)
        gift_project_image_change1.setOnClickListener {
            // Fetches the poster choices (type "4"); an empty page opens no picker.
            mChildPresenter.getGiftImageList("https://service.example/api/marketactivity/fcbapp/img/list", "4") { pageBean ->
                if (pageBean.datas.size > 0) {
                    changeGiftImage1List(this, pageBean.datas!!.toMutableList()) {
                        try {
                            // An unparsable bgColor makes Color.parseColor throw, and the catch
                            // then ends the block, so saveShareImage is not called for that pick.
                            showUrl1 = it.url
                            bgColor = it.bgColor ?: ""
                            PUBLIC_IMAGE_LOADER.showImage(
                                this,
                                gift_project_image1,
                                showUrl1
                            )
                            if (bgColor.isNotEmpty()) {
                                gift_show_cl.setBackgroundColor(Color.parseColor(bgColor))
                            }
                            // Saves the chosen poster and colour for this id; the reply is
                            // ignored.
                            mChildPresenter.saveShareImage(
                                "https://service.example/api/parentactivity/fcbapp/poster/update",
                                id,
                                showUrl1, bgColor
                            ) {}
                        } catch (e: Exception) {
                        }
                    }
                }
            }
        }

    }

    private fun checkIsShow() {
        // Picks play_desctiption_show2 when at least one product or coupon exists and
        // play_desctiption_show1 otherwise, so exactly one of the two is visible.
        if (selectedMap.values.size > 0 || list.size > 0) {
            play_desctiption_show1.visibility = View.GONE
            play_desctiption_show2.visibility = View.VISIBLE
        } else {
            play_desctiption_show1.visibility = View.VISIBLE
            play_desctiption_show2.visibility = View.GONE
        }
    }

    //如果有背景色 显示白色透明
    private fun showBgView(isShowBg: Boolean) {
        // The translucent shape keeps the cards readable over a coloured background, while the
        // opaque one is used on the default grey.
        if (isShowBg) {
            title_cl.setBackgroundResource(R.drawable.shape_corner4_solid_77ffffff)
            project_option_cl.setBackgroundResource(R.drawable.shape_corner4_solid_77ffffff)
            pro_coupon_cl.setBackgroundResource(R.drawable.shape_corner4_solid_77ffffff)
            play_desctiption_show_cl.setBackgroundResource(R.drawable.shape_corner4_solid_77ffffff)
        } else {
            title_cl.setBackgroundResource(R.drawable.shape_corner4_solid_ffffff)
            project_option_cl.setBackgroundResource(R.drawable.shape_corner4_solid_ffffff)
            pro_coupon_cl.setBackgroundResource(R.drawable.shape_corner4_solid_ffffff)
            play_desctiption_show_cl.setBackgroundResource(R.drawable.shape_corner4_solid_ffffff)
        }
    }

    //绑定商品
    private fun addProductView() {
        // Clearing first keeps a repeated detail load from stacking duplicate rows.
        product_container1.removeAllViews()
        for (bean in list) {
            product_container1.addView(addProductView(bean))
        }
    }

    //商品条目
    private fun addProductView(product: NewGiftSelectProductBean): View {
        val view =
            LayoutInflater.from(this).inflate(
                R.layout.recycler_item_gift_creat_pro_select
                , null
            )
        val product_name = view.findViewById<TextView>(com.erp.qiyu.saas.R.id.pro_name)
        val pro_num = view.findViewById<TextView>(R.id.gift_pro_num)
        val pro_num1 = view.findViewById<TextView>(R.id.gift_pro_num1)
        val image_pro = view.findViewById<ImageView>(com.erp.qiyu.saas.R.id.pro_image)
        val image_delete = view.findViewById<ImageView>(R.id.gift_pro_delet)
        product_name.text = product.name
        pro_num.text = "x" + product.qty
        pro_num1.text = "x" + product.qty

        PUBLIC_IMAGE_LOADER!!.showImage(this, image_pro, product.imageUrl)
        // In this read-only preview the delete icon and the first quantity label are hidden, and
        // the quantity shows through gift_pro_num1.
        image_delete.visibility = View.INVISIBLE
        pro_num.visibility = View.INVISIBLE
        pro_num1.visibility = View.VISIBLE
        return view
    }

    //绑定优惠券
    private fun addCouponView(coupons: ArrayList<CouponManagerBean>) {
        coupon_container1.removeAllViews()
        for (bean in coupons) {
            coupon_container1.addView(addCouponsView(bean))
        }
    }

    //优惠券条目
    private fun addCouponsView(coupon: CouponManagerBean): View {
        val view =
            LayoutInflater.from(this).inflate(
                R.layout.recycler_item_gift_creat_coupon_select
                , null
            )
        val coupon_price = view.findViewById<TextView>(R.id.coupon_price1)
        val coupon_price_des = view.findViewById<TextView>(R.id.coupon_description)
        val coupon_title = view.findViewById<TextView>(R.id.coupon_title)
        val coupon_time = view.findViewById<TextView>(R.id.coupon_time)
        val coupon_num = view.findViewById<TextView>(R.id.gift_coupon_num)
        val coupon_num1 = view.findViewById<TextView>(R.id.gift_coupon_num1)
        val coupon_delete = view.findViewById<ImageView>(R.id.gift_coupon_delet)
        val coupon_bg = view.findViewById<ImageView>(R.id.coupon_bg)

        // Shows the spend threshold, e.g. useMaxValue 99 gives "满99元使用".
        coupon_price_des.text = "满" + coupon.useMaxValue + "元使用"
        coupon_title.text = coupon.title

        var begTime = coupon.begTime
        var endTime = coupon.endTime
        // Keeps only the text before the first space, dropping a time of day; a value with no
        // space passes through unchanged. A null value prints as "null" in the range text because
        // of the string template.
        begTime = if (!begTime.isNullOrEmpty() && begTime!!.contains(" ")) {
            val startTime =
                begTime.split(" ")//10-21 15:26   去除 " 15:26 "
            startTime[0]
        } else {
            begTime
        }
        endTime = if (!endTime.isNullOrEmpty() && endTime!!.contains(" ")) {
            val startTime =
                endTime.split(" ")//10-21 15:26   去除 " 15:26 "
            startTime[0]
        } else {
            endTime
        }
        coupon_num.text = "x" + coupon.qty
        coupon_num1.text = "x" + coupon.qty
        coupon_time.text = "$begTime" + "至" + "$endTime"
        //1-折扣券 2-面额券
        if (coupon.couponType == "2") {
            formatPoint(coupon_price, coupon.faceValue.toString(), true)
        } else {
            formatPoint(
                coupon_price, coupon.faceValue.toString() + "折"
            )
            coupon_bg.setImageResource(R.mipmap.gift_fragment_manager_coupon1)
        }
        // As with products, the delete icon and first quantity label are hidden for the preview.
        coupon_delete.visibility = View.INVISIBLE
        coupon_num.visibility = View.INVISIBLE
        coupon_num1.visibility = View.VISIBLE

        return view
    }

    private fun showPhotoDialog() {
        // Offers camera or gallery; each choice first shows an explanation dialog through
        // checkPermissionDialog and only then makes the system permission request.
        createCartDialog(
            this,
            "拍照",
            "从相册选择照片",
            {
                //拍照
                checkPermissionDialog(
                    this, Manifest.permission.CAMERA,
                    "拍照上传照片，需要开启您的相机权限和存储权限。"
                ) {
                    checkCameraPermission()
                }
            },
            {
                //相册
                checkPermissionDialog(
                    this, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    "从相册选择照片，需要开启您的存储权限。"
                ) {
                    checkPhotoPermission(this)
                }
            })
    }

    /**权限*/
    fun checkPhotoPermission(activity: Activity) {
        // Opens the gallery only after storage write permission is granted.
        checkPermission(
            activity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
            object : PermissionCallback() {
                override fun onGranted() {
                    super.onGranted()
                    openPhoto(activity)
                }

                override fun onDenied(result: Int) {
                    super.onDenied(result)
                    showToast("未授予图片权限")
                }
            })
    }

    /**拍照*/
    fun checkCameraPermission() {
        // The camera needs both camera and storage permission; the Uri from openCamera is kept in
        // imageUri for when the photo comes back.
        checkPermission(
            this, arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ), object : PermissionCallback() {
                override fun onGranted() {
                    super.onGranted()
                    LogUtil_d("showBitmapAndUpload", "==========openCamera:")
                    imageUri = openCamera(this@ChildShareActivity)
                }

                override fun onDenied(result: Int) {
                    super.onDenied(result)
                    showToast("未授予图片权限")
                }
            })
    }


    /**显示图片与上传*/
    private fun showImgAndUpload(imageUri: Uri?) {
        // The Uri must be non-null, or the !! throws before any decoding.
        val bitmap: Bitmap? = getBitmapForUri(imageUri!!, this)
        showBitmapAndUpload(bitmap, imageUri)
    }

    /**
     * The camera output Uri kept between checkCameraPermission and the photo result.
     */
    private var imageUri: Uri? = null
    /**
     * Holds the uploaded file's URL; it is set only by a successful upload.
     */
    private var uploadUrl = ""//上传路径

    private fun showBitmapAndUpload(bitmap: Bitmap?, imageUri: Uri?) {
        LogUtil_d("showBitmapAndUpload", "==========getIsCheck():$isCheck")
        bitmap?.let {
            // checkBitmapSize gets a limit of 100 * 1024 = 102400; nothing is uploaded unless it
            // returns true.
            val compressSuccess = checkBitmapSize(bitmap, 100 * 1024)
            // isUploadLing blocks a second upload while one is running; it is cleared only in
            // onUploadSuccess.
            if (compressSuccess && !isUploadLing) {
                // isCheck picks a compressed copy written by transferBitmapToUri; otherwise the
                // original Uri is uploaded.
                val saveUri: Uri? = if (isCheck) {//是否需要压缩
                    transferBitmapToUri(this, bitmap)
                } else {//不需要
                    imageUri
                }
                group_photo.visibility = View.VISIBLE
                isUploadLing = true
                upLoadOssImage(saveUri!!, this, "ossFsoUploadPath", object : ImgUploadCallback {
                    override fun onUploadSuccess(imageUrl: String) {
                        uploadUrl = imageUrl
                        uploadSuccess(progressBar, group_photo)
                        isUploadLing = false
                    }

                    override fun onProgressCallback(progress: Double) {
                        super.onProgressCallback(progress)
                        isUploadLing = true
                        uploadProgress(progressBar, progress.toInt())
                    }

                })
                // Clearing Glide's request first keeps a pending poster load from overwriting the
                // local bitmap set next.
                Glide.with(this)
                    .clear(gift_project_image1);
                gift_project_image1.setImageBitmap(bitmap)
            }
        }
    }

    /**
     * Set when an upload starts and on every progress callback, and cleared on success.
     */
    private var isUploadLing = false//是否正在上传


    fun getShareImg(shotBitmap: Bitmap?) {
        // Shows the QR code and hides the change-poster button so the capture includes the code
        // but not the button; both are switched back after drawing.
        code_show.visibility = View.VISIBLE
        gift_project_image_change1.visibility = View.GONE
        scrollview2.isDrawingCacheEnabled = true
        scrollview2.buildDrawingCache()
        // h sums the heights of the scroll view's children, giving the full content height rather
        // than just the visible viewport.
        var h = 0
        LogUtil_d("getShareImg", "=========scrollview2.childCount:${scrollview2.childCount}")
        for (i in 0 until scrollview2.childCount) {
            h += scrollview2.getChildAt(i).height
            LogUtil_d("getShareImg", "=========h:$h")
        }
        LogUtil_d("getShareImg", "=========h:$h")
        // Posting after 10 ms lets the visibility changes above take effect in layout before the
        // view is drawn.
        Handler().postDelayed({
            try {
                scrollview2.drawingCache
                //h为完整scrollView全部高度
                if (h > 17000) {//处理特别长的文案
                    h = 17000
                }
                val bitmap = Bitmap.createBitmap(
                    scrollview2.width,
                    h,
                    Bitmap.Config.ARGB_8888
                )
                val canvas = Canvas(bitmap)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    // Measures and lays out at the view's current size and position, so draw then
                    // paints the whole scroll content onto the tall canvas.
                    scrollview2.measure(View.MeasureSpec.makeMeasureSpec(scrollview2.width, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(scrollview2.height, View.MeasureSpec.EXACTLY))
                    scrollview2.layout(scrollview2.x.toInt(), scrollview2.y.toInt(), scrollview2.x.toInt() + scrollview2.measuredWidth, scrollview2.y.toInt() + scrollview2.measuredHeight)
                } else {
                    scrollview2.measure(View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
                    scrollview2.layout(0, 0, scrollview2.measuredWidth,
                        scrollview2.measuredHeight)
                }
                scrollview2.draw(canvas)
                // createShareBitmap receives the finished poster bitmap, and the drawing cache is
                // released after it returns.
                createShareBitmap(this, bitmap)
                scrollview2.destroyDrawingCache()
                code_show.visibility = View.GONE
                gift_project_image_change1.visibility = View.VISIBLE
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }, 10)

    }

}
