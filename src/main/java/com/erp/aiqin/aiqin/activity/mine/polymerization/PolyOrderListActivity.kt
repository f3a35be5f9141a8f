/*
 * Shows pooled platform orders in eight tabs: seven order-status lists and one after-sale list,
 * each backed by its own fragment in a view pager. The activity holds the filter state (keyword,
 * date range, order type) that every fragment is reloaded with. Search, clearing the search, the
 * filter-screen result and the tab-grid popup each lead to either loadAllFragment or a new pager
 * position. A Timer starts two seconds after creation and polls status counts every ten seconds;
 * when a count text changes, that tab's list reloads, and changes on the first or the after-sale
 * tab play a sound. A floating scan button, shown only on the self-pickup tab, opens the scanner,
 * and the returned code goes to the presenter's self-code check.
 */
package com.erp.aiqin.aiqin.activity.mine.polymerization

import android.Manifest
import android.content.Intent
import android.media.SoundPool
import android.os.Bundle
import android.os.Handler
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.velvevo.application.base.helper.viewpager.FragmentViewPagerAdapter
import com.velvevo.application.base.view.popup.VelveVoPopupWindow
import com.velvevo.business.erp.PolymerizationPresenter
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.getCurrentDate
import com.velvevo.pub.util.getLastWeek
import com.velvevo.pub.util.hideKeyboard
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.jumpNewPageForResult
import com.velvevo.pub.util.showToast
import com.velvevo.pub.util.PermissionCallback
import com.velvevo.pub.util.checkPermission
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.util.PopupWindowGridClick
import com.erp.aiqin.aiqin.util.initGridPopupWindow
import com.erp.aiqin.aiqin.util.checkPermissionDialog
import com.erp.aiqin.aiqin.util.getSoundPool
import com.erp.aiqin.aiqin.util.playVoice
import com.erp.aiqin.aiqin.view.FloatDragView
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.activity_poly_order_list.*
import java.util.Timer
import java.util.TimerTask

/**
 * Broadcast keys; the pick-up screen sends the same "change_order_list" value as a literal when a
 * pick is confirmed.
 */
const val NOTIFY_CHANGE_ORDER_LIST="change_order_list"
const val NOTIFY_CHANGE_ORDER_SALE_LIST="change_order_sale_list"

class PolyOrderListActivity : BaseActivity() {

    /**
     * Attached to this activity in initData, before the first count poll or code check runs.
     */
    var polymerizationPresenter = PolymerizationPresenter()

    /**
     * Rebuilt by initPopupWindow every time order_more is tapped, so the highlighted grid cell
     * always matches the pager page at that moment.
     */
    private lateinit var popupWindow: VelveVoPopupWindow // 控制 Tab 下拉入口
    private lateinit var fragmentList: ArrayList<Fragment>

    /**
     * Order is significant: title i belongs to fragmentList[i], to the "item" argument i+1 and to
     * status key i+1 in the count poll.
     */
    val titleList = arrayListOf(
        "待接单",
        "待拣货",
        "拣货中",
        "待配送",
        "配送中",
        "异常单",
        "待自提","售后单"
    )
    /**
     * The fragments are created eagerly as fields, so the filter click, loadAllFragment and the
     * count poll can reach each one directly; initViewPager gives them "item" arguments "1" to
     * "8".
     */
    private val unReceiveOrderFragment: PolyOrderFragment = PolyOrderFragment()
    private val unPickFragment: PolyOrderFragment = PolyOrderFragment()
    private val pickingFragment: PolyOrderFragment = PolyOrderFragment()
    private val unDeliveryFragment: PolyOrderFragment = PolyOrderFragment()
    private val deliveryingFragment: PolyOrderFragment = PolyOrderFragment()
    private val exceptionFragment: PolyOrderFragment = PolyOrderFragment()
    private val slefpickupFragment: PolyOrderFragment = PolyOrderFragment()
    private val salesFragment: PolyOrderSaleFragment = PolyOrderSaleFragment()

    /**
     * Filter state shared by all tabs: endDate starts as today and begDate as a week ago (set in
     * initData), and a filter-screen result replaces both along with thirdType.
     */
    private var begDate: String = ""
    private var endDate: String = ""
    private var thirdType: String = ""
    /**
     * The last submitted search keyword; the count poll sends it, and search is skipped when the
     * trimmed text equals it.
     */
    private var productCondition: String = ""
    /**
     * Maps order status to count text; it is cleared and refilled from each poll response and then
     * looked up by status key, not by position.
     */
    private var tabMap :  java.util.LinkedHashMap<Int, String> =  java.util.LinkedHashMap<Int, String>()



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_poly_order_list)
        toolbarStyle(1, "订单管理","筛选")
        initListeners()
        initData()
    }

    /**
     * The pager must exist before initPopupWindow, because the popup reads mViewPager.currentItem;
     * the Timer is created here but only scheduled after the delay below.
     */
    private fun initData() {
        polymerizationPresenter.attachView(this)
        initViewPager()
        endDate = getCurrentDate("yyyy-MM-dd")
        initPopupWindow()
        mTimer = Timer()
        // The Handler posts on this thread's looper, and the 2000 ms delay means the first poll
        // runs after begDate has been set a few lines below.
        Handler().postDelayed({ initTimer() }, 2000)
        mSoundPool =   getSoundPool()
        begDate = getLastWeek("yyyy-MM-dd")
        toolbar_text.setCompoundDrawablesWithIntrinsicBounds(
            resources.getDrawable(R.mipmap.filter_white),
            null,
            null,
            null
        )
    }

    private fun initListeners() {
        // The key listener acts only on the key-down of Enter, so the key-up of the same press
        // cannot submit a second time. It reloads only when the trimmed text differs from
        // productCondition: pressing Enter twice on "123" reloads once. It returns true to consume
        // the event.
        poly_search.editText.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (event!!.action == KeyEvent.ACTION_DOWN) {
                    LogUtil_d("EditTextUtil", "OnKeyListener")
                    val keyWords = poly_search.editText.text.toString().trim()
                    if (productCondition != keyWords) {
                        productCondition = keyWords
                        hideKeyboard(poly_search.editText)
                        loadAllFragment()
                    }
                    return@setOnKeyListener true
                }
            }
            return@setOnKeyListener false
        }
        // Applies the same rule as the Enter key: hides the keyboard and reloads only when the
        // keyword has changed.
        search_tv.setOnClickListener {
            val keyWords = poly_search.editText.text.toString().trim()
            if (productCondition != keyWords) {
                productCondition = keyWords
                hideKeyboard(poly_search.editText)
                loadAllFragment()
            }
        }
        poly_search.editText.hint = "订单编号"
        // Clearing always resets the keyword and reloads, even if it was already empty.
        poly_search.setClearListener {
            productCondition = ""
            loadAllFragment()
        }

        // Shows the dimmed background and the close arrow; the popup's dismiss listener in
        // initPopupWindow restores both.
        order_more.setOnClickListener {
            initPopupWindow()
            popupWindow.showAsDropDown(it, 0, 0)
            content_bg.visibility = View.VISIBLE
            order_arrow.setImageResource(R.mipmap.order_close)
        }
        // Picks the bundle of the visible tab's fragment: positions 0 to 6 map to the order
        // fragments and any other position to the after-sale fragment. It then opens the filter
        // screen with request code 1, which onActivityResult handles.
        toolbar_text.setOnClickListener {
          var bundle = when {
              mViewPager.currentItem == 0 -> unReceiveOrderFragment.getBundle()
              mViewPager.currentItem == 1 -> unPickFragment.getBundle()
              mViewPager.currentItem == 2 -> pickingFragment.getBundle()
              mViewPager.currentItem == 3 -> unDeliveryFragment.getBundle()
              mViewPager.currentItem == 4 -> deliveryingFragment.getBundle()
              mViewPager.currentItem == 5 -> exceptionFragment.getBundle()
              mViewPager.currentItem == 6 -> slefpickupFragment.getBundle()
              else -> salesFragment.getBundle()
          }
            jumpNewPageForResult(this@PolyOrderListActivity, PolyOrderFilterActivity::class.java, bundle, 1)
        }
        // A floating scan button: a dialog explains the camera permission, then the permission is
        // requested. When granted, the scanner opens with request code 0; when denied, a toast
        // points to the settings.
        scan_view = FloatDragView.addFloatDragView(
            this@PolyOrderListActivity,
            relativeLayout,
            R.mipmap.circle_scan,
            false
        ) {
            checkPermissionDialog(
                this@PolyOrderListActivity, Manifest.permission.CAMERA,
                "打开”扫一扫“功能，需要开启您的相机权限。"
            ) {
                checkPermission(this@PolyOrderListActivity, arrayOf(Manifest.permission.CAMERA), object : PermissionCallback() {
                    override fun onDenied(result: Int) {
                        super.onDenied(result)
                        showToast("请先到设置中授予应用相机权限")
                    }

                    override fun onGranted() {
                        super.onGranted()
                        jumpPolyScanActivity(this@PolyOrderListActivity)
                    }
                })
            }
        }
        // Hidden at start; onTabSelected shows it only while tab 6 (self-pickup) is selected.
        scan_view.visibility = View.GONE

        poly_order_all.setOnClickListener {
            jumpNewPage(this@PolyOrderListActivity, PolyAllOrderListActivity::class.java)
        }
    }

    /**
     * The starting page and the tab that setupTabIcons enlarges; nothing in this class assigns it
     * afterwards.
     */
    private var currentselectItem = 0;

    /**
     * Each fragment's "item" argument ("1" to "8") matches its tab position plus one. It is set
     * before the adapter attaches them.
     */
    fun initViewPager() {

        var itemBundle = Bundle()
        itemBundle.putString("item", "1")
        unReceiveOrderFragment.arguments = itemBundle

        var itemBundle3 = Bundle()
        itemBundle3.putString("item", "2")
        unPickFragment.arguments = itemBundle3

        var itemBundle4 = Bundle()
        itemBundle4.putString("item", "3")
        pickingFragment.arguments = itemBundle4

        var itemBundle5 = Bundle()
        itemBundle5.putString("item", "4")
        unDeliveryFragment.arguments = itemBundle5

        var itemBundle6 = Bundle()
        itemBundle6.putString("item", "5")
        deliveryingFragment.arguments = itemBundle6

        var itemBundle7 = Bundle()
        itemBundle7.putString("item", "6")
        exceptionFragment.arguments = itemBundle7

        var itemBundle8 = Bundle()
        itemBundle8.putString("item", "7")
        slefpickupFragment.arguments = itemBundle8

        var itemBundle9 = Bundle()
        itemBundle9.putString("item", "8")
        salesFragment.arguments = itemBundle9

        fragmentList = arrayListOf(
            unReceiveOrderFragment,
            unPickFragment,
            pickingFragment,
            unDeliveryFragment,
            deliveryingFragment,
            exceptionFragment,
            slefpickupFragment,
            salesFragment
        )
        mViewPager.adapter =
            FragmentViewPagerAdapter(supportFragmentManager, fragmentList, titleList)
        // A limit equal to the list size (eight) keeps every page retained when off screen,
        // instead of destroyed.
        mViewPager.setOffscreenPageLimit(fragmentList.size)

        // setupWithViewPager creates the tabs from the adapter titles, so setupTabIcons must run
        // after it to replace each tab's view by index.
        mTabLayout.setupWithViewPager(mViewPager)
        mViewPager.currentItem = currentselectItem;
        setupTabIcons()
        mTabLayout.tabMode = TabLayout.MODE_SCROLLABLE
    }

    /**
     * Builds a grid of the tab titles with the current page preselected; tapping a cell moves the
     * pager to that index.
     */
    private fun initPopupWindow() {
        popupWindow = initGridPopupWindow(
            this@PolyOrderListActivity, R.layout.popup_window_recyclerview_grid, titleList
        ,object :PopupWindowGridClick{
                override fun click(name: String, position: Int) {
                    mViewPager.currentItem = position
                }
            }, PopupWindow.OnDismissListener {
                content_bg.visibility = View.GONE
                order_arrow.setImageResource(R.mipmap.order_open)
            },
            selectPosition = mViewPager.currentItem
        )
    }

    /**
     * Gives every tab the custom title/badge view and enlarges the starting tab to 16sp. From then
     * on, the listener enlarges the selected tab to 16sp and sets the tab it leaves back to 14sp.
     */
    private fun setupTabIcons() {
        for (i in 0 until titleList.size) {
            mTabLayout.getTabAt(i)!!.setCustomView(
                getTabView(i)
            )
        }
        mTabLayout.getTabAt(currentselectItem)!!.customView!!.findViewById<TextView>(
            R.id.tab_title
        ).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)

        // 每次切换，都要重新设置界面
        mTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(p0: TabLayout.Tab?) {
                // scan_view is assigned in initListeners, which onCreate runs before initData, so
                // the isInitialized checks pass by the time a tab is selected.
                if (p0!!.position == 6) {
                    if (this@PolyOrderListActivity::scan_view.isInitialized) {
                        scan_view.visibility = View.VISIBLE
                    }
                } else if (this@PolyOrderListActivity::scan_view.isInitialized) {
                    scan_view.visibility = View.GONE
                }
                if (p0.customView != null) {
                    if (p0.customView!!.findViewById<View>(R.id.tab_title) != null) {
                        p0.customView!!.findViewById<TextView>(R.id.tab_title).setTextSize(
                            TypedValue.COMPLEX_UNIT_SP,
                            16f
                        )
                    }
                }
            }

            override fun onTabReselected(p0: TabLayout.Tab?) {
            }

            override fun onTabUnselected(p0: TabLayout.Tab?) {
                if (p0!!.customView != null) {
                    if (p0.customView!!.findViewById<View>(R.id.tab_title) != null) {
                        p0.customView!!.findViewById<TextView>(R.id.tab_title).setTextSize(
                            TypedValue.COMPLEX_UNIT_SP,
                            14f
                        )
                    }
                }
            }
        })
    }

    /**
     * The inflated layout holds tab_title, filled here, and the tab_num badge that changeTabText
     * and loadPolyOrderNum write to.
     */
    fun getTabView(position: Int): View {
        val v = LayoutInflater.from(this@PolyOrderListActivity).inflate(R.layout.tab_poly_title_item, null)
        val tv = v.findViewById<View>(R.id.tab_title) as TextView
        tv.text = titleList[position]
        return v
    }

    /**
     * 更新 sendType 对应 tab 的订单数角标，超过 99 显示 99
     */
    fun changeTabText(sendType: String, count: Int) {
        // Maps sendType "1" to "7" onto tabs 0 to 6, and any other value to tab 7. For example,
        // ("3", 150) shows "99" on tab 2, and a count of 0 or less hides the badge.
        var tab = when (sendType) {
            "1" -> mTabLayout.getTabAt(0)
            "2" -> mTabLayout.getTabAt(1)
            "3" -> mTabLayout.getTabAt(2)
            "4" -> mTabLayout.getTabAt(3)
            "5" -> mTabLayout.getTabAt(4)
            "6" -> mTabLayout.getTabAt(5)
            "7" -> mTabLayout.getTabAt(6)
            else -> mTabLayout.getTabAt(7)
        }
        val lab = tab!!.customView!!.findViewById<TextView>(R.id.tab_num)
        if (count > 0) {
            val numStr = if (count > 99) 99 else count
            lab.visibility = View.VISIBLE
            lab.setText("" + numStr)
        } else {
            lab.visibility = View.GONE
            lab.text = ""
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A null intent returns early, before any request code is checked.
        if (data == null) return
        when (requestCode) {
            // Request 1 is the filter screen: its start, end and orderType extras replace the
            // filter and all tabs reload; each !! throws if an extra is absent.
            1 -> {
                begDate = data.getStringExtra("start")!!
                endDate = data.getStringExtra("end")!!
                thirdType = data.getStringExtra("orderType")!!
                loadAllFragment()
            }
            else -> {
                // Every other request code is treated as the scanner's result. An empty code shows
                // a toast; otherwise the presenter checks the code, and on success the self-pickup
                // list refreshes.
                val code = data.getStringExtra("code")!!
                if (code.isEmpty()) {
                    showToast("自提码不存在")
                    return
                }
                polymerizationPresenter.checkSelfCode(
                    "http://crm.shop.example/o2oap/ap/order/pick/up", "", code
                ) { slefpickupFragment.refreshLoadList() }
            }

        }
    }

    /**
     * Reads the keyword from the edit text at call time rather than from productCondition. The
     * casts rely on fragmentList order: indices 0 to 6 are PolyOrderFragment and index 7 is
     * PolyOrderSaleFragment.
     */
    private fun loadAllFragment() {
        var keyWords = poly_search.editText.text.toString().trim()

        for (index in 0 until mTabLayout.tabCount){
           if (index < 7){
               (fragmentList[index] as PolyOrderFragment).resetLoadList(
                   keyWords, thirdType, begDate,
                   endDate
               )
           }else{
               (fragmentList[index] as PolyOrderSaleFragment).resetLoadList(
                   keyWords, thirdType, begDate,
                   endDate
               )
           }

        }
    }

    private var mTimer: Timer? = null
    private lateinit var mSoundPool: SoundPool
    private lateinit var  scan_view : ImageView
    /**
     * The first run is after 1 ms, then one run every 10000 ms on the Timer's own thread; a run
     * that finds the activity finishing cancels the timer instead of polling. Timer.schedule
     * throws IllegalStateException on a cancelled Timer, which the catch logs.
     */
    private fun initTimer() {
        try {
            mTimer?.schedule(object : TimerTask() {
                override fun run() {
                    if (isFinishing) {
                        mTimer?.cancel()
                    } else {
                        loadPolyOrderNum()
                    }
                }
            }, 1, 10000) // 从零开始 10 秒一次
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * The response lists (orderStatus, count) pairs, and tab i reads status i+1, with counts
     * capped at "99" and zero shown as "". For example, [{1,3},{8,120}] gives tab 0 "3", tab 7
     * "99" and "" for the rest. A tab whose new text differs from its badge text reloads its list.
     * Because of the cap, 100 and 150 compare equal. For tabs 0 to 6 only the reload happens here;
     * the badge text is rewritten here only for tab 7.
     */
    private fun loadPolyOrderNum() {
        polymerizationPresenter.loadPolyOrderNum(
            "http://crm.shop.example/o2oap/ap/order/status/count",
            begDate, endDate, thirdType, productCondition
        ) {
            tabMap.clear()
            it.forEach {tab ->
                tabMap.put(tab.orderStatus,tab.orderStatusCount.toString())
            }
            for (index in 0 until mTabLayout.tabCount) {
                var tab =  mTabLayout.getTabAt(index)
                var tabView = tab!!.customView!!.findViewById<TextView>(R.id.tab_num)
                var oldNum = tabView.text.toString()
                var newNum =(tabMap.get(index+1)?.toLongOrNull() ?: 0L).let { if (it > 99) "99" else if (it > 0) "$it" else "" }
                LogUtil_d("loadPolyOrderNum","====orderStatusCount->$index:$newNum")
                if (oldNum != newNum){
                    if (index < 7){
                        (fragmentList[index] as PolyOrderFragment).refreshLoadList()
                    }else{
                        (fragmentList[index] as PolyOrderSaleFragment).refreshLoadList()
                        if (newNum.isEmpty()) {
                            tabView.visibility = View.GONE
                            tabView.text = ""
                        } else {
                            tabView.visibility = View.VISIBLE
                            tabView.text = newNum
                        }
                    }
                    // Plays on any difference, so a falling count on tab 0 or tab 7 also plays the
                    // sound.
                    if (index == 0){
                        playVoice(R.raw.poly_new_order)
                    }
                    if (index == 7){
                        playVoice(R.raw.poly_sale_order)
                    }

                }
            }
        }
    }

    /**
     * Cancels and purges the timer, then nulls it so any later mTimer?. call does nothing.
     */
    override fun onDestroy() {
        super.onDestroy()
        mTimer?.let {
            it.cancel()
            it.purge()
        }
        mTimer = null
    }

    /**
     * Switches the toolbar label between the filtered and unfiltered text; the default argument
     * gives the unfiltered label.
     */
    private fun setFilterState(isFilter :Boolean = false){
        if (isFilter) {
            toolbar_text.text = "已筛选"
        } else {
            toolbar_text.text = "筛选"
        }
    }

    /**
     * Creates the lateinit sound pool on first use if it is not yet set, then passes the pool,
     * this activity and the raw id to the shared playVoice helper.
     */
    private fun playVoice(mRawId: Int = R.raw.poly_new_order) {
        if (!::mSoundPool.isInitialized) {
            mSoundPool =   getSoundPool()
        }
        playVoice(mSoundPool, this@PolyOrderListActivity, mRawId)
    }
}
