/*
 * Shows one pre-order product's detail page and lets the user set and save a reservation quantity
 * for it. onCreate reads the reservation and product ids from the intent, doTimeTask attaches the
 * presenter and requests the detail, and preOrdProDetailSuccess fills the header, detail HTML or
 * images, material section and tabs. A scroll listener fades between the toolbar and the tab bar
 * and keeps the selected tab in step with the scroll position; tabSelected drives the opposite
 * direction, and the two share mIsClickTab and mScrollYGoal. The quantity dialog computes the
 * amount and deposit live and saves through the presenter. preOrdCartSuccess and receive then keep
 * orderQty and the cart badge current.
 */
package com.erp.aiqin.aiqin.activity.home.preorder

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ImageSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.view.WindowManager
import android.webkit.WebSettings
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView

import com.velvevo.application.base.view.popup.VelveVoPopupWindow
import com.velvevo.business.erp.PreOrdCartBean
import com.velvevo.business.erp.PreOrderPresenter
import com.velvevo.business.erp.PreOrderView
import com.velvevo.business.erp.ProductBean
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.hideKeyboard
import com.velvevo.pub.util.invokeMethod
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.notifyReceivers
import com.velvevo.pub.util.setBottomDialogAttributes
import com.velvevo.pub.util.setFieldValue
import com.velvevo.pub.util.showToast
import com.velvevo.pub.util.statusHeight
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.ImageActivity
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.createPreSeriesDialog
import com.erp.aiqin.aiqin.util.filterUrlList
import com.erp.aiqin.aiqin.util.formatMoney
import com.erp.aiqin.aiqin.util.initMenuPopupWindow
import com.erp.aiqin.aiqin.util.isShowPreInputDialog
import com.erp.aiqin.aiqin.util.loadProductDetailImg
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.activity_per_ord_pro_detail.*

import java.math.BigDecimal
import java.text.DecimalFormat

class PerOrdProDetailActivity : BaseActivity(), PreOrderView, View.OnClickListener {

    /**
     * Passed unchanged to preOrdCart when the quantity is saved; it defaults to -1 when the intent
     * has no "position", and receive resets it to -1 when another product is loaded.
     */
    private var position: Int = -1 //预定单位置
    private lateinit var reserveId: String //预定单ID
    lateinit var reserveProductId: String //商品ID
    lateinit var mProductBean: ProductBean //商品信息
    private lateinit var totalCount: String //购物车总数
    lateinit var mShareMiniProgramBitmap: Bitmap //分享小程序Bitmap
    /**
     * Last saved or broadcast quantity for this product. It stays uninitialized until
     * preOrdCartSuccess or receive sets it, and the dialog checks isInitialized before preferring
     * it over the bean's own orderQty.
     */
    lateinit var orderQty: String //订货数量
    /**
     * Attached in doTimeTask and detached in onDestroy; its success callbacks arrive as
     * preOrdProDetailSuccess and preOrdCartSuccess on this activity.
     */
    private val preOrderPresenter = PreOrderPresenter() //网络P层
    private lateinit var from: String //来源
    /**
     * Assigned only in doTimeTask, so onClick's menu branches must not run before that.
     */
    lateinit var mPopupWindow: VelveVoPopupWindow //工具栏
    /**
     * Kept index-aligned with pro_tab's tabs (0..1 without materials, 0..2 with them) so
     * scrollWithTab can look a tab up by position.
     */
    private val mTabList = arrayListOf<TabLayout.Tab>() //tab标签
    /**
     * True while a smooth scroll started by tabSelected is still moving; while it is set, the
     * scroll listener does not re-select tabs.
     */
    private var mIsClickTab = false //是否点击tab
    /**
     * Over the first 200 px of scroll the toolbar fades from opaque to transparent.
     */
    private val mToolbarScrollDistance = 200
    /**
     * Between 200 and 400 px the tab bar fades in; past 400 it stays fully opaque.
     */
    private val mTabLayoutScrollDistance = 200 * 2
    /**
     * Target scrollY of the current tab-driven scroll, or -1 when none is running.
     */
    private var mScrollYGoal = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        changeTransparent(true)
        setContentView(R.layout.activity_per_ord_pro_detail)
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
        // The three string extras are required: the !! throws if the launching intent omits any of
        // them.
        from = intent.getStringExtra("from")!!
        reserveId = intent.getStringExtra("reserveId")!!
        reserveProductId = intent.getStringExtra("reserveProductId")!!
        position = intent.getIntExtra("position", -1)
        // The WebView is configured here, before any detail can arrive and be loaded into it by
        // preOrdProDetailSuccess.
        initListeners()
        initWeb()
    }

    private fun initListeners() {
        pro_toolbar_back.setOnClickListener(this)
        pro_tab_back.setOnClickListener(this)
        pro_toolbar_material.setOnClickListener(this)
        pro_toolbar_menu.setOnClickListener(this)
        pro_tab_menu.setOnClickListener(this)
        // Both menu buttons start hidden, so their onClick branches only run if something else
        // makes them visible.
        pro_toolbar_menu.visibility = View.GONE
        pro_tab_menu.visibility = View.GONE
        // The cart button's action depends on the launching screen. It compares `from` against
        // exact literals: one value goes back through clickBack, "PreOrdProductActivity" opens
        // PreOrdCartActivity for the same reserveId, and any other value does nothing.
        stock_detail_order_cart.setOnClickListener(object : OnClickListener {
            override fun onClick(view: View?) {
                when (from) {
                    "PreOrdCartActivity " -> {
                        clickBack()
                    }
                    "PreOrdProductActivity" -> {
                        val bundle = Bundle()
                        bundle.putString("reserveId", reserveId)
                        jumpNewPage(
                            this@PerOrdProDetailActivity,
                            PreOrdCartActivity::class.java,
                            bundle
                        )
                    }

                }
            }
        })
    }

    /**
     * Both back buttons share clickBack. The two menu branches differ only in which bar supplies
     * the height, the toolbar or the tab layout, depending on which is showing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            com.erp.qiyu.saas.R.id.pro_toolbar_back, com.erp.qiyu.saas.R.id.pro_tab_back -> {
                clickBack()
            }
            com.erp.qiyu.saas.R.id.pro_toolbar_menu -> {
                val popupWindow = mPopupWindow.popupWindow
                val view = this.pro_toolbar_menu
                val params = view.layoutParams as ConstraintLayout.LayoutParams
                val marginEnd = params.rightMargin
                val constraintLayout = pro_toolbar
                val height = constraintLayout.height
                // The popup is anchored top-end. It is inset horizontally by the button's right
                // margin and placed vertically at bar height plus status bar height, so it opens
                // just under the visible bar.
                popupWindow.showAtLocation(
                    view,
                    Gravity.TOP or Gravity.END,
                    marginEnd,
                    height + statusHeight
                )
            }
            com.erp.qiyu.saas.R.id.pro_tab_menu -> {
                val popupWindow = mPopupWindow.popupWindow
                val view = this.pro_tab_menu
                val params = view.layoutParams as ConstraintLayout.LayoutParams
                val marginEnd = params.rightMargin
                val constraintLayout = pro_tab_layout
                val height = constraintLayout.height
                popupWindow.showAtLocation(
                    view,
                    Gravity.TOP or Gravity.END,
                    marginEnd,
                    height + statusHeight
                )
            }
        }
    }

    override fun doTimeTask() {
        // The view is attached before the request is made so that the result callbacks reach this
        // activity.
        preOrderPresenter.attachView(this)
        preOrderPresenter.preOrdProDetail(
            "https://api.shop.example/api/reserve/new/productDetail/ ",
            reserveId,
            reserveProductId
        )
        // The menu popup is built with an empty item callback; it only needs to exist before a
        // menu button is clicked.
        mPopupWindow =
            initMenuPopupWindow(this, R.layout.popup_window_menu_share) { }

    }

    /**
     * Sets up the WebView used for the rich-text product description: JavaScript, DOM and database
     * storage are on, the layout is single column, wide viewport with overview mode is used, and
     * zoom and the horizontal scrollbar are turned off.
     */
    private fun initWeb() {
        val settings = webview.settings
        settings.javaScriptEnabled = true
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        settings.allowFileAccess = true
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.setSupportMultipleWindows(true)
        settings.setAppCacheEnabled(true)
        settings.domStorageEnabled = true
        settings.databaseEnabled = true
        settings.setSupportZoom(false)
        settings.displayZoomControls = false
        webview.isHorizontalScrollBarEnabled = false
    }

    /**
     * Runs on the first load and again after receive asks for another product. For that reason
     * each section either resets or overwrites what a previous load put on screen.
     */
    override fun preOrdProDetailSuccess(productBean: ProductBean) {
        super.preOrdProDetailSuccess(productBean)
        mProductBean = productBean
        // Rich-text detail takes priority; the image-URL detail is used only when productDetailRtx
        // is null or empty. If both are empty the detail title stays as it was.
        if (!productBean.productDetailRtx.isNullOrEmpty()) {
            pro_details_title.visibility = View.VISIBLE
            // The injected style scales every image to the WebView width with its aspect ratio
            // kept, so wide product images do not force horizontal scrolling.
            val html =
                "<html><head><style>img { width: 100%; height: auto; }</style></head><body>" + mProductBean.productDetailRtx + "</body></html>"
            webview.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
        } else {
            val productDetailImgUrl = productBean.productDetailImgUrl
            if (!productDetailImgUrl.isNullOrEmpty()) {
                val urls = productBean.productDetailImgUrl
                if (urls != null) {
                    try {
                        // In the image-URL case, the detail title becomes visible only from the
                        // loader's callback, not right away.
                        loadProductDetailImg(ll_pro_details, urls) {
                            pro_details_title.visibility = View.VISIBLE
                        }
                    } catch (e: Exception) {
                    }
                }
            }
        }
        //购物车
        changeCartNum(productBean.totalCount)

        // Main image: the first URL of the first group in imgUrls when there is one, otherwise
        // imgUrl, and an empty string if that is null too. The zoom click listener is attached
        // only when imgUrls is non-empty.
        var urlString: String? = productBean.imgUrl
        if (productBean.imgUrls.isNotEmpty()) {
            urlString = productBean.imgUrls[0][0]
            pro_image.setOnClickListener(object : OnClickListener {
                override fun onClick(p0: View?) {
                    val bundle = Bundle()
                    bundle.putStringArrayList("imageUrls", filterUrlList(productBean.imgUrls))
                    jumpNewPage(this@PerOrdProDetailActivity, ImageActivity::class.java, bundle)
                }
            })
        }
        PUBLIC_IMAGE_LOADER.showImage(this, pro_image, urlString ?: "")
        //预定商品
        val imageSpan =
            ImageSpan(this, R.drawable.pre_stock_detail_yuding)
        // A placeholder character "0" is put before the name, and the ImageSpan over the range 0
        // to 1 replaces it with the reservation badge. For example, name "Tea" becomes "0Tea" and
        // shows as the badge followed by "Tea".
        val spannableString = SpannableString(0.toString() + productBean.productName)
        spannableString.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        pro_name.text = spannableString
        // pro_price shows taxPrice and pro_tax_price shows retailPrice, as written.
        pro_price.text = formatMoney(this, productBean.taxPrice)
        pro_tax_price.text = formatMoney(this, productBean.retailPrice)
        reserve_name.text = productBean.reserveName
        if (productBean.reserveExplain.isNotEmpty()) {
            pro_explain.visibility = View.VISIBLE
            pro_explain.text = productBean.reserveExplain
        } else {
            pro_explain.visibility = View.GONE
        }
        product_code.text = productBean.productCode
        pro_bar_code.text = productBean.barCode
        pro_spec.text = productBean.spec
        pro_unit.text = productBean.unit
        pro_category.text = productBean.productCategoryName
        pro_brand.text = productBean.productBrandName
        pro_pack.text = productBean.pack
        pro_fragqty.text = productBean.fragQty
        stock_detail_stock_remarkqty.text = productBean.rtMarketQty ?: ""
        //预定详情
        stock_detail_carr_tv.setOnClickListener(object : OnClickListener {
            override fun onClick(p0: View?) {
                showPreOrdDetailDialog(productBean)
            }
        })
        //商品素材
        if (!productBean.sellmaterials.isNullOrEmpty()) {
            pro_material.removeAllViews()
            pro_material.visibility = View.VISIBLE
            pro_toolbar_material.visibility = View.VISIBLE
            var index = 0
            for (sellMaterial in productBean.sellmaterials) {
                if (index == 0) {
                    val materialView = LayoutInflater.from(this)
                        .inflate(R.layout.layout_pro_material_top, null)
                    materialView.findViewById<TextView>(R.id.pro_material_more)
                        .setOnClickListener(this)
                    pro_material.addView(materialView)
                }
                index++
            }
        } else {
            pro_material.visibility = View.GONE
            pro_toolbar_material.visibility = View.GONE
        }

        // The old listeners are removed before tabs are rebuilt. This matters because adding the
        // first tab selects it, and an attached listener would then start a scroll. Clearing
        // mTabList too keeps it index-aligned on reloads.
        pro_tab.clearOnTabSelectedListeners()
        pro_tab.removeAllTabs()
        mTabList.clear()
        pro_tab.addTab(pro_tab.newTab().setText("商品"))
        mTabList.add(pro_tab.getTabAt(0)!!)
        // With materials the tabs are "商品", "素材", "详情" at 0, 1, 2. Without them they are "商品",
        // "详情" at 0, 1. The scroll mapping below relies on this order.
        if (pro_material.visibility == View.VISIBLE) {
            pro_tab.addTab(pro_tab.newTab().setText("素材"))
            mTabList.add(pro_tab.getTabAt(1)!!)
            pro_tab.addTab(pro_tab.newTab().setText("详情"))
            mTabList.add(pro_tab.getTabAt(2)!!)
        } else {
            pro_tab.addTab(pro_tab.newTab().setText("详情"))
            mTabList.add(pro_tab.getTabAt(1)!!)
        }
        pro_tab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Reselection also scrolls, so tapping the current tab after scrolling by hand returns
            // to the start of its section.
            override fun onTabReselected(tab: TabLayout.Tab?) {
                tabSelected(tab!!)
            }

            override fun onTabUnselected(p0: TabLayout.Tab?) {

            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                tabSelected(tab!!)
            }
        })
        // NestedScrollView passes (scrollX, scrollY, oldScrollX, oldScrollY), so the parameter
        // named oldY holds the current vertical offset. For example, at y = 50 the toolbar alpha
        // is 1 - 50/200 = 0.75. At y = 300 the toolbar is gone and the tab bar alpha is (300 -
        // 200)/200 = 0.5. Beyond 400 the tab bar is forced to 1.
        pro_scroll.setOnScrollChangeListener { view: NestedScrollView, oldX: Int, oldY: Int, newX: Int, newY: Int ->
            if (oldY <= mToolbarScrollDistance) {
                if (pro_toolbar.visibility == View.GONE) {
                    pro_toolbar.visibility = View.VISIBLE
                }
                if (pro_tab_layout.visibility == View.VISIBLE) {
                    pro_tab_layout.visibility = View.GONE
                    pro_tab_layout.alpha = 0F
                }
                val ratio = oldY.toFloat() / mToolbarScrollDistance.toFloat()
                pro_toolbar.alpha = 1 * (1 - ratio)
            } else if (oldY <= mTabLayoutScrollDistance) {
                if (pro_toolbar.visibility == View.VISIBLE) {
                    pro_toolbar.visibility = View.GONE
                    pro_toolbar.alpha = 0f
                }
                if (pro_tab_layout.visibility == View.GONE) {
                    pro_tab_layout.visibility = View.VISIBLE
                }
                val ratio = (oldY.toFloat() - mToolbarScrollDistance) / mToolbarScrollDistance
                pro_tab_layout.alpha = 1 * ratio
            } else {
                if (pro_tab_layout.alpha != 1f) {
                    pro_tab_layout.alpha = 1f
                }
            }
            // While a tab-driven smooth scroll runs, syncing the tab from the scroll offset is
            // suppressed. It resumes once the offset equals mScrollYGoal, or once the view can
            // scroll no further down toward it.
            if (mIsClickTab && (oldY == mScrollYGoal || (oldY < mScrollYGoal && !view.canScrollVertically(1)))) {
                mScrollYGoal = -1
                mIsClickTab = false
            }
            if (!mIsClickTab) {
                //计算滚动
                val top = if (pro_material.visibility == View.VISIBLE) {
                    pro_material.top
                } else {
                    pro_detail_layout.top
                } - pro_tab_layout.height
                if (pro_material.visibility == View.VISIBLE) {
                    if (oldY < top) {
                        scrollWithTab(0)
                    } else {
                        if (oldY < (pro_detail_layout.top - pro_tab_layout.height)) {
                            scrollWithTab(1)
                        } else {
                            scrollWithTab(2)
                        }
                    }
                } else {
                    if (oldY < top + 0) {
                        scrollWithTab(0)
                    } else {
                        scrollWithTab(1)
                    }
                }
            }
        }
    }

    /**
     * Tab text picks the target offset, measured the same way as in the scroll listener. Text that
     * matches none of the three keeps the previous mScrollYGoal.
     */
    private fun tabSelected(tab: TabLayout.Tab) {
        if (tab.text == "商品") {
            mScrollYGoal = 0
        } else if (tab.text == "素材") {
            mScrollYGoal = pro_material.top - pro_tab_layout.height
        } else if (tab.text == "详情") {
            mScrollYGoal = pro_detail_layout.top - pro_tab_layout.height
        }

        // The suppression flag is set only when the view is not already at the goal and can move
        // toward it. Without this check the listener would never see the goal reached and would
        // stop syncing tabs. For example, at the bottom with a goal further down,
        // canScrollVertically(1) is false, so the flag stays false.
        mIsClickTab = pro_scroll.scrollY != mScrollYGoal && pro_scroll.canScrollVertically(if (mScrollYGoal > pro_scroll.scrollY) 1 else -1)
        pro_scroll.smoothScrollTo(0, mScrollYGoal)
    }

    /**
     * Moves the indicator and the selected state to the tab at index by naming TabLayout members
     * through invokeMethod and setFieldValue, instead of selecting it through the public API,
     * which would call tabSelected and start a smooth scroll. The isSelected guard makes repeated
     * scroll events inside one section do nothing.
     */
    private fun scrollWithTab(index: Int) {
        if (!mTabList[index].isSelected) {
            pro_tab.invokeMethod("animateToTab", arrayOf<Class<*>>(Int::class.java), arrayOf<Any>(index))
            pro_tab.invokeMethod("setSelectedTabView", arrayOf<Class<*>>(Int::class.java), arrayOf<Any>(index))
            pro_tab.setFieldValue("selectedTab", mTabList[index])
        }
    }

    /**
     * 改变购物车数据
     */
    private fun changeCartNum(totalCount: String?) {
        stock_detail_car_num.text = totalCount
        // A null, empty or "0" count hides the badge; any other text is shown as given.
        if (totalCount.isNullOrEmpty() || totalCount == "0") {
            stock_detail_car_num.visibility = View.GONE
        } else {
            stock_detail_car_num.visibility = View.VISIBLE
        }
    }

    /**
     * 预定详情
     */
    private fun showPreOrdDetailDialog(productBean: ProductBean) {
        // Builds the bottom quantity dialog fresh on each tap of stock_detail_carr_tv, so it
        // always reflects the latest orderQty.
        val view = LayoutInflater.from(this)
            .inflate(R.layout.dialog_pre_ord_pro_detail, null)
        val builder = AlertDialog.Builder(this)
            .setView(view)
        val dialog = builder.create()
        setBottomDialogAttributes(dialog)
        val imgView = view.findViewById<ImageView>(R.id.dialog_pre_cart_img)
        val cancel = view.findViewById<ImageView>(R.id.dialog_pre_cart_cancel)
        val minOrderTv = view.findViewById<TextView>(R.id.dialog_pre_cart_minorder)
        val rateTv = view.findViewById<TextView>(R.id.dialog_pre_cart_rate)
        val priceTv = view.findViewById<TextView>(R.id.dialog_pre_cart_price)
        val sendNumTv = view.findViewById<TextView>(R.id.dialog_pre_cart_send_num)
        val sureNumTv = view.findViewById<TextView>(R.id.dialog_pre_cart_save_num)
        val amountTv = view.findViewById<TextView>(R.id.dialog_pre_cart_amount)
        val amountRateTv = view.findViewById<TextView>(R.id.dialog_pre_cart_amount_rate)
        val numMinTv = view.findViewById<TextView>(R.id.dialog_pre_cart_plus)
        val numEt = view.findViewById<EditText>(R.id.dialog_pre_cart_num_et)
        val numAddTv = view.findViewById<TextView>(R.id.dialog_pre_cart_add)
        val commit = view.findViewById<Button>(R.id.dialog_pre_cart_commit)
        PUBLIC_IMAGE_LOADER.showImage(
            this,
            imgView,
            productBean.imgUrl ?: productBean.imgUrls[0][0]
        )
        cancel.setOnClickListener(object : OnClickListener {
            override fun onClick(p0: View?) {
                hideKeyboard(numEt)
                dialog.dismiss()
            }
        })
        minOrderTv.text = productBean.minOrderQty
        rateTv.text = "${productBean.depositRate}%"
        priceTv.text = formatMoney(this, productBean.taxPrice)
        sendNumTv.text = productBean.sendQty
        sureNumTv.text = productBean.saveQty
        // The prefill uses orderQty from the last save or broadcast when set, otherwise the bean's
        // own value. "0" or an empty value leaves the field blank.
        var orderNumValue = productBean.orderQty
        if (this::orderQty.isInitialized) {
            orderNumValue = orderQty
        }
        if (orderNumValue != "0") {
            if (orderNumValue.isNotEmpty()) {
                // This setText runs before the TextWatcher is added, so it does not trigger a
                // recalculation; the explicit calculate call further down covers the initial
                // amounts.
                numEt.setText(orderNumValue)
                numEt.setSelection(orderNumValue.length)
            }
        }


        numEt.setOnClickListener(object : OnClickListener {
            override fun onClick(p0: View?) {
                // Every entry point follows the same rule. A product with a productSetId other
                // than null or "0" closes this dialog and opens the series dialog instead.
                // Otherwise, whenever isShowPreInputDialog returns true, this dialog closes. The
                // last argument is true for the text field and false for the minus and plus
                // buttons.
                if (productBean.productSetId != null && productBean.productSetId != "0") {
                    // 如果为空或者为 “0” 不跳转
                    showSeriesDialog(productBean, numEt, dialog)
                } else {
                    if (isShowPreInputDialog(
                            this@PerOrdProDetailActivity,
                            productBean,
                            numEt.text.toString(),
                            productBean.reserveProductId,
                            preOrderPresenter,
                            true
                        )
                    ) {
                        hideKeyBoardAndDialogDismiss(numEt, dialog)
                    }
                }
            }
        })
        numEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(e: Editable?) {
                val number: String
                if (productBean.productSetId != null && productBean.productSetId != "0") {
                    // 如果为空或者为 “0” 不跳转
                    showSeriesDialog(productBean, numEt, dialog)
                } else {
                    if (isShowPreInputDialog(
                            this@PerOrdProDetailActivity,
                            productBean,
                            numEt.text.toString(),
                            productBean.reserveProductId,
                            preOrderPresenter,
                            true
                        )
                    ) {
                        hideKeyBoardAndDialogDismiss(numEt, dialog)
                    } else {
                        // An empty field counts as "0" because the BigDecimal constructor in
                        // calculate throws NumberFormatException on an empty string.
                        number = if (e.toString().isNotEmpty()) e.toString() else "0"
                        calculate(amountTv, amountRateTv, number, productBean)
                    }

                }
            }

            override fun beforeTextChanged(
                p0: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(p0: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        // Computes the amounts for the prefilled or zero quantity, since no text change has fired
        // yet.
        calculate(amountTv, amountRateTv, if (orderNumValue.isNotEmpty()) orderNumValue else "0", productBean)

        numMinTv.setOnClickListener(object : OnClickListener {
            override fun onClick(view: View?) {
                if (productBean.productSetId != null && productBean.productSetId != "0") {
                    // 如果为空或者为 “0” 不跳转
                    showSeriesDialog(productBean, numEt, dialog)
                } else {
                    val num = numEt.text.toString()
                    if (isShowPreInputDialog(
                            this@PerOrdProDetailActivity,
                            productBean,
                            num,
                            productBean.reserveProductId,
                            preOrderPresenter,
                            false
                        )
                    ) {
                        hideKeyBoardAndDialogDismiss(numEt, dialog)
                    } else {
                        // Decrement stops at 0. The setText call fires the TextWatcher, which
                        // recalculates the amounts.
                        if (num.isNotEmpty()) {
                            if (num.toInt() > 0) {
                                numEt.setText("${num.toInt() - 1}")
                                numEt.setSelection("${num.toInt() - 1}".length)

                            }
                        }
                    }
                }
            }
        })

        numAddTv.setOnClickListener(object : OnClickListener {
            override fun onClick(view: View?) {
                if (productBean.productSetId != null && productBean.productSetId != "0") {
                    // 如果为空或者为 “0” 不跳转
                    showSeriesDialog(productBean, numEt, dialog)
                } else {
                    val num = numEt.text.toString()
                    if (isShowPreInputDialog(
                            this@PerOrdProDetailActivity,
                            productBean,
                            num,
                            productBean.reserveProductId,
                            preOrderPresenter,
                            false
                        )
                    ) {
                        hideKeyBoardAndDialogDismiss(numEt, dialog)
                    } else {
                        // An empty field becomes 1. Otherwise the value goes up by one up to
                        // 999999, and a tap at that value only shows the toast. For example,
                        // 999998 becomes 999999, and the next tap is refused.
                        if (num.isEmpty()) {
                            numEt.setText("1")
                            numEt.setSelection(0 + 1)
                        } else {
                            if (num.toInt() >= 999999)
                                showToast("预订的数量最大为999999!")
                            else {
                                numEt.setText("${num.toInt() + 1}")
                                numEt.setSelection("${num.toInt() + 1}".length)
                            }
                        }
                    }
                }
            }
        })
        commit.setOnClickListener(object : OnClickListener {
            override fun onClick(view: View?) {
                hideKeyboard(numEt)
                dialog.dismiss()
                // Saves the raw field text for this activity's reserveProductId together with the
                // stored list position; success comes back through preOrdCartSuccess.
                preOrderPresenter.preOrdCart(
                    "https://api.shop.example/api/reserve/save/",
                    numEt.text.toString(),
                    reserveProductId,
                    productBean,
                    position
                )
            }
        })

        // Focusing and selecting all, with the soft input forced visible, opens the keyboard with
        // the dialog so that typing replaces the prefilled number.
        numEt.isFocusable = true
        numEt.isFocusableInTouchMode = true
        numEt.requestFocus()
        numEt.selectAll()
        dialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        dialog.show()
    }

    /**
     * Closes the quantity dialog and keyboard first so that only the series dialog remains, scoped
     * to the current reserveId.
     */
    private fun showSeriesDialog(productBean: ProductBean, numEt: EditText, dialog: AlertDialog) {
        hideKeyBoardAndDialogDismiss(numEt, dialog)
        createPreSeriesDialog(this, productBean, reserveId)
    }

    private fun hideKeyBoardAndDialogDismiss(numEt: EditText, dialog: AlertDialog) {
        hideKeyboard(numEt)
        dialog.dismiss()
    }

    /**
     * 计算
     */
    private fun calculate(
        amountTv: TextView,
        amountRateTv: TextView,
        number: String,
        productBean: ProductBean
    ) {
        // Amount is taxPrice × number, and deposit is amount × depositRate / 100, both shown with
        // two decimals. For example, taxPrice "12.50", number "3" and depositRate "20" give 37.50
        // and 37.50 × 0.2 = 7.50. Division by 100 always gives a terminating decimal, so the
        // unscaled divide cannot throw, and DecimalFormat rounds half-even by default.
        val decimalFormat = DecimalFormat("0.00")
        val bigDecimal1 = BigDecimal(productBean.taxPrice)
        val bigDecimal2 = BigDecimal(number)
        val bigDecimal = bigDecimal1.multiply(bigDecimal2)
        amountTv.text = formatMoney(this, decimalFormat.format(bigDecimal))
        val rateDecimal = BigDecimal("100.00")
        val bigDecimal3 = bigDecimal.multiply(BigDecimal(productBean.depositRate).divide(rateDecimal))
        amountRateTv.text = formatMoney(this, decimalFormat.format(bigDecimal3))
    }

    override fun preOrdCartSuccess(
        preOrdCartBean: PreOrdCartBean,
        position: Int
    ) {
        super.preOrdCartSuccess(preOrdCartBean, position)
        // The saved quantity is kept so that the next dialog opens with it, even though
        // mProductBean still holds the old orderQty.
        orderQty = preOrdCartBean.orderQty
        //购物车数量
        changeCartNum(preOrdCartBean.totalCount)
        //预订商品列表的预订数量
        notifyReceivers(
            "change_pre_order_product_order_qty",
            listOf(reserveProductId),
            preOrdCartBean.orderQty
        )
    }

    /**
     * The meaning of the orderQty argument depends on type: for the quantity event it is a product
     * quantity, and for the two cart events it is the cart total.
     */
    override fun receive(
        type: String,
        list: MutableList<String>?,
        orderQty: String,
        index: Int,
        any: Any?
    ) {
        when (type) {
            "change_pre_order_product_order_qty" -> {
                // Only the first id in the list is compared, so the list must be non-null and
                // non-empty for this event.
                if (reserveProductId == list!![0]) {
                    this.orderQty = orderQty
                }
            }
            "add_cart_num", "change_order_pre_cart" -> {
                totalCount = orderQty
                changeCartNum(orderQty)
            }
            "NOTIFY_PRODUCT_PRE_DETAIL" -> {
                // Loads another product in place. Nothing is requested when the same product is
                // named again. position is reset to -1 because the new product has no list
                // position here, and the extras are required once the ids differ.
                if (any is Bundle) {
                    val reserveId = any.getString("reserveId")
                    val reserveProductId = any.getString("reserveProductId")
                    if (this::reserveProductId.isInitialized) {
                        if (this.reserveProductId != reserveProductId) {
                            this.position = -1
                            this.reserveId = reserveId!!
                            this.reserveProductId = reserveProductId!!
                            //预订商品详情
                            preOrderPresenter.preOrdProDetail(
                                "https://api.shop.example/api/reserve/new/productDetail/ ",
                                this.reserveId,
                                this.reserveProductId
                            )
                        }
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching here stops late presenter callbacks from reaching a destroyed activity's
        // views.
        preOrderPresenter.detachView()

    }
}
