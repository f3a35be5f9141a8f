/*
 * Shows the detail page of a special-price product. onCreate reads the product,
 * distribution-centre, period and sale-attribute ids from the intent. doTimeTask attaches both
 * presenters and requests the detail. proDetailSuccess then fills every view, rebuilds the tabs
 * and installs the scroll listener. While the user scrolls, the top toolbar fades out and a tab
 * bar fades in, and the selected tab follows the visible section. Tapping a tab smooth-scrolls to
 * its section, with mIsClickTab and mScrollYGoal keeping the two directions from fighting. Cart
 * changes come back through receive, which updates orderQty and the cart badge.
 */
package com.erp.aiqin.aiqin.activity.home

import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.webkit.WebSettings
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
import com.velvevo.business.erp.SellmaterialBean
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.getSharedPreBoolean
import com.velvevo.pub.util.getSharedPreString
import com.velvevo.pub.util.getStatusHeight
import com.velvevo.pub.util.invokeMethod
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.retScreenWidthPx
import com.velvevo.pub.util.setFieldValue
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.CartActivity
import com.erp.aiqin.aiqin.activity.ImageActivity
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.InputClickListener
import com.erp.aiqin.aiqin.util.createInputDialog
import com.erp.aiqin.aiqin.util.filterMinUrlList
import com.erp.aiqin.aiqin.util.filterUrlList
import com.erp.aiqin.aiqin.util.formatMoney
import com.erp.aiqin.aiqin.util.formatProductPrice
import com.erp.aiqin.aiqin.util.getCartNum
import com.erp.aiqin.aiqin.util.getSpannableString
import com.erp.aiqin.aiqin.util.changeSpecialDcDistQtyTextColor
import com.erp.aiqin.aiqin.util.initMenuPopupWindow
import com.erp.aiqin.aiqin.util.loadProductDetailImg
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.activity_sc_pro_detail.*
import java.math.BigDecimal
import java.util.ArrayList

/**
 * 特价详情
 */

const val BUNDLE_PA_PRODUCT_SC_CELLID = "cellId"
/**
 * These keys have the same values as the literal strings that onCreate reads, so callers can use
 * either the constants or the literals.
 */
const val BUNDLE_PA_PRODUCT_SC_DCID = "dcId"
const val BUNDLE_PA_PRODUCT_SC_ID = "productId"
const val BUNDLE_PA_PRODUCT_SC_PERIODID = "periodId"
const val BUNDLE_PA_PRODUCT_SALE_ATTRIBUTEID = "saleAttributeId"

class SpecialProDetailActivity: BaseActivity(),
    ProductView, CartView, View.OnClickListener {
    /**
     * Both presenters are attached in doTimeTask, before the detail request is made.
     */
    private val productPresenter = ProductPresenter()
    val cartPresenter = CartPresenter()
    private lateinit var dcId: String
    private var periodId = ""
    private var saleAttributeId = ""
    private lateinit var productId: String
    /**
     * Holds the quantity already in the cart for this product, or "" when there is none ("0" is
     * stored as ""). It is first set in proDetailSuccess and is read when the add-to-cart dialog
     * opens.
     */
    private lateinit var orderQty: String
    private lateinit var mProductBean: ProductBean
    private lateinit var mShareMiniProgramBitmap: Bitmap
    private lateinit var mPopupWindow: VelveVoPopupWindow
    /**
     * This is true while a tab-triggered smooth scroll is moving toward mScrollYGoal. During that
     * time the scroll listener does not move the tab selection.
     */
    private var mIsClickTab = false
    private val mTabList = ArrayList<TabLayout.Tab>()
    /**
     * The toolbar fades over the first 200 px of scroll. For example, at scrollY 100 its alpha is
     * 0.5.
     */
    private val mToolbarScrollDistance = 2 * 100
    /**
     * The tab bar fades in between 200 and 400 px of scroll. For example, at scrollY 300 its alpha
     * is 0.5.
     */
    private val mTabLayoutScrollDistance = 2 * mToolbarScrollDistance
    /**
     * A value of -1 means no tab-scroll target is pending.
     */
    private var mScrollYGoal = -1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        changeTransparent(true)
        setContentView(R.layout.activity_sc_pro_detail)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val decorView = window.decorView
                decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
            window.statusBarColor = Color.parseColor("#F5F5F5")
        }
        // Each of the four extras is required, and the !! throws if any of them is missing.
        productId = intent.getStringExtra("productId")!!
        dcId = intent.getStringExtra("dcId")!!
        periodId = intent.getStringExtra("periodId")!!
        saleAttributeId = intent.getStringExtra("saleAttributeId")!!
        initView()
    }

    private fun initView() {
        //初始化webview
        initWeb()
        //产品图预设大小
        val width = retScreenWidthPx() * 4/5
        val pivLayoutParams = pro_images.layoutParams
        pivLayoutParams.height = width
        pro_images.layoutParams = pivLayoutParams
        mPopupWindow = initMenuPopupWindow(this@SpecialProDetailActivity, R.layout.popup_window_menu_share) { val view = this
        view.findViewById<ConstraintLayout>(R.id.menu_we_chat).setOnClickListener {
            // The share entry only dismisses the menu once both lateinit fields are set, which
            // avoids an UninitializedPropertyAccessException.
            if(this@SpecialProDetailActivity::mShareMiniProgramBitmap.isInitialized && this@SpecialProDetailActivity::mProductBean.isInitialized) {
                mPopupWindow.popupWindow.dismiss()
            }
        }
        }
    }

    override fun doTimeTask() {
        initListener()
        cartPresenter.attachView(this@SpecialProDetailActivity)
        productPresenter.attachView(this@SpecialProDetailActivity)
        // The response is handled by the ProductView callbacks, so the attach calls above must
        // come first.
        productPresenter.proSCDetail("https://api.example/api/product/new/special/detail/", productId, dcId, periodId, saleAttributeId)
    }

    private fun initListener() {
        pro_toolbar_back.setOnClickListener(this)
        pro_tab_back.setOnClickListener(this)
        pro_toolbar_material.setOnClickListener(this)
        pro_toolbar_menu.setOnClickListener(this)
        pro_tab_menu.setOnClickListener(this)
        // Both menu buttons are hidden, so the popup branches in onClick cannot be reached while
        // these buttons stay GONE.
        pro_toolbar_menu.visibility = View.GONE
        pro_tab_menu.visibility = View.GONE
        arrival_notice.setOnClickListener(this)
        stock_detail_order_cart.setOnClickListener {
            val bundle = Bundle()
            val num = getSharedPreString("sp_cart_sc_num", "")
            // When the stored special-cart count is positive (for example "3"), the cart opens on
            // page index 2. When the count is "" or "0", the cart opens on its default page.
            if(num.isNotEmpty() && num.toInt() > 0) {
                bundle.putInt("BUNDLE_CAR_CURRENTITEM", 2)
            }
            jumpNewPage(this, CartActivity::class.java, bundle)
        }

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.pro_toolbar_back,R.id.pro_tab_back -> {
                clickBack()
            }
            R.id.pro_toolbar_menu -> {
                // The popup is anchored top-end. Its x offset is the button's right margin, and
                // its y offset is the toolbar height plus the status bar height, so it appears
                // just under the bar.
                mPopupWindow.popupWindow.showAtLocation(pro_toolbar_menu, Gravity.END or Gravity.TOP, (pro_toolbar_menu.layoutParams as ConstraintLayout.LayoutParams).rightMargin, pro_toolbar.height + getStatusHeight())
            }
            R.id.pro_tab_menu -> {
                mPopupWindow.popupWindow.showAtLocation(pro_tab_menu, Gravity.END or Gravity.TOP, (pro_tab_menu.layoutParams as ConstraintLayout.LayoutParams).rightMargin, pro_tab_layout.height + getStatusHeight())
            }
            R.id.arrival_notice -> {
                // The callback value is shown to the user as the number of days within which an
                // arrival message will be sent.
                cartPresenter.setArrivalNotice("https://api.example/api/arrivalNotice/saveArrivalNoticeProduct", dcId, productId) {
                    showToast("如果${it}天内到货，会通过消息通知提醒您")
                }
            }
        }
    }

    private fun initWeb() {
        val set = webview.settings
        //使能JS
        set.javaScriptEnabled = true
        //适应屏幕
        set.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        //设置允许访问文件数据
        set.allowFileAccess = true
        set.cacheMode = WebSettings.LOAD_DEFAULT
        //将图片调整到适合webview的大小
        set.useWideViewPort = true
        set.loadWithOverviewMode = true
        //设置webview支持多窗口
        set.setSupportMultipleWindows(true)
        //设置缓存模式
        set.setAppCacheEnabled(true)
        set.setDomStorageEnabled(true)
        set.setDatabaseEnabled(true)
        //不支持缩放
        set.setSupportZoom(false)
        set.setDisplayZoomControls(false)
        //隐藏滚动条
        webview.isHorizontalScrollBarEnabled = false
    }

    /**
     * This method may run more than once. Each time, it re-fills the views, clears and rebuilds
     * the material views and the tabs, and sets the scroll listener again.
     */
    override fun proDetailSuccess(productBean: ProductBean) {
        mProductBean = productBean
        //商品详情
        if(!productBean.productDetailRtx.isNullOrEmpty()) {
            pro_details_title.visibility = View.VISIBLE
            //加上样式css
            val htmlCss = "<html><head><style>img { width: 100%; height: auto; }</style></head><body>${productBean.productDetailRtx}</body></html>"
            webview.loadDataWithBaseURL(null, htmlCss, "text/html", "UTF-8", null)
        } else if(!productBean.productDetailImgUrl.isNullOrEmpty()){
            productBean.productDetailImgUrl?.let { loadProductDetailImg(ll_pro_details, it) { pro_details_title.visibility = View.VISIBLE} }
        }
        if (productBean.imgUrls.isNotEmpty()) {
            // The pager shows filterUrlList(imgUrls). A tap opens ImageActivity with
            // filterMinUrlList(imgUrls) and the tapped index.
            pro_images.initData(PUBLIC_IMAGE_LOADER,
                filterUrlList(productBean.imgUrls),
                ArrayList<Int>(),
                object : VelveVoADViewPagerClickListener {
                    override fun onClick(index: Int) {
                        val bundle = Bundle()
                        bundle.putStringArrayList("imageUrls", filterMinUrlList(productBean.imgUrls))
                        bundle.putInt("currentItem", index)
                        jumpNewPage(this@SpecialProDetailActivity, ImageActivity::class.java, bundle)
                    }
                }, false)
        }
        //商品名
        val drawableImg = ImageSpan(this@SpecialProDetailActivity, R.drawable.pro_image_special_logo)
        // The leading "0" is a one-character slot that the span below covers with the
        // special-price logo (range 0 to 1), so the logo appears before the name.
        val sp = SpannableString("0${productBean.productName}")
        sp.setSpan(drawableImg, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        pro_name.text = sp
        //渠道价
        formatProductPrice(pro_price, productBean.taxPrice ?: "")
        //原价
        origin_price.text = "原价:${formatMoney(this@SpecialProDetailActivity, productBean.originPrice ?: "")}"
        // This assignment replaces all paint flags with strike-through; it does not add
        // strike-through to the existing flags.
        origin_price.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        //可售库存
        changeSpecialDcDistQtyTextColor(productBean.dcDistQty, pro_distqty, stock_detail_distqty_tv)
        //零售价
        retail_price.text = formatMoney(this@SpecialProDetailActivity, productBean.retailPrice ?: "")
        //商品编码
        product_code.text = productBean.productCode
        //商品条码
        pro_bar_code.text = productBean.barCode
        //规格
        pro_spec.text = productBean.spec
        //单位
        pro_unit.text = productBean.unit
        //品类
        pro_category.text = productBean.productCategoryName
        //品牌
        pro_brand.text = productBean.productBrandName
        //整件量
        pro_pack.text = productBean.pack
        //件量
        pro_fragqty.text = productBean.fragQty
        //货位编码
        pro_cell_description.text = productBean.periodKey ?: ""
        //有效期
        pro_validity.text = productBean.validity
        //配送区域
        pro_dc_name.text = productBean.dcName ?: ""
        //当前线上库存
        pro_rtmarketqty.text = productBean.rtMarketQty
        //购物车数量
        initCartNum()
        // The intent's dcId is kept when the response has no dcId.
        dcId = productBean.dcId ?: dcId
        // A quantity of "0" is stored as "" so the input dialog opens empty, which matches the
        // convention used in receive.
        orderQty = if (productBean.orderQty != "0") productBean.orderQty else ""
        //进货价为0，则销售数量框不可用
        if(!productBean.taxPrice.isNullOrEmpty() && BigDecimal(productBean.taxPrice).compareTo(BigDecimal.ZERO) <= 0) {
            stock_detail_carr_tv.setBackgroundColor(Color.parseColor("#CCCCCC"))
            stock_detail_carr_tv.setTextColor(resources.getColor(R.color.tv_text_3))
            stock_detail_carr_tv.isEnabled = false
        }
        //添加到购物车
        stock_detail_carr_tv?.setOnClickListener {
            createInputDialog(this, orderQty, null, object: InputClickListener {
                override fun onClick(num: String, dialog: Dialog) {
                    dialog.dismiss()
                    // A request is sent only if the number changed, and only if either the new or
                    // the old value is a real quantity. Examples: "" to "5" adds the item, "5" to
                    // "0" sends 0, and "" to "0" sends nothing.
                    if(num != orderQty) {
                        if(num != "" && num != "0" || orderQty != "" && orderQty != "0") {
                            cartPresenter.addSpecailCart("https://api.example/api/cart/special/save", num, productId, productBean.dcId, product = productBean)
                        }
                    }
                }
            })
        }
        //显示货到通知
        if (productBean.showArrivalNoticeButton) {
            arrival_notice.visibility = View.VISIBLE
        } else {
            arrival_notice.visibility = View.GONE
        }
        //提示
        if (!productBean.promotionWords.isNullOrEmpty() || !productBean.tipWords.isNullOrEmpty()) {
            cl_tips.visibility = View.VISIBLE
            //促销词
            if(!productBean.promotionWords.isNullOrEmpty()) {
                promotion_words.visibility = View.VISIBLE
                promotion_words.text = "促销：${productBean.promotionWords}"
            }
            //提示
            if(!productBean.tipWords.isNullOrEmpty()) {
                tip_words.visibility = View.VISIBLE
                tip_words.text = getSpannableString(this, R.mipmap.pro_detail_tip, productBean.tipWords)
            }
        }
        // The flag defaults to true, so the price blocks and the tips are hidden unless it is
        // stored as false. This overrides the tips visibility that was set just above.
        if(getSharedPreBoolean("allowCheckEntryPrice", true)) {//隐藏价格
            pro_price_cl.visibility = View.GONE
            retail_price_cl.visibility = View.GONE
            cl_tips.visibility = View.GONE
        }
        //素材
        if(productBean.sellmaterials == null || productBean.sellmaterials.isEmpty()) {
            pro_material.visibility = View.GONE
            pro_toolbar_material.visibility = View.GONE
        } else {
            val material = pro_material
            material.removeAllViews()
            pro_material.visibility = View.VISIBLE
            pro_toolbar_material.visibility = View.VISIBLE
            var index = 0
            // However many materials there are, the loop adds only the single header view, on the
            // first pass.
            for(sb: SellmaterialBean in productBean.sellmaterials) {
                if(index == 0) {
                    val materialView = LayoutInflater.from(this).inflate(R.layout.layout_pro_material_top, null)
                    materialView.findViewById<TextView>(R.id.pro_material_more).setOnClickListener(this)
                    pro_material.addView(materialView)
                }
                index++
            }
        }
        //tab初始化
        pro_tab.removeAllTabs()
        mTabList.clear()
        pro_tab.addTab(pro_tab.newTab().setText("商品"))
        mTabList.add(pro_tab.getTabAt(0) ?: throw NullPointerException())
        if(pro_material.visibility == View.VISIBLE) {
            pro_tab.addTab(pro_tab.newTab().setText("素材"))
            mTabList.add(pro_tab.getTabAt(1) ?: throw NullPointerException())
            pro_tab.addTab(pro_tab.newTab().setText("详情"))
            mTabList.add(pro_tab.getTabAt(2) ?: throw NullPointerException())
        }else {
            pro_tab.addTab(pro_tab.newTab().setText("详情"))
            mTabList.add(pro_tab.getTabAt(1) ?: throw NullPointerException())
        }
        pro_tab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
                // Reselecting a tab scrolls to its section again.
                tabSelected(tab!!)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                tabSelected(tab!!)
            }
        })
        // The scroll range has three zones. From 0 to 200 the toolbar fades out, from 200 to 400
        // the tab bar fades in, and beyond 400 the tab bar stays fully opaque.
        pro_scroll.setOnScrollChangeListener { _: NestedScrollView?, _: Int, scrollY: Int, _: Int, _: Int ->
            if (scrollY <= mToolbarScrollDistance) {
                if (pro_toolbar.visibility == View.GONE) {
                    pro_toolbar.visibility = View.VISIBLE
                }
                if (pro_tab_layout.visibility == View.VISIBLE) {
                    pro_tab_layout.visibility = View.GONE
                    pro_tab_layout.alpha = 0.0f
                }
                val fraction = scrollY.toFloat() / mToolbarScrollDistance
                pro_toolbar.alpha = 1.0f * (1 - fraction)
            } else if (scrollY <= mTabLayoutScrollDistance) {
                if (pro_toolbar.visibility == View.VISIBLE) {
                    pro_toolbar.visibility = View.GONE
                    pro_toolbar.alpha = 0.0f
                }
                if (pro_tab_layout.visibility == View.GONE) {
                    pro_tab_layout.visibility = View.VISIBLE
                }
                val fraction =
                    (scrollY.toFloat() - mToolbarScrollDistance) / mToolbarScrollDistance
                pro_tab_layout.alpha = 1.0f * fraction
            } else {
                if (pro_tab_layout.alpha != 1.0f) {
                    pro_tab_layout.alpha = 1.0f
                }
            }
            // The click flag is cleared only when the scroll lands exactly on the clamped goal, so
            // auto-syncing of the tab resumes after that.
            if (mIsClickTab && scrollY == mScrollYGoal) {
                mScrollYGoal = -1
                mIsClickTab = false
            }
            if (!mIsClickTab) {
                val threshold: Int
                // Each section boundary is its top minus the tab bar height, because the tab bar
                // covers that strip. For example, a material top of 1500 with a 100 px tab bar
                // gives a threshold of 1400, so scrollY 1399 still selects tab 0.
                threshold = if (pro_material.visibility == View.VISIBLE) {
                    pro_material.top - pro_tab_layout.height
                } else {
                    pro_detail_layout.top - pro_tab_layout.height
                }

                if (pro_material.visibility == View.VISIBLE) {
                    when {
                        scrollY < threshold -> scrollWithTab(0)
                        scrollY < pro_detail_layout.top - pro_tab_layout.height -> scrollWithTab(1)
                        else -> scrollWithTab(2)
                    }
                } else {
                    if (scrollY < threshold) {
                        scrollWithTab(0)
                    } else {
                        scrollWithTab(1)
                    }
                }
            }
        }
    }

    /**
     * The badge is hidden when the count is "" or "0".
     */
    private fun initCartNum() {
        val num = getCartNum()
        if (num.isEmpty() || num == "0") {
            stock_detail_car_num.visibility = View.GONE
        } else {
            stock_detail_car_num.text = num
            stock_detail_car_num.visibility = View.VISIBLE
        }
    }
    /**
     * The target is chosen by matching the tab text, so the tab titles must match the literals
     * used when the tabs were built.
     */
    private fun tabSelected(tab: TabLayout.Tab) {
        if (tab.text == "商品") {
            mScrollYGoal = 0
        } else if (tab.text == "素材") {
            mScrollYGoal = pro_material.top - pro_tab_layout.height
        } else if (tab.text == "详情") {
            mScrollYGoal = pro_detail_layout.top - pro_tab_layout.height
        }
        val content = pro_scroll.getChildAt(0)
        if (content != null) {
            // The target is clamped to the farthest reachable scroll position. For example, a
            // child 3000 px tall in an 1800 px viewport with no padding gives a maximum of 1200,
            // so a goal of 1400 becomes 1200.
            val maxScrollY = maxOf(0, content.height - (pro_scroll.height - pro_scroll.paddingTop - pro_scroll.paddingBottom))
            mScrollYGoal = mScrollYGoal.coerceIn(0, maxScrollY)
        }
        // The flag is set only if a scroll will actually happen. If the view is already at the
        // goal, no scroll event would arrive to clear it.
        mIsClickTab = pro_scroll.scrollY != mScrollYGoal
        pro_scroll.smoothScrollTo(0, mScrollYGoal)
    }

    /**
     * The tab is marked selected through TabLayout's internal animateToTab, setSelectedTabView and
     * selectedTab, looked up by name, instead of selectTab. selectTab would fire the
     * OnTabSelectedListener and start another tabSelected scroll.
     */
    private fun scrollWithTab(index: Int) {
        val tab = mTabList[index]
        if (!tab.isSelected) {
            pro_tab.invokeMethod("animateToTab", arrayOf(Int::class.java), arrayOf(index))
            pro_tab.invokeMethod("setSelectedTabView", arrayOf(Int::class.java), arrayOf(index))
            pro_tab.setFieldValue("selectedTab", mTabList[index])
        }
    }

    /**
     * 结算车和购物车发生变化的消息
     * proIdList:商品ID
     * str:订货数量
     */
    override fun receive(type: String, proIdList: MutableList<String>?, str: String, index: Int, any: Any?) {
        // Adding and removing an item both store the new cart quantity, with "0" normalised to "",
        // and refresh the badge.
        when (type) {
            "add_pro_special" -> {//添加至购物车
                orderQty = if(str == "0") "" else str
                initCartNum()
            }
            "delet_pro_special" -> {//购物车移除
                orderQty = if(str == "0") "" else str
                initCartNum()
            }
        }
    }
}
