/*
 * Shows one product's detail page. onCreate reads productId and optional tracking data from the
 * intent. The doTimeTask override wires listeners, attaches both presenters and requests the
 * detail, and proDetailSuccess fills every section from the returned ProductBean. Scrolling fades
 * between a toolbar and a tab bar and keeps the highlighted tab in step, while tapping a tab
 * smooth-scrolls to its section; mIsClickTab and mScrollYGoal stop the scroll handler from moving
 * the highlight during that tab-driven scroll. receive reacts to broadcast events by reloading the
 * product, updating the cart badge or switching the collection icon. When a pageId is passed in, a
 * timer counts seconds and onStop reports them.
 */
package com.erp.aiqin.aiqin.activity

import android.content.Context
import android.os.Bundle
import com.velvevo.pub.util.jumpNewPage
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.os.Build
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.webkit.WebSettings
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import com.velvevo.application.base.view.VelveVoADViewPager
import com.velvevo.application.base.view.VelveVoADViewPagerClickListener
import com.velvevo.application.base.view.popup.VelveVoPopupWindow
import com.velvevo.business.erp.CartPresenter
import com.velvevo.business.erp.CartView
import com.velvevo.business.erp.ProductBean
import com.velvevo.business.erp.ProductPresenter
import com.velvevo.business.erp.ProductView
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.getSharedPreBoolean
import com.velvevo.pub.util.invokeMethod
import com.velvevo.pub.util.getStatusHeight
import com.velvevo.pub.util.retScreenWidthPx
import com.velvevo.pub.util.setFieldValue
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.home.brand.PaySaleAmountActivity
import com.erp.aiqin.aiqin.activity.home.brand.gotoBrandWebviewActivity
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.AddSpanStr
import com.erp.aiqin.aiqin.util.changeDcDistQtyTextColor
import com.erp.aiqin.aiqin.util.filterMinUrlList
import com.erp.aiqin.aiqin.util.filterUrlList
import com.erp.aiqin.aiqin.util.formatMoney
import com.erp.aiqin.aiqin.util.formatProductPrice
import com.erp.aiqin.aiqin.util.getCartNum
import com.erp.aiqin.aiqin.util.initMenuPopupWindow
import com.erp.aiqin.aiqin.util.loadProductDetailImg
import com.erp.aiqin.aiqin.util.setBuryingPoint
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.activity_product1.*
import kotlinx.android.synthetic.main.layout_pro_material_top.view.*
import java.math.BigDecimal
import java.util.Timer
import java.util.TimerTask

//商品ID
const val BUNDLE_PA_PRODUCT_ID = "productId"
/**
 * Puts the product id and an optional tracking page id into the bundle. initTime later reads the
 * "setBuryingPoint" entry, and an empty pageId leaves the duration timer off.
 */
fun gotoProductActivity(
        context: Context, productId: String,
        pageId: String = ""
) {
    val bundle = Bundle()
    bundle.putString(BUNDLE_PA_PRODUCT_ID, productId)
    bundle.putString("setBuryingPoint", pageId)
    jumpNewPage(context, Product1Activity::class.java, bundle)
}

@JvmName("gotoProductActivityFrom")
fun Context.gotoProductActivity(productId: String, pageId: String = "") = gotoProductActivity(this, productId, pageId)

/**
 * Implements both ProductView and CartView, so presenter results and broadcast events arrive at
 * this one instance. It is also the click listener for the back, menu, material and arrival-notice
 * views.
 */
class Product1Activity : BaseActivity(), ProductView, CartView, View.OnClickListener {
    private val productPresenter = ProductPresenter()
    // Not private, so DetailCartClickListener can add to the cart through it.
    val cartPresenter = CartPresenter()
    lateinit  var productId: String
    // Empty or "0" means the product is not collected. It must be assigned before
    // changeCollectionState reads it.
    private lateinit var collectionId: String
    // Replaced in proDetailSuccess by the first non-null of three distribution-centre fields. It
    // is sent with collect, arrival-notice and cart requests.
    var dcId: String? = ""
    // Cart quantity for this product, with "0" stored as an empty string. Reading it before the
    // first detail load throws, because it is lateinit.
    lateinit var orderQty: String
    // Holds the tabs in display order, so the index chosen by the scroll listener maps straight to
    // a tab. It is cleared and refilled with the tab bar on every detail load.
    private val mTabList = ArrayList<TabLayout.Tab>()
    // The toolbar fades out over the first 200 px of scroll. The tab bar then fades in over the
    // next 200 px, ending at 400.
    private val mToolbarScrollDistance: Int = 200
    // goal = toolbar滚动距离 + TabLayout滚动距离
    private val mTabLayoutScrollDistance = mToolbarScrollDistance * 2
    // Scroll target of a tab tap, reset to -1 once that scroll ends.
    private var mScrollYGoal: Int = -1 // 要滚动的距离
    private var mIsClickTab = false // 点击了Tab, 平滑滚动着, 无需随着滚动判断Tab切换了哪个
    // Public lateinit because WeChatMenuInitializer dismisses it; it is assigned in initView.
    lateinit var mPopupWindow: VelveVoPopupWindow
    private var mShareMiniProgramBitmap: Bitmap? = null
    private var mProductBean: ProductBean? = null
    // Tracking page id from the intent. When it is empty, no timer starts and onStop reports
    // nothing.
    private var pageId: String = ""
    private var timer: Timer? = null
    // Seconds counted on the Timer thread. Every access locks on the activity, because the task
    // increments it off the main thread while onResume resets it and onStop reads it.
    private var bussEventDuration: Int = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        changeTransparent(true)
        setContentView(R.layout.activity_product1)

        // From API 21 the status bar is drawn opaque in light grey. From API 23 the
        // light-status-bar flag turns its icons dark so they stay visible on that colour;
        // assigning systemUiVisibility this way replaces any other flags set on the decor view.
        if (Build.VERSION.SDK_INT >= 21) { //状态栏变色
            val window = window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) // 全屏布局设置
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val decorView = window.decorView
                decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
            //设置状态栏的背景颜色
            window.statusBarColor = Color.parseColor("#F5F5F5")
        }
        // The !! throws if the activity was started without a productId extra, which
        // gotoProductActivity always supplies.
        productId = intent.getStringExtra("productId")!!
        initView()
        initTime()
    }

    private fun initView() {
        // The banner height is four fifths of the screen width; for example, a 1080 px wide screen
        // gives 864 px.
        var screenWidthPx = retScreenWidthPx() * 4 / 5

        //轮播广告
        var adBanner = findViewById<VelveVoADViewPager>(R.id.pro_images)
        var adBannerParams = adBanner.layoutParams
        adBannerParams.height = screenWidthPx
        adBanner = findViewById(R.id.pro_images)
        adBanner.setLayoutParams(adBannerParams)

        // 底部菜单弹窗
        mPopupWindow = initMenuPopupWindow(
            this, R.layout.popup_window_menu_share
        ) {
            // init runs while the popup is being built, before mPopupWindow is assigned, so the
            // dismiss is bound to a tap on the popup's view rather than called here.
            setOnClickListener { mPopupWindow.popupWindow.dismiss() }
        }
        // The WebView is configured here, so its settings are in place before proDetailSuccess can
        // load HTML into it.
        initWeb()
    }

    // Listeners are wired first. Both presenters are attached before proDetail is called, so the
    // presenter has this view when it reports the result.
    override fun doTimeTask() {
        initListener()

        cartPresenter.attachView(this)
        productPresenter.attachView(this)
        productPresenter.proDetail(
            "https://erp.example/api/product/new/newProductDetail/",
            productId
        )
    }

    // The two menu buttons get click handlers but are hidden straight away, so the popup cannot be
    // opened from them while they stay gone.
    private fun initListener() {
        pro_toolbar_back.setOnClickListener(this)
        pro_tab_back.setOnClickListener(this)
        pro_toolbar_material.setOnClickListener(this)
        pro_toolbar_menu.setOnClickListener(this)
        pro_tab_menu.setOnClickListener(this)
        pro_toolbar_menu.visibility = View.GONE
        pro_tab_menu.visibility = View.GONE
        arrival_notice.setOnClickListener(this)
        arrival_notice1.setOnClickListener(this)

        //跳转至购物车
        stock_detail_order_cart.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                var intent = Intent()
                intent.putExtra("BUNDLE_CAR_CURRENTITEM", 0)
                jumpNewPage(this@Product1Activity, CartActivity::class.java)
            }
        })
    }

    // JavaScript, DOM storage and database storage are enabled for the description HTML. A wide
    // viewport with overview mode fits wide content to the screen width, and zoom and its controls
    // are turned off.
    private fun initWeb() {
        var webSetting = webview.settings
        webSetting.javaScriptEnabled = true // 打开js和其他接口
        webSetting.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN // 设置自适应屏幕，两者合用
        webSetting.allowFileAccess = true // 设置可以访问文件
        webSetting.cacheMode = WebSettings.LOAD_DEFAULT // 设置加载模式
        webSetting.useWideViewPort = true
        webSetting.loadWithOverviewMode = true
        webSetting.setSupportMultipleWindows(true) //多窗口
        webSetting.setAppCacheEnabled(true)
        webSetting.domStorageEnabled = true // 开启 DOM storage API 功能
        webSetting.databaseEnabled = true //开启 database storage API 功能
        webSetting.setSupportZoom(false)  //不支持缩放
        webSetting.displayZoomControls = false //隐藏缩放控件
        webview.isHorizontalScrollBarEnabled = false //设置不能左右滚动
    }

    // A single handler for every view registered with this activity. Ids without a branch here do
    // nothing.
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.pro_toolbar_back, R.id.pro_tab_back -> {
                clickBack()
            }
            R.id.pro_toolbar_menu -> {
                // Anchors the popup at the top end, shifted by the button's right margin and
                // placed below the toolbar plus the status bar. The tab-menu branch does the same
                // against the tab bar, which is the bar on screen after 200 px of scroll.
                mPopupWindow.apply {
                    popupWindow.showAtLocation(
                        pro_toolbar_menu,
                        Gravity.TOP or Gravity.END,
                        (pro_toolbar_menu.layoutParams as ConstraintLayout.LayoutParams).rightMargin,
                        pro_toolbar.height + getStatusHeight()
                    )
                }
            }
            R.id.pro_tab_menu -> {
                mPopupWindow.apply {
                    popupWindow.showAtLocation(
                        pro_tab_menu,
                        Gravity.TOP or Gravity.END,
                        (pro_tab_menu.layoutParams as ConstraintLayout.LayoutParams).rightMargin,
                        pro_tab_layout.height + getStatusHeight()
                    )
                }
            }
            // Both arrival buttons send the same request with the current dcId, which is empty
            // before a detail has loaded. The result callback does nothing.
            R.id.arrival_notice , R.id.arrival_notice1 -> cartPresenter.setArrivalNotice("https://erp.example/api/arrivalNotice/saveArrivalNoticeProduct", dcId, productId) { }
        }
    }

    // Runs for every detail response, including reloads started from receive. For that reason the
    // material views, tabs and tab listeners are cleared before they are rebuilt, and listeners
    // are replaced so they capture the newest productBean.
    override fun proDetailSuccess(productBean: ProductBean) {

        Log.d("proDetailSuccess","==================productBean:" + productBean)
        // Rich-text detail takes priority over detail images. The wrapper CSS scales every img to
        // the WebView width. With a null base URL, relative links in the HTML resolve against
        // about:blank.
        if (!productBean.productDetailRtx.isNullOrEmpty()){
            pro_details_title.visibility = View.VISIBLE
            var html = "<html><head><style>img { width: 100%; height: auto; }</style></head><body>${productBean.productDetailRtx}</body></html>"
            webview.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        }else{
            if (!productBean.productDetailImgUrl.isNullOrEmpty()){
                // Any exception from loading the detail images is swallowed, which leaves the
                // details title hidden.
                try {
                    //加载图片
                    productBean.productDetailImgUrl?.let {
                        loadProductDetailImg(ll_pro_details, it){
                            pro_details_title.visibility = View.VISIBLE
                        }
                    }
                }catch (e:Exception){
                }
            }
        }

        // The banner shows filterUrlList's selection of imgUrls. A tap opens ImageActivity at the
        // tapped index with the filterMinUrlList list.
        if (productBean.imgUrls.isNotEmpty()) {
            pro_images.initData(PUBLIC_IMAGE_LOADER, filterUrlList(productBean.imgUrls), ArrayList(), object : VelveVoADViewPagerClickListener {
                    override fun onClick(index: Int) {
                        var bundle = Bundle()
                        bundle.putStringArrayList("imageUrls",filterMinUrlList(productBean.imgUrls))
                        bundle.putInt("currentItem",index)
                        jumpNewPage(this@Product1Activity, ImageActivity::class.java, bundle)
                    }
                },false)
        }

        // A "0" in hotProductId or promotionId means that flag is unset. Both set shows the
        // hot-promotion badge before the name, a promotion alone shows the promotion badge, hot
        // alone shows the hot badge, and neither shows the plain logo. Only the two promotion
        // cases show the struck-through original price.
        if (productBean.hotProductId != "0" && productBean.promotionId != "0"){
            AddSpanStr(this, pro_name, R.drawable.store_detail_logo_promote_hot, "", productBean.productName, "#333333")
            pro_old_price.text = "原价:" + formatMoney(this,productBean.originalPrice)
            // setFlags replaces the paint's flags with the strike-through flag alone, rather than
            // adding to them.
            pro_old_price.paint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG)
            pro_old_price.visibility = View.VISIBLE
        }else if (productBean.hotProductId == "0" && productBean.promotionId != "0") {
            AddSpanStr(this, pro_name, R.drawable.store_detail_logo_promote1, "", productBean.productName, "#333333")
            pro_old_price.text = "原价:" + formatMoney(this,productBean.originalPrice)
            pro_old_price.paint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG)
            pro_old_price.visibility = View.VISIBLE
        } else if (productBean.hotProductId != "0" && productBean.promotionId == "0") {
            AddSpanStr(this, pro_name, R.drawable.store_detail_logo_hot, "", productBean.productName, "#333333")
            pro_old_price.visibility = View.GONE
        } else {
            AddSpanStr(this, pro_name, R.drawable.pro_image_logo, "", productBean.productName, "#333333")
            pro_old_price.visibility = View.GONE
        }


        // A type "2" product whose minPeriodPrice is not "0.00" shows a min–max price range and
        // hides the original price, even if a promotion branch above just showed it. Every other
        // product shows its tax price.
        if (productBean.productType == "2" && (productBean.minPeriodPrice != "0.00")) {
            formatProductPrice(pro_price, productBean.minPeriodPrice,productBean.maxPeriodPrice)
            pro_old_price.visibility = View.GONE
        } else {
            formatProductPrice(pro_price, productBean.taxPrice)
        }

         pro_tax_price.text =  formatMoney(this, productBean.retailPrice)

        //显示库存
        stock_detail_stock_remarkqty.text = productBean.rtMarketQty

        //渠道库存及颜色
        changeDcDistQtyTextColor(productBean.dcDistQty, productBean.warnDistQty, getSharedPreBoolean("showDistQty", true), dist_inventory_tv, dist_inventory, productBean)

        // Elvis chain: distDCId if not null, else dcId, else distDcId. The result can still be
        // null, and the collect request below sends "" in that case.
        dcId = productBean.distDCId ?: productBean.dcId ?: productBean.distDcId

        product_code.text = productBean.productCode
        pro_bar_code.text = productBean.barCode
        pro_spec.text = productBean.spec
        pro_unit.text = productBean.unit
        pro_category.text = productBean.productCategoryName
        pro_brand.text = productBean.productBrandName
        product_property.text = productBean.propertyName
        pro_pack.text = productBean.pack
        pro_fragqty.text = productBean.fragQty

        textView16.text = "总部配送：" + productBean.distDcName


        // Assigned before changeCollectionState, which reads it.
        collectionId = productBean.collectionId

        changeCollectionState()
        stock_detail_order_save.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                productPresenter.proCollection(
                    "https://erp.example/api/product/collection/", productBean.productId,
                    dcId ?: ""
                )
            }
        })

        initCartNum()

        // Applies to a type "2" product whose distribution stock parses to zero or less while
        // unStcokOrderProduct is empty or "0"; such a product has the bottom button greyed and
        // disabled. Integer.parseInt throws NumberFormatException for a non-integer value such as
        // "1.5".
        if (productBean.productType == "2" && !productBean.dcDistQty.isNullOrEmpty() && Integer.parseInt(
                productBean.dcDistQty
            ) <= 0
        ) {
            if (productBean.unStcokOrderProduct.isNullOrEmpty() || "0" == productBean.unStcokOrderProduct) {
                stock_detail_carr_tv.setBackgroundColor(Color.parseColor("#CCCCCC"))
                stock_detail_carr_tv.setTextColor(getResources().getColor(R.color.tv_text_3))
                stock_detail_carr_tv.isEnabled = false
            }
        }
        // "0" is stored as empty, the same rule receive applies for "add_pro_delivery".
        orderQty = if (productBean.orderQty.equals("0")) "" else productBean.orderQty
        stock_detail_cart_rl.visibility = View.VISIBLE
        // Applies when distributionFlag is "1" and brandDistributionStatus is set and not "7". The
        // price, stock, collect and cart areas are hidden first, and the status then sets the
        // bottom button: "0" apply, "1" under review, "3" returned, "6" pay deposit, "8" stopped.
        // Other statuses leave the button as it was. The "else" branch further down runs for every
        // other product.
        if (!productBean.distributionFlag.isNullOrEmpty() && productBean.distributionFlag == "1" && !productBean.brandDistributionStatus.isNullOrEmpty() && productBean.brandDistributionStatus != "7") {
            pro_price_show_tag.visibility = View.VISIBLE //支付保证金状态
            divider.visibility = View.GONE  //价格信息下面的线
            price_rl.visibility = View.GONE //批发价
            pro_tax_price_rl.visibility = View.GONE //建议零售价
            inventory_rl.visibility = View.GONE  //门店库存
            pro_detail_disQty_date_rl.visibility = View.GONE //渠道库存（选择渠道有库存远程调货） 和 商品日期 的父布局
            stock_detail_order_save_rl.visibility = View.GONE//收藏
            stock_detail_order_cart_rl.visibility = View.GONE //购物车
            brand_policy_cl.visibility = View.GONE //申请分销声明
            // Only status "0" shows the policy block. Both the button and the policy info link
            // open the same brand distribution page.
            if (productBean.brandDistributionStatus == "0") {
                stock_detail_carr_tv.setBackgroundColor(Color.parseColor("#1EB9FF"))
                stock_detail_carr_tv.text = "申请分销"
                brand_policy_cl.visibility = View.VISIBLE //申请分销声明
                stock_detail_carr_tv.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        gotoBrandWebviewActivity(
                            this@Product1Activity,
                            "http://brand.example/distributionBrand/index.html"
                        )
                    }
                })

                brand_policy_info.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        gotoBrandWebviewActivity(
                            this@Product1Activity,
                            "http://brand.example/distributionBrand/index.html"
                        );
                    }
                })
            } else if (productBean.brandDistributionStatus == "1") {
                stock_detail_carr_tv.setBackgroundColor(Color.parseColor("#CCCCCC"))
                stock_detail_carr_tv.text = "审核中"
            } else if (productBean.brandDistributionStatus == "3") {
                stock_detail_carr_tv.setBackgroundColor(Color.parseColor("#CCCCCC"))
                stock_detail_carr_tv.text = "已退回"
            } else if (productBean.brandDistributionStatus == "6") {
                // Status "6" brings back the price rows hidden above, although the
                // allowCheckEntryPrice check later in this method can hide them again.
                pro_price_show_tag.visibility = View.GONE
                divider.visibility = View.VISIBLE
                price_rl.visibility = View.VISIBLE
                pro_tax_price_rl.visibility = View.VISIBLE
                stock_detail_carr_tv.setBackgroundColor(Color.parseColor("#1EB9FF"))
                stock_detail_carr_tv.text = "支付保证金"
                if ("qiyu" == "jms" || "qiyu" == "jmsBate") {
                    stock_detail_carr_tv.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            var bundle = Bundle().apply {
                                putString("productId", productBean.brandId)
                            }
                            jumpNewPage(
                                this@Product1Activity,
                                PaySaleAmountActivity::class.java,
                                bundle
                            )
                        }
                    })
                } else {
                    stock_detail_carr_tv.setBackgroundColor(Color.parseColor("#CCCCCC"))
                }
            } else if (productBean.brandDistributionStatus == "8") {
                stock_detail_carr_tv.setBackgroundColor(Color.parseColor("#CCCCCC"))
                stock_detail_carr_tv.text = "停止分销"
            }
        } else {
            // Mutates the bean itself, so anything else holding this ProductBean sees "0" as well.
            if (productBean.productType != "2") {
                productBean.saleAttributeId = "0"
            }
            // 【效期】最小生产日期
            if (productBean.productType == "2") { // 2是组合商品
                // Type "2" products never show the stock and date row.
                pro_detail_disQty_date_rl.visibility = View.GONE // 组合商品没有最小生产日期
            } else {
                // The date row is only made visible here; validity is shown only when a date is
                // present.
                if (!productBean.minProduceDate.isNullOrEmpty()) {
                    val minProduceDate = productBean.minProduceDate
                    pro_detail_disQty_date_rl.visibility = View.VISIBLE
                    // 最小生产日期
                    stock_detail_date.text = minProduceDate
                    if (!productBean.validity.isNullOrEmpty()) {
                        pro_validity.visibility = View.VISIBLE // 保质期
                        pro_validity.text = "保质期：" + productBean.validity
                    }
                }
            }
            // >>>>>>>>>>>>>>>>>> 购物车处理 start
            if (productBean.productType != "2" && (productBean.productSetId == null || productBean.productSetId == "0")) { // 2是组合商品
                // Only products that are not type "2" and have no set are price-checked. A tax
                // price of zero or less greys out and disables the button. The BigDecimal
                // constructor throws NumberFormatException for a non-numeric string.
                if (!productBean.taxPrice.isNullOrEmpty()) { // 含税价格
                    if (BigDecimal(productBean.taxPrice) <= BigDecimal.ZERO) { // 0>=价格  不可加购物车
                        stock_detail_carr_tv.setBackgroundColor(Color.parseColor("#CCCCCC"))
                        stock_detail_carr_tv.setTextColor(getResources().getColor(R.color.tv_text_3))
                        stock_detail_carr_tv.isEnabled = false
                    }
                }
            }
            // In this branch the bottom button opens the cart page. A button disabled above
            // receives no click, so it does nothing.
            stock_detail_carr_tv.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    jumpNewPage(this@Product1Activity, CartActivity::class.java)
                }
            })

            // >>>>>>>>>>>>>>>>>> 购物车处理 end

            //到货通知按钮
            if(productBean.showArrivalNoticeButton){
                // With allowCheckEntryPrice on, which is the default when the preference is
                // missing, arrival_notice1 is shown in place of arrival_notice. When the product
                // has no arrival button, only arrival_notice is hidden.
                arrival_notice.visibility = View.VISIBLE
                //控制普通通知与比价通知显示，默认显示普通、
                if(getSharedPreBoolean("allowCheckEntryPrice", true)){
                    arrival_notice.visibility = View.GONE
                    arrival_notice1.visibility = View.VISIBLE
                }
            }else{
                arrival_notice.visibility = View.GONE
            }
        }

        // The tips block appears when either text is present. With allowCheckEntryPrice on, the
        // promotion line is hidden again, leaving only the tip line.
        if(!productBean.promotionWords.isNullOrEmpty() || !productBean.tipWords.isNullOrEmpty()){
            cl_tips.visibility = View.VISIBLE
            if(!productBean.promotionWords.isNullOrEmpty()) {
                promotion_words_cl.visibility = View.VISIBLE
                promotion_words.text = productBean.promotionWords.toString()
            }
            if(!productBean.tipWords.isNullOrEmpty()) {
                tip_words_cl.visibility = View.VISIBLE
                tip_words.text = productBean.tipWords
            }
            if(getSharedPreBoolean("allowCheckEntryPrice", true)){
                promotion_words_cl.visibility = View.GONE
            }
        }

        //如果是管理端需要比价，就隐藏价格相加的区域
        if(getSharedPreBoolean("allowCheckEntryPrice", true)){
            // The same flag, also defaulting to true, hides both price rows, including rows that
            // status "6" made visible.
            price_rl.visibility = View.GONE //批发价
            pro_tax_price_rl.visibility = View.GONE //建议零售价
        }




        //素材
        if (!productBean.sellmaterials.isNullOrEmpty()) {
            // removeAllViews keeps reloads from stacking headers. Only the first material adds a
            // view, a single thumbnail header, while later entries add nothing.
            pro_material.removeAllViews()
            pro_material.visibility = View.VISIBLE
            pro_toolbar_material.visibility = View.VISIBLE
            for ((index, sellMaterialBean) in productBean.sellmaterials!!.withIndex()) {
                if (index == 0) { // 只显示缩略图那部分
                    val topView = LayoutInflater.from(this)
                        .inflate(R.layout.layout_pro_material_top, null)
                        .apply {
                            pro_material_more.setOnClickListener(this@Product1Activity) // 更多按钮
                        }
                    pro_material.addView(topView)
                }
            }
        } else {
            pro_material.visibility = View.GONE
            pro_toolbar_material.visibility = View.GONE
        }
        // Listeners are cleared before the tabs are rebuilt, so adding tabs cannot call
        // tabSelected and scroll the page. mTabList ends up as product, material, detail at 0, 1
        // and 2 when materials are shown, and as product, detail at 0 and 1 otherwise.
        pro_tab.clearOnTabSelectedListeners()
        pro_tab.removeAllTabs()
        mTabList.clear()
        pro_tab.addTab(pro_tab.newTab().setText("商品"))
        mTabList.add(pro_tab.getTabAt(0)!!)
        if (pro_material.visibility == View.VISIBLE) {
            pro_tab.addTab(pro_tab.newTab().setText("素材"))
            mTabList.add(pro_tab.getTabAt(1)!!)
            pro_tab.addTab(pro_tab.newTab().setText("详情"))
            mTabList.add(pro_tab.getTabAt(2)!!)
        } else {
            pro_tab.addTab(pro_tab.newTab().setText("详情"))
            mTabList.add(pro_tab.getTabAt(1)!!)
        }
        // Reselecting a tab scrolls to its section again, for example after the user has scrolled
        // away from it.
        pro_tab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tabSelected(tab!!)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
                tabSelected(tab!!)
            }

        })
        // There are three scroll bands. Up to 200 px the tab bar is hidden and the toolbar fades
        // out; scrollY 100 gives toolbar alpha 0.5. Up to 400 px the toolbar is hidden and the tab
        // bar fades in; scrollY 300 gives alpha 0.5. Beyond 400 px the tab bar stays fully opaque.
        pro_scroll.setOnScrollChangeListener { _: NestedScrollView,
                                               _: Int,
                                               scrollY: Int,
                                               _: Int,
                                               _: Int ->
            if (scrollY <= mToolbarScrollDistance) {
                if (pro_toolbar.visibility == View.GONE) {
                    pro_toolbar.visibility = View.VISIBLE
                }
                if (pro_tab_layout.visibility == View.VISIBLE) {
                    pro_tab_layout.visibility = View.GONE
                    pro_tab_layout.alpha = 0f
                }
                val ratio = scrollY.toFloat() / mToolbarScrollDistance
                pro_toolbar.alpha = 1.0f * (1 - ratio) // 最顶部时完全显示, 距离顶部一个滚动距离后完全消失
            } else if (scrollY <= mTabLayoutScrollDistance) {
                if (pro_toolbar.visibility == View.VISIBLE) {
                    pro_toolbar.visibility = View.GONE
                    pro_toolbar.alpha = 0f
                }
                if (pro_tab_layout.visibility == View.GONE) {
                    pro_tab_layout.visibility = View.VISIBLE
                }
                val ratio = (scrollY - mToolbarScrollDistance).toFloat() / mToolbarScrollDistance // 距离整个滚动Toolbar完全消失还需要的滚动距离
                pro_tab_layout.alpha = 1.0f * ratio // 距离顶部一个滚动距离后完全显示, 无滚动显示距离
            } else {
                if (pro_tab_layout.alpha != 1F) {
                    pro_tab_layout.alpha = 1F
                }
            }
            // The click flag is cleared when scrollY lands on the goal or the view cannot scroll
            // further towards it. Until then the block below will not move the tab highlight.
            if (mIsClickTab && (scrollY == mScrollYGoal || !pro_scroll.canScrollVertically(if (mScrollYGoal > scrollY) 1 else -1))) {
                mScrollYGoal = -1
                mIsClickTab = false
            }
            // Outside a tab-driven scroll, the tab is chosen by comparing scrollY with each
            // section's top minus the tab bar height. For example, with the material section at
            // 1500 px and a 120 px tab bar, any scrollY below 1380 highlights the product tab.
            if (!mIsClickTab) {
                val top: Int
                val tabHeight: Int
                if (pro_material.visibility == View.VISIBLE) {
                    top = pro_material.top
                    tabHeight = pro_tab_layout.height
                } else {
                    top = pro_detail_layout.top
                    tabHeight = pro_tab_layout.height
                }
                val top2 = top - tabHeight // 素材或详情 top - TabLayout height
                if (pro_material.visibility == View.VISIBLE) { // 素材在商品下方
                    if (scrollY < top2) { // 商品
                        scrollWithTab(0)
                    } else {
                        val top3 = pro_detail_layout.top - pro_tab_layout.height
                        if (scrollY < top3) { // 素材
                            scrollWithTab(1)
                        } else {
                            scrollWithTab(2)
                        }
                    }
                } else {
                    if (scrollY < top2) { // 商品
                        scrollWithTab(0)
                    } else {
                        scrollWithTab(1)
                    }
                }
            }
        }
    }

    // Turns a tab into a scroll target: 0 for the product tab, otherwise the section top minus the
    // tab bar height, so the section lands just below the bar. mIsClickTab is set only when the
    // view is not already there and can still move that way. Otherwise no scroll event would
    // arrive to clear it, and the scroll handler would stop updating the highlight.
    private fun tabSelected(tab: TabLayout.Tab) {
        if (tab.text == "商品") {

            mScrollYGoal = 0
        } else if (tab.text == "素材") {
            val top = pro_material.top
            val height = pro_tab_layout.height
            mScrollYGoal = top - height
        } else if (tab.text == "详情") {
            val top = pro_detail_layout.top
            val height = pro_tab_layout.height
            mScrollYGoal = top - height
        }
        mIsClickTab = mScrollYGoal != pro_scroll.scrollY && pro_scroll.canScrollVertically(if (mScrollYGoal > pro_scroll.scrollY) 1 else -1) // 点击了Tab, 接下来平滑滚动着, 无需随着滚动判断Tab切换了哪个
        pro_scroll.smoothScrollTo(0, mScrollYGoal)
    }

    // Moves the highlight without calling the public select methods, which would notify
    // onTabSelected and start a new scroll. The reflective calls animate the indicator and mark
    // the tab view, and writing the private selectedTab field makes isSelected report true on the
    // next check. The member names must match the TabLayout in use.
    private fun scrollWithTab(index: Int) {
        if (!mTabList[index].isSelected) {
            pro_tab.invokeMethod("animateToTab", arrayOf<Class<*>>(Int::class.java), arrayOf<Any>(index))
            pro_tab.invokeMethod("setSelectedTabView", arrayOf<Class<*>>(Int::class.java), arrayOf<Any>(index))
            pro_tab.setFieldValue("selectedTab", mTabList[index])
        }
    }

    // The badge shows getCartNum's value unless it is empty or "0".
    private fun initCartNum() {
        var cartNum = getCartNum()
        if (cartNum.isNotEmpty() && cartNum != "0") {
            stock_detail_car_num.text = cartNum
            stock_detail_car_num.visibility = View.VISIBLE
        } else {
            stock_detail_car_num.visibility = View.GONE
        }
    }

    // An empty or "0" collectionId shows the plain icon; any other id shows the collected icon.
    private fun changeCollectionState() {
        if (collectionId.isEmpty() || collectionId == "0") {
            stock_detail_order_save.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.order_save_img), null, null)
        } else {
            stock_detail_order_save.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.order_save_img_ok), null, null)
        }
    }

    // Handles broadcast events. "product_detail_update" switches to the product id in str, but
    // only when productId is already set and the id differs. "refresh_view" reloads the current
    // product. The two collection events carry the new collection id in str, and
    // "add_pro_delivery" carries the cart quantity. Reloads pass isShowDialog = false.
    override fun receive(type: String, proIdList: MutableList<String>?, str: String, index: Int, any: Any?) {
        when (type) {

            "product_detail_update" -> {
                if (this::productId.isInitialized && str.isNotEmpty() && productId != str) {
                    productId = str
                    productPresenter.proDetail(
                        "https://erp.example/api/product/new/newProductDetail/",
                        str, isShowDialog = false
                    )
                }
            }
            "refresh_view" -> {
                productPresenter.proDetail(
                    "https://erp.example/api/product/new/newProductDetail/",
                    productId, isShowDialog = false
                )
            }
            "cancel_pro_success","collection_pro_success" -> {
                collectionId = str
                changeCollectionState()
            }
            "add_pro_delivery" -> {
                orderQty = if (str.equals("0")) "" else str
                initCartNum()
            }
        }
    }

    // Runs only when a pageId came in. The task adds 1 every 1000 ms after a 1 ms delay. Because
    // onResume zeroes the count and onStop reports it, each report covers roughly the seconds
    // since the last resume.
    private fun initTime() {
        pageId = intent.getStringExtra("setBuryingPoint") ?: ""
        if (pageId.isEmpty()) {
            return
        }
        try {
            // Reuses an existing timer instead of creating a second one.
            if (timer == null) {
                timer = Timer()
            }
            timer?.schedule(object : TimerTask() {
                override fun run() {
                    synchronized(this@Product1Activity) { bussEventDuration++ }
                }
            }, 1, 1000)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        synchronized(this) { bussEventDuration = 0 }
    }

    override fun onStop() {
        super.onStop()
        if (pageId.isNotEmpty()) {
            // Reports the counted seconds with the fixed codes "6" and "1" under this pageId. The
            // value is read under the same lock the timer thread uses.
            setBuryingPoint("6", "1", synchronized(this) { bussEventDuration }, pageId)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancel stops the timer thread and its task, and purge drops the cancelled task from the
        // queue.
        if (timer != null) {
            timer?.cancel()
            timer?.purge()
            timer = null
        }
    }

}
