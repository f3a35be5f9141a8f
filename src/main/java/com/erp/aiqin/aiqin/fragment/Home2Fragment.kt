/*
 * Drives a home screen made of a collapsible header filled with server-supplied components, a
 * three-tab pager of product lists, a message ticker and a scan entry. On activity creation it
 * builds the pager, attaches four presenters to itself, wires clicks, refresh and app-bar
 * listeners, then loads home data and starts message polling. Home data arrives in
 * home1ProductSuccess, which rebuilds the header, stores the title colors that changeHomeTabTitle
 * later applies, and calls loadProduct. The app-bar offset listener swaps between the pinned
 * TabLayout and the header's title row. A Timer polls for messages every 20 seconds while
 * isCheckMsg is true, and is cancelled in onDestroyView or after the third polling failure.
 */
package com.erp.aiqin.aiqin.fragment

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.velvevo.business.erp.HomeProductPresenter
import com.velvevo.business.erp.HomeProductView
import com.velvevo.business.erp.MaterialBean
import com.velvevo.business.erp.MessagePresenter
import com.velvevo.business.erp.NewMsgBean
import com.velvevo.business.erp.ProductBean
import com.velvevo.business.erp.ProductPresenter
import com.velvevo.business.erp.ProductView
import com.velvevo.business.erp.ScanPresenter
import com.velvevo.business.erp.ScanView
import com.velvevo.pub.VelveVoFragment
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.dip2px
import com.velvevo.pub.util.getStatusHeight
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.jumpNewPageForResult
import com.velvevo.pub.util.retScreenHeightPx
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.AllowLoginActivity
import com.erp.aiqin.aiqin.activity.MainActivity
import com.erp.aiqin.aiqin.activity.SearchActivity
import com.erp.aiqin.aiqin.activity.home.ProCodeScanActivity
import com.erp.aiqin.aiqin.activity.home.ServiceConnectActivity
import com.erp.aiqin.aiqin.activity.msg.MessageMainActivity
import com.erp.aiqin.aiqin.helper.checkNotificationPermission
import com.erp.aiqin.aiqin.util.checkPermissionDialog
import com.erp.aiqin.aiqin.util.parseComponent
import com.erp.aiqin.aiqin.util.readTxtFile
import com.erp.aiqin.aiqin.view.OnPreInterceptTouchEventDelegate
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout

import java.util.Timer
import java.util.TimerTask

import kotlin.math.abs

import kotlinx.android.synthetic.main.fragment_main_home2.*

import org.json.JSONObject

class Home2Fragment : VelveVoFragment(), HomeProductView, ScanView, View.OnClickListener, ProductView, AppBarLayout.OnOffsetChangedListener {
    /**
     * Running total of message-polling failures; it is only ever incremented, and
     * getNewMessageList cancels the timer once it reaches 3.
     */
    var count: Int = 0
    /**
     * Assigned in onActivityCreated from the app bar's layout params, so setScrollTop called
     * before then throws UninitializedPropertyAccessException.
     */
    lateinit var behavior: AppBarLayout.Behavior
    /**
     * Set only after initViewPagers has run, so onStart and setUserVisibleHint do not poll for
     * messages before the synthetic views exist.
     */
    var isInitViewCompleted = false
    val mHomeProductPresenter = HomeProductPresenter()
    private val scanPresenter = ScanPresenter()
    private val mMessagePresenter = MessagePresenter()
    private val productPresenter = ProductPresenter()
    /**
     * These four color strings stay empty until home1ProductSuccess fills them; while empty,
     * changeHomeTabTitle falls back to resource colors.
     */
    private var mTitleFontColor = ""               //标题字体颜色
    private var mTitleFontNoColor = ""             //标题字体未选中颜色

    private var mSubTitleFontColor = ""            //副标题字体颜色
    private var mSubTitleFontNoColor = ""          //副标题字体未选中颜色
    /**
     * Rounded left-to-right gradient built in home1ProductSuccess; while null, the selected
     * subtitle uses the default gradient drawable instead.
     */
    var mSubTitleBackground: GradientDrawable? = null
    /**
     * Accumulates every message received by updateFlipperView across polls, and is emptied only
     * when the ticker is dismissed or an item is tapped.
     */
    var list: ArrayList<NewMsgBean> = ArrayList()
    /**
     * True while the header title row is shown; onOffsetChanged flips it so each tab/title swap
     * happens once per transition, not on every offset event.
     */
    private var mHomeSubTitleVisibility = true

    /**
     * Cleared in loadProduct on every reload; these are the list objects handed to the pager
     * adapter's initData.
     */
    val allProList = ArrayList<ProductBean>()
    val proList = ArrayList<ProductBean>()
    val hotList = ArrayList<ProductBean>()

    /**
     * The three tab titles; their indices 0, 1 and 2 match the all, promotion and hot header rows
     * used by onClick and changeHomeTabTitle.
     */
    var titleList = arrayListOf("全部", "促销商品", "热卖商品")
    /**
     * Last vertical offset from the app bar: 0 when fully expanded, negative as it collapses.
     */
    var scrollHeight: Int = 0
    /**
     * Gate read by the polling TimerTask; visibility changes, onStart and onStop toggle it so
     * polls are skipped while the page is hidden or stopped.
     */
    var isCheckMsg = true
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_main_home2, null)
        // On API 21 and above the toolbar is stretched by the status bar height and padded by the
        // same amount, so its 45dp content sits below the status bar; for example a 72px status
        // bar at density 3 gives 72 + 135 = 207px.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val toolbar = view.findViewById<ConstraintLayout>(R.id.home_toolbar)
            val layoutParams = toolbar.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.height = getStatusHeight() + 45f.dip2px()
            toolbar.layoutParams = layoutParams
            toolbar.setPadding(0, getStatusHeight(), 0, 0)
        }
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The pager and its tab views must exist before the tab listener below is added and before
        // any changeHomeTabTitle call.
        initViewPagers()
        isInitViewCompleted = true
        mHomeProductPresenter.attachView(this)
        scanPresenter.attachView(this)
        mMessagePresenter.attachView(this)
        productPresenter.attachView(this)

        home_search.setOnClickListener(this)
        home_toolbar_scan.setOnClickListener(this)
        home_cl_all.setOnClickListener(this)
        home_cl_promotion.setOnClickListener(this)
        home_cl_hot.setOnClickListener(this)
        home_search.setOnClickListener(this)
        msg_img.setOnClickListener(this)

        home_swipe.setColorSchemeResources(R.color.colorRed)
        // The delegate answers true whenever the app bar's top is above zero, that is, whenever
        // the header has been scrolled up at all, so pull-to-refresh only competes for touches
        // while the header is fully expanded.
        home_swipe.setOnPreInterceptTouchEventDelegate(object : OnPreInterceptTouchEventDelegate {
            override fun shouldDisallowInterceptTouchEvent(ev: MotionEvent): Boolean {
                return home_appbar.top < 0
            }
        })

        // A pull refresh reloads without the progress dialog; home1ProductSuccess or
        // homeProductFail stops the spinner.
        home_swipe.setOnRefreshListener(object :SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                loadHomeProduct(false)
            }
        })
        home_appbar.addOnOffsetChangedListener(this)
        behavior = (home_appbar.layoutParams as CoordinatorLayout.LayoutParams).behavior as AppBarLayout.Behavior
        // Returning true lets the app bar be dragged directly, not only scrolled through the pager
        // content.
        behavior.setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
            override fun canDrag(appBarLayout: AppBarLayout): Boolean {
                return true
            }
        })

        home_tab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            // Keeps the header title row in step with the tab and enlarges the selected tab's
            // custom title to 16sp; onTabUnselected shrinks it back to 14sp. The non-null
            // assertion on tab throws if the listener is ever given null.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                changeHomeTabTitle(tab!!.position)

                if (tab.customView != null) {
                    if (tab.customView!!.findViewById<View>(R.id.tab_title) != null) {
                        tab.customView!!.findViewById<TextView>(R.id.tab_title).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                if (tab!!.customView != null) {
                    if (tab.customView!!.findViewById<View>(R.id.tab_title) != null) {
                        tab.customView!!.findViewById<TextView>(R.id.tab_title).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    }
                }
            }

        })

        service_connect.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                jumpNewPage(activity, ServiceConnectActivity::class.java)
            }
        })
        service_connect_cancle.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                service_connect.visibility = View.GONE
                service_connect_cancle.visibility = View.GONE
            }
        })
        if ("qiyu" != "jms" && "qiyu" != "jmsBate" && "qiyu" != "mbs") {
            service_connect.visibility = View.GONE
            service_connect_cancle.visibility = View.GONE
        }
        // Loading and polling start last, after every view and listener used by their callbacks
        // has been set up.
        checkNotificationPermission(activity, true)
        loadHomeProduct()
        checkNewMsg()
    }

    /**
     * setupWithViewPager creates the tabs first, so setupTabIcons can replace each tab's view with
     * a custom title view; calling it earlier would hit the non-null assertion on getTabAt.
     */
    private fun initViewPagers() {
        val myPagerAdapter = Home2FragmentPagerAdapter(childFragmentManager, titleList)
        myPagerAdapter.initData(allProList, proList, hotList)
        home_view_pager.adapter = myPagerAdapter
        home_tab.setupWithViewPager(home_view_pager)
        changeHomeTabTitle(0)
        home_view_pager.currentItem = 0
        setupTabIcons(activity, titleList, home_tab, isCorlor333 = true)
        home_tv_all.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)

    }

    /**
     * Shows the refresh spinner by hand and reloads without the dialog, the same path a user pull
     * takes.
     */
    fun setSwipeRefresh() {
        home_swipe.isRefreshing = true
        loadHomeProduct(false)
    }

    /**
     * App bar offsets are zero or negative, so any collapsed state passes the check and is reset
     * to fully expanded; for example an offset of -300 becomes 0.
     */
    fun setScrollTop() {
        var offset = behavior.topAndBottomOffset
        if (offset <= 1) {
            behavior.topAndBottomOffset = 0
        }
    }

    /**
     * When the offset's magnitude equals the header container's height, the header has scrolled
     * away fully, so the tab strip is pinned in place of the title row. For example, with a 600px
     * container, offset -600 shows the tabs and a later offset of -599 brings the title row back.
     * mHomeSubTitleVisibility makes each swap run once.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        scrollHeight = verticalOffset
        (activity as MainActivity).translationY(-verticalOffset > retScreenHeightPx())
        LogUtil_d("onOffsetChanged", "=========dy:${verticalOffset}")
        LogUtil_d("onOffsetChanged", "=========dy:${abs(verticalOffset)}")
        LogUtil_d("onOffsetChanged", "=========container.height:${container.height}")
        if (abs(verticalOffset) == container.height) {
            if (!mHomeSubTitleVisibility) return
            mHomeSubTitleVisibility = !mHomeSubTitleVisibility
            tabVisibilityChange(true)
        } else if (!mHomeSubTitleVisibility) {
            mHomeSubTitleVisibility = !mHomeSubTitleVisibility
            tabVisibilityChange(false)
        }
    }

    /**
     * true shows the TabLayout and hides the header title row; false does the reverse and also
     * scrolls every page fragment to the top, so the lists start from their first item once the
     * header is visible again.
     */
    private fun tabVisibilityChange(flag: Boolean) {
        if (flag) {
            home_tab.visibility = View.VISIBLE
            home_tab_title.visibility = View.GONE
        } else {
            home_tab.visibility = View.GONE
            home_tab_title.visibility = View.VISIBLE

            if (home_view_pager.adapter != null) {
                val adapter: Home2FragmentPagerAdapter = (home_view_pager.adapter) as Home2FragmentPagerAdapter
                val size = adapter.fragmentList.size
                for (i in 0 until size) {
                    val fragment = adapter.fragmentList[i]
                    fragment.scrollToTop()
                }
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.home_search -> {
                jumpNewPage(activity, SearchActivity::class.java)
            }
            R.id.home_toolbar_scan -> {
                // The camera action runs only from the permission dialog's callback; its result
                // comes back to onActivityResult as request code 1.
                checkPermissionDialog(activity, Manifest.permission.CAMERA, "打开”扫一扫“功能，需要开启您的相机权限。") {
                    Home2FragmentCameraAction(this)()
                }

            }
            // The three header rows mirror the tabs: each restyles the header at once and then
            // selects the matching tab, which fires onTabSelected and restyles it again.
            R.id.home_cl_all -> {
                changeHomeTabTitle(0)
                home_tab.getTabAt(0)?.select()
            }
            R.id.home_cl_promotion -> {
                changeHomeTabTitle(1)
                home_tab.getTabAt(1)?.select()
            }
            R.id.home_cl_hot -> {
                changeHomeTabTitle(2)
                home_tab.getTabAt(2)?.select()
            }
            R.id.msg_img -> {
                jumpNewPage(activity, MessageMainActivity::class.java)
            }
        }
    }

    /**
     * Restyles the header rows for the chosen index: all three titles are reset to 16sp and the
     * chosen one raised to 18sp. Any index above 1 enlarges the hot row, but the color branches
     * handle only 0 to 2. For example, index 1 gives promotion 18sp while the other two stay at
     * 16sp and take the unselected color.
     */
    fun changeHomeTabTitle(index: Int) {
        home_tv_all.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        home_tv_promotion.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        home_tv_hot.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)

        when (index) {
            0 -> {
                home_tv_all.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            }
            1 -> {
                home_tv_promotion.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            }
            else -> {
                home_tv_hot.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            }
        }

        // Server colors are used only when both title strings are non-empty and the unselected
        // color is exactly seven characters; Color.parseColor throws IllegalArgumentException on a
        // string it cannot parse.
        if (mTitleFontColor.length > 0 && mTitleFontNoColor.length > 0 && mTitleFontNoColor.length == 7) {
            home_tab.setTabTextColors(resources.getColor(R.color.tv_text_3), Color.parseColor(mTitleFontColor))
            home_tab.setSelectedTabIndicatorColor(Color.parseColor(mTitleFontColor))
            home_tv_all.setTextColor(Color.parseColor(mTitleFontNoColor))
            home_tv_promotion.setTextColor(Color.parseColor(mTitleFontNoColor))
            home_tv_hot.setTextColor(Color.parseColor(mTitleFontNoColor))

            when (index) {
                0 -> {
                    home_tv_all.setTextColor(Color.parseColor(mTitleFontColor))
                }
                1 -> {
                    home_tv_promotion.setTextColor(Color.parseColor(mTitleFontColor))
                }
                2 -> {
                    home_tv_hot.setTextColor(Color.parseColor(mTitleFontColor))
                }
            }
        } else {
            home_tv_all.setTextColor(resources.getColor(R.color.tv_text_3))
            home_tv_promotion.setTextColor(resources.getColor(R.color.tv_text_3))
            home_tv_hot.setTextColor(resources.getColor(R.color.tv_text_3))
            when (index) {
                0 -> {
                    home_tv_all.setTextColor(resources.getColor(R.color.colorRed))
                }
                1 -> {
                    home_tv_promotion.setTextColor(resources.getColor(R.color.colorRed))
                }
                2 -> {
                    home_tv_hot.setTextColor(resources.getColor(R.color.colorRed))
                }
            }
        }
        // The subtitle colors follow the same rule, but here it is the selected color whose length
        // must be 7.
        if (mSubTitleFontColor.length > 0 && mSubTitleFontNoColor.length > 0 && mSubTitleFontColor.length == 7) {
            home_tv_all_des.setTextColor(Color.parseColor(mSubTitleFontNoColor))
            home_tv_promotion_des.setTextColor(Color.parseColor(mSubTitleFontNoColor))
            home_tv_hot_des.setTextColor(Color.parseColor(mSubTitleFontNoColor))

            when (index) {
                0 -> {
                    home_tv_all_des.setTextColor(Color.parseColor(mSubTitleFontColor))
                }
                1 -> {
                    home_tv_promotion_des.setTextColor(Color.parseColor(mSubTitleFontColor))
                }
                2 -> {
                    home_tv_hot_des.setTextColor(Color.parseColor(mSubTitleFontColor))
                }
            }
        } else {
            home_tv_all_des.setTextColor(resources.getColor(R.color.tv_text_9))
            home_tv_promotion_des.setTextColor(resources.getColor(R.color.tv_text_9))
            home_tv_hot_des.setTextColor(resources.getColor(R.color.tv_text_9))
            when (index) {
                0 -> {
                    home_tv_all_des.setTextColor(resources.getColor(R.color.white))
                }
                1 -> {
                    home_tv_promotion_des.setTextColor(resources.getColor(R.color.white))
                }
                2 -> {
                    home_tv_hot_des.setTextColor(resources.getColor(R.color.white))
                }
            }
        }
        // Every subtitle background is cleared first, so only the selected row keeps a gradient
        // after the switch.
        home_tv_all_des.setBackgroundResource(R.color.transparent)
        home_tv_promotion_des.setBackgroundResource(R.color.transparent)
        home_tv_hot_des.setBackgroundResource(R.color.transparent)
        if (mSubTitleBackground != null) {
            when (index) {
                0 -> {
                    home_tv_all_des.setBackgroundDrawable(mSubTitleBackground)
                }
                1 -> {
                    home_tv_promotion_des.setBackgroundDrawable(mSubTitleBackground)
                }
                2 -> {
                    home_tv_hot_des.setBackgroundDrawable(mSubTitleBackground)
                }
            }
        } else {
            when (index) {
                0 -> {
                    home_tv_all_des.setBackgroundResource(R.drawable.shape_corners8_gradient_ff7abd_fa4943)
                }
                1 -> {
                    home_tv_promotion_des.setBackgroundResource(R.drawable.shape_corners8_gradient_ff7abd_fa4943)
                }
                2 -> {
                    home_tv_hot_des.setBackgroundResource(R.drawable.shape_corners8_gradient_ff7abd_fa4943)
                }
            }
        }
    }

    /**
     * The cached materials file is read before the update check, so both callbacks share the same
     * string. If the first callback receives true, the home data is fetched from the network. If
     * it receives false, the cache is parsed when non-empty and fetched otherwise. The second
     * callback parses the cache only if there is one.
     */
    fun loadHomeProduct(isShowDialog: Boolean = true) {
        var str = readTxtFile("materials.txt")
        mHomeProductPresenter.checkUpdateTime(isShowDialog, {
            if (it) {
                mHomeProductPresenter.homeProduct("https://api.mall.example/api/home/product/", isShowDialog)
            } else {
                if (!str.isNullOrEmpty()) {
                    mHomeProductPresenter.parseMaterials(JSONObject(str))
                } else {
                    mHomeProductPresenter.homeProduct("https://api.mall.example/api/home/product/", isShowDialog)
                }
            }
        }, {
            if (!str.isNullOrEmpty()) {
                mHomeProductPresenter.parseMaterials(JSONObject(str))
            }
        })

    }

    /**
     * A background string starting with "http" is loaded as an image over the default background;
     * any other non-empty string is parsed as a color and the image is hidden. The header
     * container is then rebuilt from materialsList, the colors are stored for changeHomeTabTitle,
     * and the promotion lists are reloaded.
     */
    override fun home1ProductSuccess(materialsList: MutableList<MaterialBean>?, hotList: MutableList<ProductBean>, proList: MutableList<ProductBean>, bgStr: String,
                                     titleFontColor: String, titleFontNoColor: String,
                                     subTitleFontColor: String, subTitleFontNoColor: String,
                                     subTitleLeftBgColor: String, subTitleRightBgColor: String,
                                     gapColor: String) {
        if (bgStr.isNotEmpty()) {
            if (bgStr.startsWith("http")) {
                home_layout.setBackgroundResource(R.color.activity_background)
                PUBLIC_IMAGE_LOADER.showImage(activity, home_bg, bgStr)
                home_bg.visibility = View.VISIBLE
            } else {
                home_layout.setBackgroundColor(Color.parseColor(bgStr))
                home_bg.visibility = View.GONE
            }
        } else {
            if (bgStr.isEmpty()) {
                home_layout.setBackgroundResource(R.color.activity_background)
            }
            home_bg.visibility = View.GONE
        }

        container.removeAllViews()
        parseComponent(materialsList, container, true)
        mTitleFontColor = titleFontColor
        mTitleFontNoColor = titleFontNoColor
        mSubTitleFontColor = subTitleFontColor
        mSubTitleFontNoColor = subTitleFontNoColor
        // The gradient is rebuilt only when the left color is seven characters long; otherwise the
        // previous mSubTitleBackground, initially null, is kept.
        if (subTitleLeftBgColor.length > 0 && subTitleRightBgColor.length > 0 && subTitleLeftBgColor.length == 7) {
            mSubTitleBackground = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(Color.parseColor(subTitleLeftBgColor), Color.parseColor(subTitleRightBgColor)))
            mSubTitleBackground!!.cornerRadius = 8f.dip2px().toFloat()
        }
        if (gapColor.length > 0) {
            home_tab_title_line_1.setBackgroundColor(Color.parseColor(gapColor))
            home_tab_title_line_2.setBackgroundColor(Color.parseColor(gapColor))
        }
        // The spinner is stopped only after loadProduct has been started, whether the load came
        // from a pull or from setSwipeRefresh.
        loadProduct()
        if(home_swipe.isRefreshing){
            home_swipe.isRefreshing = false
        }
    }

    /**
     * A failed load only stops the refresh spinner; the header keeps whatever it showed before.
     */
    override fun homeProductFail() {
       if(home_swipe.isRefreshing()){
           home_swipe.isRefreshing = false
       }
    }

    /**
     * 获取促销商品
     */
    private fun loadProduct() {
        // All three lists are emptied before the presenter's callback hands its results to
        // Home2FragmentLoadAction, so a reload does not keep stale items.
        allProList.clear()
        proList.clear()
        hotList.clear()
        mHomeProductPresenter.getPromotionProduct { Home2FragmentLoadAction(this)(it.toMutableList()) }
    }

    /**
     * Inflates one custom title view per entry in titleList and sets it on the tab at the same
     * index; the tab layout needs at least that many tabs, or the non-null assertion throws. Only
     * the selectItem tab title is set to 16sp here.
     */
    fun setupTabIcons(activity: Activity, titleList: ArrayList<String>, tabLayout: TabLayout, selectItem: Int = 0, isCorlor333: Boolean = false) {
        for (i in 0 until titleList.size) {
            val view = LayoutInflater.from(activity).inflate(R.layout.tab_base_title_item, null)
            val titleView = view.findViewById<View>(R.id.tab_title) as TextView
            if (isCorlor333) {
                titleView.setTextColor(activity.resources.getColor(R.color.selector_tab_text_color))
            }
            titleView.text = titleList[i]
            tabLayout.getTabAt(i)!!.customView = view
        }
        tabLayout.getTabAt(selectItem)!!.customView!!.findViewById<TextView>(R.id.tab_title).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
    }

    /**
     * Hides the badge for zero or negative counts and caps the shown text; for example 150 is
     * shown as "99+" and 7 as "7".
     */
    fun changeMsgCount(count: Int) {
        if (count > 0) {
            tv_unread_num.visibility = View.VISIBLE
            if (count > 99) {
                tv_unread_num.text = "99+"
            } else {
                tv_unread_num.text = count.toString()
            }
        } else {
            tv_unread_num.visibility = View.GONE
        }
    }

    /**
     * Only the "change_store" event acts here, reloading the home data silently; every other type
     * is ignored.
     */
    override fun receive(type: String, proIdList: List<String>?, orderQty: String, index: Int, any: Any?) {
        when (type) {
            "change_store" -> {
                loadHomeProduct(false)
            }
        }
    }

    /**
     * The listener is removed and the timer cancelled before the views go, so neither offset
     * events nor polling tasks reach the destroyed views.
     */
    override fun onDestroyView() {
        home_appbar.removeOnOffsetChangedListener(this)
        clearTimer()
        super.onDestroyView()
    }

    /**
     * Request code 1 carries the scan result in the "oc_value" extra, and the non-null assertion
     * throws if that extra is missing. A value containing both "?" and "&" is sent as a PC
     * scan-login request; any other non-empty value opens the product barcode page.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (data != null) {
            when (requestCode) {
                1 -> {
                    val valueScan = data.getStringExtra("oc_value")!!
                    if (valueScan.isEmpty()) {
                        showToast("此二维码无效！")
                    } else if (valueScan.contains("?") && valueScan.contains("&")) {
                        //以?和&组成的二维码即为pc登录
                        scanPresenter.scanMessage("https://api.mall.example/api/user/scanLogin/", valueScan, false)
                    } else {
                        val bundle = Bundle()
                        bundle.putString("scan_pro_barcode_list", valueScan)
                        jumpNewPageForResult(activity, ProCodeScanActivity::class.java, bundle)
                    }
                }
            }
        }
    }


    /**
     * 扫码登录接口返回数据
     */
    override fun scanMessageSuccess(scanUrl: String, token: String) {
        // Passes the login URL and token straight to the confirmation page.
        val bundle = Bundle()
        bundle.putString("scanUrl", scanUrl)
        bundle.putString("token", token)
        jumpNewPage(activity, AllowLoginActivity::class.java, bundle)
    }

    /**
     * Cancelling discards any scheduled run, purge removes cancelled tasks from the queue, and
     * nulling the field lets checkNewMsg create a fresh Timer later.
     */
    private fun clearTimer() {
        if (timer != null) {
            timer!!.cancel()
            timer!!.purge()
            timer = null
        }
    }

    var timer: Timer? = null
    /**
     * Visibility both gates polling and, once the views exist, triggers an immediate fetch when
     * the page becomes visible.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        isCheckMsg = isVisibleToUser
        if (isInitViewCompleted && isVisibleToUser) {
            getNewMessageList()
        }
    }

    override fun onStop() {
        super.onStop()
        isCheckMsg = false
    }

    override fun onStart() {
        super.onStart()
        isCheckMsg = true
        if (isInitViewCompleted) {
            getNewMessageList()
        }
    }

    /**
     * Tapping the ticker's close button hides it and empties the accumulated list, so the next
     * poll starts a new one.
     */
    private fun checkNewMsg() {
        home_flipper_cancle.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                flipper_cl.visibility = View.GONE
                list.clear()
            }
        })
        timer = Timer()
        // 每20秒轮询一次新消息
        timer!!.schedule(object : TimerTask() {
            override fun run() {
                if (isCheckMsg) {
                    // TimerTask runs on the Timer's own background thread, so the fetch is posted
                    // to the UI thread; a detached fragment has no activity and the run is
                    // skipped.
                    activity?.runOnUiThread { getNewMessageList() }
                }
            }
        }, 1, 20 * 1000)
    }

    /**
     * Success feeds the ticker; after the third failure overall, polling stops for good because
     * count is never reset.
     */
    fun getNewMessageList() {
        mMessagePresenter.getNewMsgList({ updateFlipperView(it) }, {
            count++
            if (count >= 3) {
                clearTimer()
            }
        })
    }

    /**
     * New messages are appended to list and the ticker is rebuilt from the whole list, so earlier
     * messages stay until dismissed. An empty poll result leaves the ticker unchanged.
     */
    private fun updateFlipperView(mList: List<NewMsgBean>) {
        if (mList.size > 0) {
            list.addAll(mList)
            if (list.size > 0) {
                flipper_cl.visibility = View.VISIBLE


                initFlipper(list)
            }
        }
    }

    /**
     * Rebuilds the flipper with one inflated item per message and starts flipping every 6000ms
     * only when there are two or more. A single item is marked selected instead. Tapping any item
     * opens the message page, hides the ticker and clears the accumulated list.
     */
    fun initFlipper(list: List<NewMsgBean>) {
        flipper.removeAllViews()
        if (list.isNullOrEmpty()) return
        list.forEach {
            var view = LayoutInflater.from(activity).inflate(R.layout.section_item_flipper_home, null)
            var contentView = view.findViewById<TextView>(R.id.flipper_content)
            contentView.text = it.content

            if (list.size > 1) {
                contentView.isSelected = false
            } else {
                contentView.isSelected = true
            }
            contentView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    jumpNewPage(activity, MessageMainActivity::class.java)

                    flipper_cl.visibility = View.GONE
                    this@Home2Fragment.list.clear()
                }
            })
            flipper.addView(view)
        }
        flipper.flipInterval = 6000
        if (list.size > 1) {
            flipper.startFlipping()
        }
    }
}
