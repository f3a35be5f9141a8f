/*
 * Shows one gift project and lets the user share or copy it. When doTimeTask runs, it loads the
 * project by the id from the intent and fills the header fields and images. It stores the gifts in
 * selectedMap and builds one inflated view per gift, each with a product grid and a coupon list.
 * The share action asks for write permission, fetches a Base64 QR image, and draws scrollview2
 * into a bitmap for createShareBitmap. The confirm action sets fsoIds, either from the store
 * picker's result or from the saved store id, and then calls copyProject.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.newGiftManager

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.media.Image
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.collection.ArrayMap
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.LineLinearLayoutDecoration
import com.velvevo.business.erp.CouponManagerBean
import com.velvevo.business.erp.DataView
import com.velvevo.business.erp.GiftProductBean
import com.velvevo.business.erp.NewGiftBean
import com.velvevo.business.erp.NewGiftPresenter
import com.velvevo.business.erp.NewGiftSelectProductBean
import com.velvevo.image.recalculateWidthAndHeight
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.PermissionCallback
import com.velvevo.pub.util.checkPermission
import com.velvevo.pub.util.getSharedPreBoolean
import com.velvevo.pub.util.getSharedPreInt
import com.velvevo.pub.util.getSharedPreString
import com.velvevo.pub.util.isDoubleClick
import com.velvevo.pub.util.jumpNewPageForResult
import com.velvevo.pub.util.notifyReceivers
import com.velvevo.pub.util.retScreenWidthPx
import com.velvevo.pub.util.dip2px
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.mine.minapp.coupon.CouponCopyStoreActivity
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.base.giftSelectList
import com.erp.aiqin.aiqin.base.isShadeAllPrice
import com.erp.aiqin.aiqin.util.DefaultTextWatcher
import com.erp.aiqin.aiqin.util.combineBitmap
import com.erp.aiqin.aiqin.util.createHtmlDialog
import com.erp.aiqin.aiqin.util.createShareBitmap
import com.erp.aiqin.aiqin.util.formatPoint
import com.erp.aiqin.aiqin.util.makeRoundCorner
import kotlinx.android.synthetic.main.activity_gift_project_detail.*
import java.util.Base64

/**
 * Acts as the presenter's DataView and keeps id_2, selectedMap and fsoIds as state shared by the
 * load, share and copy flows.
 */
class GiftProjectDetailActivity : BaseActivity(), DataView {


    var mNewGiftPresenter = NewGiftPresenter()
    private var list = java.util.ArrayList<NewGiftSelectProductBean>()
    /**
     * Gifts keyed by giftId; a repeated giftId overwrites the earlier entry, so each gift appears
     * once.
     */
    private val selectedMap = ArrayMap<String, NewGiftBean>()
    /**
     * Project id taken from the launching intent and sent with the detail, share and copy
     * requests.
     */
    private var id_2 = ""
    var showUrl1 = ""
    var showUrl2 = ""
    var bgColor = ""
    /**
     * Store ids that the copy request targets, set just before each copyProject call.
     */
    var fsoIds = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gift_project_detail)
        toolbarStyle(
            1, "活动详情", "分享"
        )


        initView()
        initListener()


        // The image view is hidden up front; nothing else in this class shows it again.
        imageview_show.visibility = View.GONE
    }


    /**
     * 初始化view
     */
    private fun initView() {
        mNewGiftPresenter.attachView(this as DataView)
        // The "id" extra must be present, because the !! throws when the activity is started
        // without it.
        id_2 = intent.getStringExtra("id")!!
        toolbar_text.setCompoundDrawablesWithIntrinsicBounds(
            this.resources.getDrawable(R.mipmap.gift_share),
            null,
            null,
            null
        )
        // Empties the shared giftSelectList so selections left from another screen do not carry
        // over into this one.
        giftSelectList.clear()
    }

    private fun initListener() {
        // The empty branch leaves confirm visible only when isSelling and isSOAdmin are both true
        // and isShadeAllPrice is false; in every other case the copy button is hidden.
        if (getSharedPreBoolean("isSelling", false) && getSharedPreBoolean("isSOAdmin", false) && !isShadeAllPrice) {
        } else {
            confirm.visibility = View.GONE
        }
        confirm.setOnClickListener {
            // With more than one store (for example sp_store_num 3), the user picks target stores
            // and the result comes back through onActivityResult. With 1, or with the default -1,
            // the copy goes straight to the saved store id.
            if (getSharedPreInt("sp_store_num", -1) > 1) {
                var bundle = Bundle()
                bundle.putBoolean("isOffset", true)
                jumpNewPageForResult(this, CouponCopyStoreActivity::class.java, bundle)
            } else {
                fsoIds = getSharedPreString("sp_store_id", "")
                copyProject()
            }
        }
        // Sharing needs storage write permission because the rendered bitmap is handed to
        // createShareBitmap; if permission is denied, the user only gets a toast.
        toolbar_text.setOnClickListener {
            checkPermission(
                activity = this,
                permissionNames = arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ),
                callback = object : PermissionCallback() {
                    override fun onGranted() {
                        super.onGranted()
                            getShareImg(null)
                    }

                    override fun onDenied(result: Int) {
                        super.onDenied(result)
                        showToast("未授予写权限")
                    }
                }
            )

        }
    }

    /**
     * Request code passed with the screen-capture consent intent.
     */
    val EVENT_SCREENSHOT: Int = 22
    private var mediaProjectionManager: MediaProjectionManager? = null
    private var mediaProjection: MediaProjection? = null
    private var image: Image? = null

    /**
     * On API 21 and above, this only launches the system screen-capture consent screen. Below 21,
     * it falls back to rendering the page through getShareImg(null).
     */
    fun takeScreenShot() {
        if (Build.VERSION.SDK_INT >= 21) {
            mediaProjectionManager = application.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager?
            startActivityForResult(mediaProjectionManager!!.createScreenCaptureIntent(), EVENT_SCREENSHOT)
        } else {
            getShareImg(null)
        }
    }

    /**
     * When shotBitmap is given, the QR code is merged onto it and shared directly. Otherwise the
     * QR is shown in code_show and scrollview2 is rendered into a new bitmap.
     */
    fun getShareImg(shotBitmap: Bitmap?) {
        // Hides the second image during the request; the failure, empty-payload and finally paths
        // all make it visible again.
        gift_project_show_image2_cl.visibility = View.GONE

        mNewGiftPresenter.getGIftShare(
            "https://erp.example/api/marketactivity/fcbapp/share", id_2,
            success = {
                if (it.isEmpty()){
                    // An empty payload means there is no QR to add, so the image is restored and
                    // nothing is shared.
                    gift_project_show_image2_cl.visibility = View.VISIBLE
                    return@getGIftShare
                }

                code_show.visibility = View.VISIBLE

                var bitmap : Bitmap?= null
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // On API 26 and above, the basic java.util decoder is used; it throws
                    // IllegalArgumentException on characters outside the Base64 alphabet. Older
                    // devices use android.util.Base64 with DEFAULT flags.
                    var byteArray: ByteArray = Base64.getDecoder().decode(it)
                    bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size)
                } else {
                    var byteArray: ByteArray = android.util.Base64.decode(it, android.util.Base64.DEFAULT)
                    bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size)
                }
                if (bitmap != null) {
                    // decodeByteArray returns null for bytes that are not an image, so code_show
                    // is only filled when decoding succeeds.
                    code_show.setImageBitmap(bitmap!!.makeRoundCorner())
                }

                //二维码
                Log.e("giftShare", "====shotBitmap:"+shotBitmap)
                var destBitmap = shotBitmap
                if (destBitmap != null) {
                    if (bitmap != null) {
                        // Merges the QR onto the supplied screenshot only when the QR decoded;
                        // otherwise the screenshot is shared without it.
                        destBitmap = combineBitmap(destBitmap ,bitmap)
                    }
                    createShareBitmap(this, destBitmap!!)
                    return@getGIftShare
                }
                scrollview2.isDrawingCacheEnabled = true
                scrollview2.buildDrawingCache()

                LogUtil_d("getShareImg", "=========scrollview2.childCount:"+scrollview2.childCount)
                var h = 0
                for(i in 0..(scrollview2.childCount-1)){
                    // Sums the child heights to get the full content height rather than the
                    // visible viewport. With a single child 2400px tall, h is 2400.
                    h += scrollview2.getChildAt(i).height
                    LogUtil_d("getShareImg", "=========h:"+h)
                }
                LogUtil_d("getShareImg", "=========h:"+h)
                Handler().postDelayed({
                    try {

                        val drawingCache = scrollview2.drawingCache
                        // 截图高度最多 17000 像素
                        var height = (if (h <=17000)h else 17000)
                        val bitmap = Bitmap.createBitmap(scrollview2.width, height, Bitmap.Config.ARGB_8888)

                        val canvas = Canvas(bitmap)
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            // Re-measures with the view's current width and height as exact sizes
                            // and lays it out at its current position before drawing it onto the
                            // canvas.
                            scrollview2.measure(
                                    View.MeasureSpec.makeMeasureSpec(scrollview2.width, View.MeasureSpec.EXACTLY),
                                    View.MeasureSpec.makeMeasureSpec(scrollview2.height, View.MeasureSpec.EXACTLY)
                            )
                            scrollview2.layout(scrollview2.x.toInt(), scrollview2.y.toInt(), scrollview2.x.toInt() + scrollview2.measuredWidth, scrollview2.y.toInt() + scrollview2.measuredHeight)
                        } else {
                            scrollview2.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
                            scrollview2.layout(0, 0, scrollview2.measuredWidth, scrollview2.measuredHeight)
                        }
                        scrollview2.draw(canvas)
                        createShareBitmap(this, bitmap)
                        scrollview2.destroyDrawingCache()
                        gift_project_show_image2_cl.visibility = View.VISIBLE
                        // Hides the QR again after capture, so it appears in the shared image but
                        // not on screen.
                        code_show.visibility = View.GONE

                    } catch (e: Exception) {
                        // Any failure while rendering is only printed; the finally block still
                        // restores the second image.
                        e.printStackTrace()
                    } finally {
                        gift_project_show_image2_cl.visibility = View.VISIBLE
                    }
                },10)

            },failure = {
                gift_project_show_image2_cl.visibility = View.VISIBLE
            }
        )
    }

    /**
     * Loads the project detail and fills the screen; gift views are rebuilt only when the response
     * has at least one gift.
     */
    override fun doTimeTask() {
        mNewGiftPresenter.getGiftProjectDetail(
            "https://erp.example/api/marketactivity/fcbapp/detail", id_2,
            success = {
                project_name1.text = it.name
                get_start_date1.text = it.beginTime ?: ""
                get_end_date1.text = it.endTime ?: ""
                gif_description_show.text = it.description
                project_limit_num.text = it.limitCount
                showUrl1 = it.topImg
                showUrl2 = it.homeImg
                bgColor = it.bgColor
                if (!showUrl1.isNullOrEmpty()) {
                    PUBLIC_IMAGE_LOADER.showImage(this, gift_project_show_image1, showUrl1)
                }
                if (!showUrl2.isNullOrEmpty()) {
                    // Sizes the home image to the screen width minus 20dp.
                    PUBLIC_IMAGE_LOADER.recalculateWidthAndHeight(this, gift_project_show_image2, showUrl2, width = retScreenWidthPx() - dip2px(20f))
                }
                if (!bgColor.isNullOrEmpty()) {
                    // Color.parseColor throws IllegalArgumentException for a string it cannot
                    // parse, such as a value without a leading '#'.
                    project_detail_cl.setBackgroundColor(Color.parseColor(bgColor))
                }
                if (it.gifts != null && it.gifts.size>0) {
                    selectedMap.clear()
                    for (i in it.gifts) {
                        // Copies giftId into id so that the map key, and later the giftViewMap
                        // key, is the gift id.
                        i.id = i.giftId
                        selectedMap.put(i.id, i)
                    }
                    addProject()
                }
            }
        )
    }

    /**
     * Clears the previous gift views and adds one per selectedMap entry. ArrayMap orders entries
     * by key hash, so the gift numbering follows that order.
     */
    private fun addProject() {
        giftViewMap.clear()
        show_container.removeAllViews()
        var i = 0
        selectedMap.values.forEach {
            // The pre-increment numbers gifts from 1, so three gifts are labelled 1, 2 and 3.
            val view = addProject(it, ++i)
            giftViewMap[it.id] = view
            show_container.addView(view)
        }

    }

    /**
     * Holds each gift's inflated view keyed by gift id, in the order the views were added.
     */
    val giftViewMap = LinkedHashMap<String, View>()
    var coupons = ArrayList<CouponManagerBean>()
    /**
     * Inflates one gift block. If scrollview2 is visible, a read-only layout showing prices is
     * used; otherwise an editable layout is used whose fields write back into giftInfo.
     */
    private fun addProject(giftInfo: NewGiftBean, i: Int): View {
        var layoutId = R.layout.recycler_item_gift_creat_project_select
        if (scrollview2.visibility == View.VISIBLE){
            layoutId = R.layout.recycler_item_gift_creat_project_select_show
        }
        val inflate = LayoutInflater.from(this).inflate(layoutId, null)
        val project_sort = inflate.findViewById<TextView>(R.id.project_sort)
        val project_name = inflate.findViewById<TextView>(com.erp.qiyu.saas.R.id.project_name)
        val gift_project_delet = inflate.findViewById<ImageView>(R.id.gift_project_delet)
        val project_edit = inflate.findViewById<TextView>(R.id.project_edit)
        val gift_amount_example_option = inflate.findViewById<ImageView>(R.id.gift_amount_example_option)
        val recycler = inflate.findViewById<RecyclerView>(com.erp.qiyu.saas.R.id.recycler)
        val coupon_container = inflate.findViewById<LinearLayout>(com.erp.qiyu.saas.R.id.coupon_container)
        val tv_gift_amount_example = inflate.findViewById<TextView>(R.id.gift_amount_example)

        if (scrollview2.visibility == View.VISIBLE){
            val tv_gift_amount = inflate.findViewById<TextView>(R.id.gift_amount)
            val gift_amount_example = inflate.findViewById<TextView>(R.id.gift_amount_example)
            // In read-only mode, the sale price goes into gift_amount and the list price into the
            // example line.
            formatPoint(tv_gift_amount, giftInfo.salePrice.toString(), true)
            gift_amount_example.text = "￥" + giftInfo.price
        }else{
            val gift_amount = inflate.findViewById<EditText>(R.id.gift_amount)
            val gift_pay_amount = inflate.findViewById<EditText>(R.id.gift_pay_amount)
            (gift_amount as EditText).addTextChangedListener(DefaultTextWatcher {
                tv_gift_amount_example.text = "$it"
                giftInfo.price = "$it"
            })
            (gift_pay_amount as EditText).addTextChangedListener(DefaultTextWatcher {
                giftInfo.salePrice = "$it"
            })
            gift_amount_example_option.setOnClickListener {
                // isDoubleClick ignores rapid repeat taps, so the explanation dialog is not opened
                // twice.
                if (isDoubleClick()) return@setOnClickListener
                createHtmlDialog(
                        context = this,
                        title = "温馨提示",
                        content = "礼包价值仅用于商城展示，样式如：",
                        drawableId = R.mipmap.gift_amount_option,
                        attach = "。\n注：礼包价值应大于支付金额。",
                        isShowCancel = false
                )
            }
        }


        // Builds the label from the 1-based index, for example "礼包2：" for the second gift.
        project_sort.text = "礼包" + "$i" + "："
        project_name.text = giftInfo.code + " " + giftInfo.name

        val strikePrice = tv_gift_amount_example.paint
        // Strikes through the example price so it reads as the original list price.
        strikePrice.flags = Paint.STRIKE_THRU_TEXT_FLAG
        val list4 = ArrayList<GiftProductBean>()
        if (giftInfo.products != null) {
            list4.addAll(giftInfo.products)
        }
        val adapter = object : CommonAdapter<GiftProductBean>(
            this,
            R.layout.recycler_item_gift_creat_pro_show,
            PUBLIC_IMAGE_LOADER,
            list4
        ) {
            // Each product cell shows its quantity as "x" plus qty, its image and its name. The
            // tax price is formatted in every cell but is visible only in read-only mode.
            override fun convert(holder: ViewHolder?, t: GiftProductBean?, position: Int) {
                holder!!.setText(R.id.gift_pro_num, "x" + t!!.qty)
                holder.initImageData(com.erp.qiyu.saas.R.id.pro_image, t.imgUrl)
                holder.setText(com.erp.qiyu.saas.R.id.pro_name, t.name)
                (holder.getView(com.erp.qiyu.saas.R.id.pro_price) as TextView).run {
                    visibility = if (scrollview2.visibility == View.VISIBLE){
                        View.VISIBLE
                    }else{
                        View.GONE
                    }
                    formatPoint(
                        this,
                        t.taxPrice?:"", true
                    )
                }
            }
        }
        // Lays out products three per row.
        recycler.layoutManager = GridLayoutManager(this, 3)
        recycler.addItemDecoration(LineLinearLayoutDecoration(color = R.color.transparent))
        recycler.adapter = adapter
        // An empty product list hides the grid instead of leaving an empty area.
        if (list4.size > 0) {
            adapter.notifyDataSetChanged()
            recycler.visibility = View.VISIBLE
        } else {
            recycler.visibility = View.GONE
        }

        // The coupon container is shown only when the gift has at least one coupon.
        if (giftInfo.coupons != null && giftInfo.coupons.size > 0) {
            coupon_container.visibility = View.VISIBLE
            addCouponView(coupon_container, giftInfo.coupons)
        } else {
            coupon_container.visibility = View.GONE
        }

        return inflate
    }


    private fun addCouponView(
        coupon_container: LinearLayout,
        coupons: ArrayList<CouponManagerBean>
    ) {
        // Removes old children first, so calling this again does not duplicate coupon rows.
        coupon_container.removeAllViews()
        coupons.forEach {
            coupon_container.addView(addCouponsView(it))
        }
    }

    private val selecteCoupondMap = LinkedHashMap<String, CouponManagerBean>()
    /**
     * Builds one read-only coupon row: threshold text, title, quantity, validity text and face
     * value.
     */
    private fun addCouponsView(coupon: CouponManagerBean):View{
        val inflate: View
        inflate = LayoutInflater.from(this).inflate(R.layout.recycler_item_gift_creat_coupon_select, null)
        val coupon_price: TextView = inflate.findViewById(R.id.coupon_price1)
        val coupon_description = inflate.findViewById<TextView>(R.id.coupon_description)
        val coupon_title = inflate.findViewById<TextView>(R.id.coupon_title)
        val coupon_time = inflate.findViewById<TextView>(R.id.coupon_time)
        val coupon_num = inflate.findViewById<TextView>(R.id.gift_coupon_num)
        val delet = inflate.findViewById<ImageView>(R.id.gift_coupon_delet)
        // INVISIBLE rather than GONE keeps the delete icon's space, so the row keeps its layout
        // while the icon cannot be seen.
        delet.visibility = View.INVISIBLE
        val bg = inflate.findViewById<ImageView>(R.id.coupon_bg)
        coupon_description.text = "满" + coupon.useMaxValue + "元使用"
        coupon_title.text = coupon.title
        var description = ""
        val beginTime = coupon.useFixBegTime?:""
        val endTime = coupon.useFixEndTime?:""
        coupon_num.text = "x" + coupon.qty
        // Type "1" shows a relative validity in days, for example validTimeValue 7 gives
        // "领券后7天有效". Type "4" shows the fixed current-month text. Type "2" and any other type show
        // the fixed begin and end times, each empty when null.
        description = when (coupon.useType) {
            "1" -> "领券后" + (coupon.validTimeValue ?: "") + "天有效"
            "2" -> beginTime + "至" + endTime
            "4" -> "领券后当月有效"
            else -> beginTime + "至" + endTime
        }
        coupon_time.text = description
        // An empty face value shows 0.00. Coupon type "1" shows the value followed by "折" with the
        // alternate background; other types show a formatted amount.
        if (coupon.faceValue.isNullOrEmpty()){
            formatPoint(coupon_price, "0.00", true)
        } else {
            if (coupon.couponType == "1") {
                formatPoint(coupon_price, coupon.faceValue + "折")
                bg.setImageResource(R.mipmap.gift_fragment_manager_coupon1)
            } else {
                formatPoint(coupon_price, coupon.faceValue.toString(), true)
            }
        }

        return inflate
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result that carries data is taken as the store selection. The !! throws if the
        // returned intent lacks "fsoIds".
        if (data != null){
            fsoIds = data.getStringExtra("fsoIds")!!
            copyProject()
        }
    }

    /**
     * Copies the project to the stores in fsoIds. On success, it broadcasts a gift-project list
     * refresh and then goes back.
     */
    private fun copyProject() {
        mNewGiftPresenter.copyGiftProject(
            "https://erp.example/api/marketactivity/fcbapp/copy",
            id_2, fsoIds,
            success = {
                notifyReceivers("NOTIFY_REFRESH_GIFT_PROJECT_LIST")
                clickBack()
            }
        )
    }
}
