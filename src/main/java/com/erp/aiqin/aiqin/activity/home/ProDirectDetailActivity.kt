/*
 * Shows the detail page for one directly shipped product and lets the user add it to the cart, ask
 * for an arrival notice or open the supplier's store. onCreate reads the product, supplier and
 * order-type extras, and doTimeTask attaches both presenters and requests the detail.
 * proDetailSuccess then fills every section: images, rich-text or image details, prices,
 * recommendations, materials and tabs. It also wires a scroll listener that fades between the
 * toolbar and the tab bar and keeps the selected tab in step with the scroll position, while
 * tabSelected and scrollWithTab share mIsClickTab and mScrollYGoal to keep the two directions from
 * fighting. receive reacts to cart changes and to requests to swap the shown product, and a
 * one-second Timer counts visible seconds that onStop reports when a page id was passed in.
 */
package com.erp.aiqin.aiqin.activity.home

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebSettings
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView

import com.velvevo.application.base.view.VelveVoADViewPagerClickListener
import com.velvevo.application.base.view.popup.VelveVoPopupWindow
import com.velvevo.business.erp.CartPresenter
import com.velvevo.business.erp.CartView
import com.velvevo.business.erp.ProductBean
import com.velvevo.business.erp.ProductPresenter
import com.velvevo.business.erp.ProductView
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.getSharedPreBoolean
import com.velvevo.pub.util.getStatusHeight
import com.velvevo.pub.util.invokeMethod
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.retScreenWidthPx
import com.velvevo.pub.util.setFieldValue
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.CartActivity
import com.erp.aiqin.aiqin.activity.ImageActivity
import com.erp.aiqin.aiqin.activity.gotoPlatformBusinessActivity
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.checkTimeIsUp
import com.erp.aiqin.aiqin.util.creatDirInputDialog
import com.erp.aiqin.aiqin.util.createSeriesDialog
import com.erp.aiqin.aiqin.util.filterMinUrlList
import com.erp.aiqin.aiqin.util.filterUrlList
import com.erp.aiqin.aiqin.util.formatMoney
import com.erp.aiqin.aiqin.util.formatProductPrice
import com.erp.aiqin.aiqin.util.getCartNum
import com.erp.aiqin.aiqin.util.initMenuPopupWindow
import com.erp.aiqin.aiqin.util.loadProductDetailImg
import com.erp.aiqin.aiqin.util.setBuryingPoint
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.activity_direct_product.*

import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

/**
 *  直送商品详情
 */
class ProDirectDetailActivity : BaseActivity(), ProductView, CartView, View.OnClickListener {


    /**
     * Preset quantity handed to the direct-input dialog; a server or cart value of "0" is stored
     * as an empty string so the dialog starts blank.
     */
    private lateinit var orderQty: String

    /**
     * Comes from the "setBuryingPoint" extra; empty means no duration timing or reporting for this
     * page.
     */
    private var pageId: String = ""
    lateinit var productId: String
    lateinit var supplierId: String
    var supplyOrderType: String = ""
    private var timer: Timer? = null

    lateinit var mProductBean: ProductBean

    private val productPresenter = ProductPresenter()
    private val cartPresenter = CartPresenter()
    /**
     * Seconds counted by the Timer thread and reset or read on the main thread, so every access
     * locks on the activity instance.
     */
    private var bussEventDuration: Int = 0

    private lateinit var mPopupWindow: VelveVoPopupWindow

    lateinit var mShareMiniProgramBitmap: Bitmap

    /**
     * Holds the tabs in the same order as pro_tab, so an index from the scroll logic (0 to 2) maps
     * straight to a tab.
     */
    private val mTabList: ArrayList<TabLayout.Tab> = ArrayList<TabLayout.Tab>()
    /**
     * True while a smooth scroll started by a tab tap is still running; while it is set, the
     * scroll listener does not re-select tabs.
     */
    private var mIsClickTab: Boolean = false
    /**
     * Up to 200 px of scroll the toolbar fades out; from 200 to 400 px the tab bar fades in, and
     * past 400 it stays fully opaque.
     */
    private val mToolbarScrollDistance = 200
    private val mTabLayoutScrollDistance: Int = mToolbarScrollDistance * 2
    /**
     * Target scrollY of the current tab-started scroll, or -1 when there is none.
     */
    private var mScrollYGoal = -1

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        changeTransparent(true)
        setContentView(R.layout.activity_direct_product)

        // On API 21+ the status bar is given a light grey fill; on 23+ it is also set to dark
        // icons, and that assignment replaces any other systemUiVisibility flags already set.
        val window = window
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            if (android.os.Build.VERSION.SDK_INT >= 23) {
                val flag = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR //状态栏使用深色字符
                window.decorView.systemUiVisibility = flag
            }
            window.statusBarColor = Color.parseColor("#F5F5F5")
        }

        // These three extras are required: `!!` throws if a caller leaves one out.
        productId = intent.getStringExtra("productId")!!
        supplierId = intent.getStringExtra("supplierId")!!
        supplyOrderType = intent.getStringExtra("supplyOrderType")!!

        // initView must run before the timer and before doTimeTask, because it builds the share
        // popup that the menu clicks show.
        initView()

        initTime()
    }

    private fun initView() {
        initWeb()
        // The banner is made square at four fifths of the screen width, e.g. 1080 px wide gives an
        // 864 px tall image pager.
        val screenWidth = retScreenWidthPx() * 4 / 5
        val params = pro_images.layoutParams
        params.height = screenWidth
        pro_images.layoutParams = params
        // The block runs with the inflated popup view as its receiver, which is why `this` is that
        // view and the activity is reached through this@ProDirectDetailActivity.
        mPopupWindow = initMenuPopupWindow(this, R.layout.popup_window_menu_share) { val view = this
            view.findViewById<ConstraintLayout>(R.id.menu_we_chat).setOnClickListener { _ ->
                if (this@ProDirectDetailActivity::mShareMiniProgramBitmap.isInitialized && this@ProDirectDetailActivity::mProductBean.isInitialized) {
                    mPopupWindow.popupWindow.dismiss()
                }
            }
        }
    }

    /**
     * Presenters are attached before the detail request, so the success callback has a view to
     * report to.
     */
    override fun doTimeTask() {
        initListener()
        cartPresenter.attachView(this)
        productPresenter.attachView(this)
        productPresenter.proDetail("https://android.store.example/api/product/new/supplier/detail/", productId, supplierId, supplyOrderType)
    }

    private fun initListener() {
        pro_toolbar_back.setOnClickListener(this)
        pro_tab_back.setOnClickListener(this)
        pro_toolbar_material.setOnClickListener(this)
        pro_toolbar_menu.setOnClickListener(this)
        pro_tab_menu.setOnClickListener(this)
        // Both menu buttons are hidden, so the share popup cannot be opened from them while this
        // stays in place.
        pro_toolbar_menu.visibility = View.GONE
        pro_tab_menu.visibility = View.GONE
        arrival_notice.setOnClickListener(this)
        // Opens the cart screen at its second page (item index 1).
        stock_detail_order_cart.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val bundle = Bundle()
                bundle.putInt("BUNDLE_CAR_CURRENTITEM", 1)
                jumpNewPage(this@ProDirectDetailActivity, CartActivity::class.java, bundle)

            }
        })
    }

    /**
     * The view ids are matched against another package's R class, so they must resolve to the same
     * values as this layout's ids.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            com.erp.qiyu.saas.R.id.arrival_notice -> {
                // The server's reply is treated as a day count and shown in the toast.
                cartPresenter.setArrivalNotice("https://android.store.example/api/arrivalNotice/saveArrivalNoticeProduct", "0", productId, supplierId) {
                    showToast("如果" + it + "天内到货，会通过消息通知提醒您")
                }
            }
            com.erp.qiyu.saas.R.id.pro_toolbar_back, com.erp.qiyu.saas.R.id.pro_tab_back -> {
                clickBack()
            }
            // Both menu branches anchor the popup at the top-right, offset down by the visible
            // bar's height plus the status bar, so it opens just below whichever bar is showing.
            com.erp.qiyu.saas.R.id.pro_tab_menu -> mPopupWindow.popupWindow.showAtLocation(pro_tab_menu, Gravity.END or Gravity.TOP,
                    (pro_tab_menu.layoutParams as ConstraintLayout.LayoutParams).rightMargin,
                    pro_tab_layout.height + getStatusHeight())
            com.erp.qiyu.saas.R.id.pro_toolbar_menu -> mPopupWindow.popupWindow.showAtLocation(pro_toolbar_menu, Gravity.END or Gravity.TOP,
                    (pro_toolbar_menu.layoutParams as ConstraintLayout.LayoutParams).rightMargin,
                    pro_toolbar.height + getStatusHeight())
        }
    }

    /**
     * Sets up the WebView used for rich-text product details, with JavaScript, DOM storage and
     * database storage on, and zoom and horizontal scrolling off.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun initWeb() {
        /*
         * 设置webview的相关属性
         * */
        webview.settings.run {
            javaScriptEnabled = true
            // SINGLE_COLUMN, wide viewport and overview mode together fit the HTML into the screen
            // width without the user zooming.
            layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
            allowFileAccess = true   //设置可以访问文件
            cacheMode = WebSettings.LOAD_DEFAULT
            useWideViewPort = true
            loadWithOverviewMode = true // 自适应屏幕
            setSupportMultipleWindows(true)
            setAppCacheEnabled(true)
            //启用DOM存储
            domStorageEnabled = true
            //开启数据库形式的存储API权限
            databaseEnabled = true
            setSupportZoom(false)
            displayZoomControls = false
        }
        webview.isHorizontalScrollBarEnabled = false

    }

    /**
     * Called with the loaded product, both at first load and after receive switches products.
     * Every step sits inside one try block, so any exception is printed and the steps after it are
     * skipped.
     */
    override fun proDetailSuccess(productBean: ProductBean) {
        try {
            mProductBean = productBean
            // Rich text wins over image URLs: the detail images are only loaded when
            // productDetailRtx is null or empty.
            if (!productBean.productDetailRtx.isNullOrEmpty()) {
                pro_details_title.visibility = View.VISIBLE
                // Wraps the fragment in a page whose CSS scales every img to the full width with
                // kept aspect ratio.
                val head = ("<html><head>"
                        + "<style>img { width: 100%; height: auto; }"
                        + "</style></head>"
                        + "<body>" + productBean.productDetailRtx
                        + "</body></html>")
                webview.loadDataWithBaseURL(null, head, "text/html", "UTF-8", null)
            } else {
                // Here the section title is only shown once loadProductDetailImg runs its
                // callback.
                if (!productBean.productDetailImgUrl.isNullOrEmpty()) {
                    val productDetailImgUrls = productBean.productDetailImgUrl
                    if (productDetailImgUrls != null) {
                        loadProductDetailImg(ll_pro_details, productDetailImgUrls) {
                            pro_details_title.visibility = View.VISIBLE
                        }
                    }
                }
            }

            if (!productBean.imgUrls.isEmpty()) {
                // The pager gets filterUrlList output, while a tap opens ImageActivity with
                // filterMinUrlList output and the tapped index.
                pro_images.initData(PUBLIC_IMAGE_LOADER,
                        productBean.imgUrls.filterUrlList(), ArrayList(), object : VelveVoADViewPagerClickListener {
                    override fun onClick(index: Int) {
                        val bundle = Bundle()
                        bundle.putStringArrayList("imageUrls", productBean.imgUrls.filterMinUrlList())
                        bundle.putInt("currentItem", index)
                        jumpNewPage(this@ProDirectDetailActivity, ImageActivity::class.java, bundle)
                    }
                }, false)
            }
            // The leading "0" is only a placeholder character; the span on range 0..1 draws the
            // logo in its place before the product name.
            val imageSpan = ImageSpan(this, R.drawable.pro_image_logo)
            val s = SpannableString("0" + productBean.productName)
            s.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            pro_name.text = s
            pro_price.formatProductPrice(productBean.taxPrice)
            pro_tax_price.text = formatMoney(this, productBean.retailPrice)
            store_name.text = productBean.supplierName
            goto_store.setOnClickListener {
                gotoPlatformBusinessActivity(this@ProDirectDetailActivity, productBean.supplierId, productBean.supplierName, productBean.supplierTelephone)
            }
            // The arrival-notice button is shown only when the server says so.
            if (productBean.showArrivalNoticeButton) {
                arrival_notice.visibility = View.VISIBLE
            } else {
                arrival_notice.visibility = View.GONE
            }

            // Recommendations are requested only after the detail has loaded; an empty list hides
            // the whole section through hideRecommendPro(false).
            productPresenter.proRecommendsDetail("https://android.store.example/api/product/new/supplier/detail/recommends", productId, supplierId, supplyOrderType) {
                if (it.isNotEmpty()) {
                    hideRecommendPro(true)
                    // The grid is cleared first so a reload after a product switch does not add
                    // duplicate cards.
                    gl_pro.removeAllViews()

                    it.forEach { bean ->
                        val view: View = LayoutInflater.from(this).inflate(R.layout.layout_store_recommend_pro, null)
                        val quotasIv = view.findViewById<ImageView>(R.id.imageView16)
                        val proImage = view.findViewById<ImageView>(com.erp.qiyu.saas.R.id.pro_image)

                        PUBLIC_IMAGE_LOADER.showImage(this@ProDirectDetailActivity, proImage, bean.imgUrl)
                        val proName = view.findViewById<TextView>(com.erp.qiyu.saas.R.id.pro_name)
                        proName.text = bean.productName
                        val proPrice = view.findViewById<TextView>(com.erp.qiyu.saas.R.id.pro_price)
                        proPrice.text = formatMoney(this@ProDirectDetailActivity, bean.taxPrice)
                        // Same rule as the main price: with "allowCheckEntryPrice" true (the
                        // default) or with order type "1", the recommended price is hidden.
                        if (getSharedPreBoolean("allowCheckEntryPrice", true)) {
                            proPrice.visibility = View.GONE
                        } else {
                            if (supplyOrderType == "1") {
                                proPrice.visibility = View.GONE
                            }
                        }
                        // Opens another instance of this screen for the recommended product,
                        // keeping the current supplier and passing an empty page id so the new
                        // page does not report a duration.
                        view.setOnClickListener {
                            val bundle = Bundle()
                            bundle.putString("productId", bean.productId)
                            bundle.putString("supplierId", supplierId)//当前的供应商id
                            bundle.putString("setBuryingPoint", "")
                            bundle.putString("supplyOrderType",  if (!bean.supplyOrderType.isNullOrEmpty()) bean.supplyOrderType else "")
                            jumpNewPage(this@ProDirectDetailActivity, ProDirectDetailActivity::class.java, bundle)
                        }
                        // The quota badge is hidden until checkTimeIsUp returns true.
                        if (!checkTimeIsUp()) {
                            quotasIv.visibility = View.GONE
                        }

                        gl_pro.addCommonView(view)
                    }
                } else {
                    hideRecommendPro(false)
                }
            }

            product_code.text = productBean.productCode
            pro_bar_code.text = productBean.barCode
            pro_spec.text = productBean.spec
            pro_unit.text = productBean.unit
            pro_category.text = productBean.productCategoryName
            pro_brand.text = productBean.productBrandName
            pro_pack.text = productBean.pack
            pro_fragqty.text = productBean.fragQty
            initCartNum()
            // e.g. an orderQty of "0" becomes "" and "12" stays "12".
            orderQty = if (productBean.orderQty == "0") "" else productBean.orderQty

            // The tips block appears if either text is present, and each row inside it is shown
            // only for its own text.
            if (!productBean.promotionWords.isNullOrEmpty() || !productBean.tipWords.isNullOrEmpty()) {
                cl_tips.visibility = View.VISIBLE
                if (!productBean.promotionWords.isNullOrEmpty()){
                    promotion_words_cl.visibility = View.VISIBLE
                    promotion_words.text = productBean.promotionWords.toString()
                }
                if (!productBean.tipWords.isNullOrEmpty()){
                    tip_words_cl.visibility = View.VISIBLE
                    tip_words.text = productBean.tipWords
                }
            }
            if (!productBean.producePeriod.isNullOrEmpty()) {
                pro_produce_period_rl.visibility = View.VISIBLE
                pro_produce_period.text = productBean.producePeriod
                // Shelf life is only shown when a production period exists, and a value of "-"
                // counts as absent.
                if (!productBean.validity.isNullOrEmpty() && productBean.validity != "-"){
                    validity_tv.visibility = View.VISIBLE
                    validity_tv.text = "保质期：" + productBean.validity

                }
            }

            // This runs after the tips block, so it hides prices and tips even when they were just
            // made visible.
            if (getSharedPreBoolean("allowCheckEntryPrice", true)) {
                pro_price_cl.visibility = View.GONE
                tax_price_cl.visibility = View.GONE
                cl_tips.visibility = View.GONE
            } else {
                if (supplyOrderType == "1") {
                    pro_price_cl.visibility = View.GONE
                    tax_price_cl.visibility = View.GONE
                }
            }


            // Only a header view is inflated, for the first element; the other elements add
            // nothing. Its "more" link routes to onClick, which has no branch for that id.
            if (productBean.sellmaterials == null || productBean.sellmaterials.isEmpty()) {
                pro_material.visibility = View.GONE
                pro_toolbar_material.visibility = View.GONE
            } else {
                pro_material.removeAllViews()
                pro_material.visibility = View.VISIBLE
                pro_toolbar_material.visibility = View.VISIBLE
                productBean.sellmaterials.forEachIndexed { index, sellmaterialBean ->
                    if (index == 0) {
                        val proMaterialView = LayoutInflater.from(this).inflate(R.layout.layout_pro_material_top, null)
                        proMaterialView.findViewById<TextView>(R.id.pro_material_more).setOnClickListener(this)
                        pro_material.addView(proMaterialView)
                    }
                }
            }
            // Tabs are rebuilt on each load so mTabList matches the material section: three tabs
            // when materials are visible, otherwise two.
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

            // Old listeners are cleared so that reloading the detail does not stack them.
            pro_tab.clearOnTabSelectedListeners()
            pro_tab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                // Re-tapping the current tab scrolls to its section again.
                override fun onTabReselected(p0: TabLayout.Tab?) {
                    tabSelected(p0!!)
                }

                override fun onTabUnselected(p0: TabLayout.Tab?) {}

                override fun onTabSelected(p0: TabLayout.Tab?) {
                    tabSelected(p0!!)
                }
            })

            // At scrollY 100 the toolbar alpha is 1 - 100/200 = 0.5; at 300 the toolbar is gone
            // and the tab bar alpha is (300 - 200)/200 = 0.5.
            pro_scroll.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                if (scrollY <= mToolbarScrollDistance) {
                    if (pro_toolbar.visibility == View.GONE) {
                        pro_toolbar.visibility = View.VISIBLE
                    }
                    if (pro_tab_layout.visibility == View.VISIBLE) {
                        pro_tab_layout.visibility = View.GONE
                        pro_tab_layout.alpha = 0.toFloat()
                    }
                    pro_toolbar.alpha = (1 - (scrollY.toFloat() / mToolbarScrollDistance)) * (1.toFloat())
                } else if (scrollY <= mTabLayoutScrollDistance) {
                    if (pro_toolbar.visibility == View.VISIBLE) {
                        pro_toolbar.visibility = View.GONE
                        pro_toolbar.alpha = 0.toFloat()
                    }
                    if (pro_tab_layout.visibility == View.GONE) {
                        pro_tab_layout.visibility = View.VISIBLE
                    }
                    pro_tab_layout.alpha = ((scrollY.toFloat() - mToolbarScrollDistance) / mToolbarScrollDistance) * (1.toFloat())
                } else {
                    if (pro_tab_layout.alpha != 1.toFloat()) {
                        pro_tab_layout.alpha = 1.toFloat()
                    }
                }
                // While a tab-started smooth scroll runs, syncing the tab from the scroll position
                // is skipped. The flag clears when scrollY reaches mScrollYGoal or the view can
                // scroll no further toward it.
                if (mIsClickTab) {
                    // Also clears when the view can no longer move toward the goal, e.g. a section
                    // near the bottom whose top cannot reach the goal, so the flag does not stay
                    // set.
                    if (scrollY == mScrollYGoal || !pro_scroll.canScrollVertically(if (mScrollYGoal > scrollY) 1 else -1)) {
                        mScrollYGoal = -1
                        mIsClickTab = false
                    }
                }
                if (!mIsClickTab) {
                    // A section counts as reached once its top is within the tab bar's height of
                    // the scroll offset, because the tab bar covers that strip.
                    val top: Int
                    val tabHeight: Int
                    if (pro_material.visibility == View.VISIBLE) {
                        top = pro_material.top
                        tabHeight = pro_tab_layout.height
                    } else {
                        top = pro_detail_layout.top
                        tabHeight = pro_tab_layout.height
                    }
                    val twoTop = top - tabHeight
                    if (pro_material.visibility == View.VISIBLE) {
                        // With materials: above the material top it is tab 0, above the detail top
                        // it is tab 1, and below that it is tab 2.
                        if (scrollY < twoTop) {
                            scrollWithTab(0)
                        } else {
                            val threeTop = pro_detail_layout.top
                            if (scrollY < threeTop - pro_tab_layout.height) {
                                scrollWithTab(1)
                            } else {
                                scrollWithTab(2)
                            }
                        }
                    } else {
                        if (scrollY < twoTop) {
                            scrollWithTab(0)
                        } else {
                            scrollWithTab(1)
                        }
                    }
                }
            })
            stock_detail_carr_tv?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {

                    if (productBean.productSetId == null || productBean.productSetId == "0") {
                        creatDirInputDialog( this@ProDirectDetailActivity, orderQty, cartPresenter, productBean)
                    } else {
                        if (productBean.imgUrl.isNullOrEmpty()) {
                            if (productBean.productImgUrl.isNullOrEmpty()) {
                                if (productBean.imgUrls == null || productBean.imgUrls.size <= 0 || productBean.imgUrls[0] == null || (productBean.imgUrls[0] as List<*>).size <= 0) {
                                    productBean.imgUrl = ""
                                } else {
                                    productBean.imgUrl = productBean.imgUrls[0][0] as String
                                }
                            }
                        }
                        createSeriesDialog(this@ProDirectDetailActivity, productBean, productBean.supplierId,
                               if (!productBean.supplyOrderType.isNullOrEmpty()) productBean.supplyOrderType else "")

                    }
                }


            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reads the stored cart count; null, empty or "0" hides the badge, and any other value is
     * shown as is.
     */
    private fun initCartNum() {
        val carNum = getCartNum()
        if (carNum.isNullOrEmpty() || carNum == "0") {
            stock_detail_car_num.visibility = View.GONE
        } else {
            stock_detail_car_num.text = carNum
            stock_detail_car_num.visibility = View.VISIBLE
        }

    }

    /**
     * Picks the scroll target from the tab's text, so these labels must match the ones added in
     * proDetailSuccess; a section's goal is its top minus the tab bar's height, so the section
     * starts just below the bar.
     */
    private fun tabSelected(tab: TabLayout.Tab) {
        if (tab.text == "商品") {
            mScrollYGoal = 0
        } else if (tab.text == "素材") {
            mScrollYGoal = (pro_material.top - pro_tab_layout.height)
        } else if (tab.text == "详情") {
            mScrollYGoal = (pro_detail_layout.top - pro_tab_layout.height)
        }
        val direction = if (mScrollYGoal > pro_scroll.scrollY) 1 else -1
        // The flag is only set when a scroll will actually happen; otherwise no later scroll event
        // would clear it.
        mIsClickTab = pro_scroll.scrollY != mScrollYGoal && pro_scroll.canScrollVertically(direction)
        pro_scroll.smoothScrollTo(0, mScrollYGoal)
    }

    /**
     * Moves the highlight to a tab by calling TabLayout internals by name, rather than through
     * selectTab, which would notify the listener and restart a tab scroll. It does nothing if the
     * tab is already selected.
     */
    private fun scrollWithTab(index: Int) {
        if (!mTabList[index].isSelected) {
            pro_tab.invokeMethod("animateToTab", arrayOf(Int::class.java), arrayOf(index))
            pro_tab.invokeMethod("setSelectedTabView", arrayOf(Int::class.java), arrayOf(index))
            pro_tab.setFieldValue("selectedTab", mTabList[index])
        }
    }

    /**
     * True shows the recommendation divider, title and grid, and false hides all three; the title
     * text still depends on checkTimeIsUp either way.
     */
    fun hideRecommendPro(isShow: Boolean) {
        view2.visibility = if (isShow) View.VISIBLE else View.GONE
        textView30.visibility = if (isShow) View.VISIBLE else View.GONE
        gl_pro.visibility = if (!isShow) View.GONE else View.VISIBLE
        textView30.text = if (!checkTimeIsUp()) "店铺精选" else "店铺推荐"
    }

    /**
     * Handles cart events by storing the new quantity (again mapping "0" to "") and refreshing the
     * badge. It handles swap events by reloading the detail for another product. Other types are
     * ignored.
     */
    override fun receive(type: String, proIdList: MutableList<String>?, str: String, index: Int, any: Any?) {
        when (type) {
            "add_pro_direct_send", "delete_pro_direct_send" -> {
                this.orderQty = if (str == "0") "" else str
                initCartNum()
            }
            "product_dir_detail_update" -> {
                //修改这个界面的product编号和相关信息
                if (any != null && any is Bundle) {
                    val productId = any.getString("productId")
                    val supplierId = any.getString("supplierId")
                    // A missing order type makes `!!` throw, and the catch turns that into "".
                    val supplyOrderType = try {
                        any.getString("supplyOrderType")!!
                    }catch (e: Exception){
                        ""
                    }
                    // The reload is skipped when the supplier is the same and the product id is
                    // the same or not yet set; a changed supplier always reloads.
                    if ((!this::productId.isInitialized || this.productId == productId) && this.supplierId == supplierId) {
                       return
                    }
                    // Both ids must be present in the bundle at this point, or `!!` throws.
                    this.productId = productId!!
                    this.supplierId = supplierId!!
                    this.supplyOrderType = supplyOrderType
                    // The extra false argument is passed only for this reload and not for the
                    // first request.
                    productPresenter.proDetail("https://android.store.example/api/product/new/supplier/detail/", this.productId, this.supplierId, this.supplyOrderType, false)
                }
            }

            else -> return
        }
    }


    /**
     * Counts the seconds the page is open, for reporting in onStop. The extra is required by `!!`,
     * and an empty page id disables timing.
     */
    private fun initTime() {
        pageId = intent.getStringExtra("setBuryingPoint")!!
        if (pageId.isEmpty()) {
            return
        }
        try {
            if (null == timer) {
                timer = Timer()
            }
            if (timer != null) {
                // Runs every 1000 ms after a 1 ms delay on the Timer's own thread, which is why
                // the increment is synchronized.
                timer?.schedule(object : TimerTask() {
                    override fun run() {
                        synchronized(this@ProDirectDetailActivity) { bussEventDuration++ }
                    }
                }, 1, 1000)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onResume() {
        super.onResume()
        // Restarts the count on each resume, so onStop reports only the latest visible span.
        synchronized(this) { bussEventDuration = 0 }
    }

    override fun onStop() {
        super.onStop()
        if (pageId.isNotEmpty()) {
            // Reports the counted seconds along with the page id, reading the counter under the
            // same lock as the timer thread.
            setBuryingPoint("7", "1", synchronized(this) { bussEventDuration }, pageId)
        }

    }

    /**
     * Cancelling and purging stops the counting thread and releases the task, and setting the
     * field to null makes the block run only once.
     */
    override fun onDestroy() {
        super.onDestroy()
        timer?.let {
            timer!!.cancel()
            timer!!.purge()
            timer = null
        }
    }
}
