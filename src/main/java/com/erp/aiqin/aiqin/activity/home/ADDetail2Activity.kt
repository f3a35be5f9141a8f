/*
 * Shows a detail page whose floors come from AdPresenter. The page has an optional TabLayout whose
 * tabs act as anchors and stay in step with a NestedScrollView. onCreate calls initData, which
 * reads the intent extras, starts the visit timer and attaches the presenter. It then calls
 * loadData, whose callback rebuilds the background, the title, the tabs and the floor views, then
 * maps each tab to its floor view after layout. Scrolling selects the tab whose floor range holds
 * scrollY. Tapping a tab scrolls to its floor and pauses that sync through mScroll until the
 * scroll lands on mScrollPosition. A one-second timer counts visible time from onResume, and
 * onStop reports it through setBuryingPoint.
 */
package com.erp.aiqin.aiqin.activity.home

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.collection.SimpleArrayMap
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView

import com.velvevo.business.erp.AdBean
import com.velvevo.business.erp.AdDetailBean
import com.velvevo.business.erp.AdPresenter
import com.velvevo.business.erp.AdView
import com.velvevo.business.erp.MaterialBean
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.LogUtil_e
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.invokeMethod
import com.velvevo.pub.util.setFieldValue
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.parseComponent
import com.erp.aiqin.aiqin.util.setBuryingPoint
import com.erp.aiqin.aiqin.view.MySwipeRefreshLayout
import com.google.android.material.tabs.TabLayout

import java.util.Timer
import java.util.TimerTask
import android.content.Context
import com.velvevo.pub.util.jumpNewPage

/**
 * Acts as the AdView for its presenter, the scroll listener, the tab listener and the click
 * listener of the return-to-top button.
 */
class ADDetail2Activity : BaseActivity(), AdView, View.OnClickListener,
    NestedScrollView.OnScrollChangeListener, TabLayout.OnTabSelectedListener {
    /**
     * Attached in initData; its getAdDetail2 callback drives every rebuild of the page.
     */
    private val mAdPresenter = AdPresenter()
    /**
     * Created lazily in initTime and cancelled in onDestroy, so it keeps ticking while the page is
     * stopped.
     */
    private var timer: Timer? = null

    /***
     * 当前页面唯一标识(页面标识)
     */
    var pageId = ""


    /** 商城模块id */
    private lateinit var mMaterialId: String

    /**
     * 存放锚点
     */
    val mTabDataMap = SimpleArrayMap<Int, View>()

    /**
     * 控制该标识，防止Tab选中时scroll事件于onTabSelected的回调中出现冲突
     */
    private var mScroll = true

    /**
     * 固定滚动项
     */
    private var mScrollPosition = -1

    /**
     * initData must run before loadData, because it sets the lateinit mMaterialId and attaches the
     * presenter that loadData uses.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ad_detail2)
        toolbarStyle(0, "")
        initData()
        findViewById<ImageView>(R.id.ad_return_top).setOnClickListener(this)
        findViewById<NestedScrollView>(R.id.ad_scroll).setOnScrollChangeListener(this)
        loadData(true)
    }

    /**
     * Seconds counted by the timer thread. It is reset in onResume and read in onStop, and every
     * access is synchronized on the activity, so the main thread and the timer thread do not race.
     */
    private var bussEventDuration = 0

    /**
     * 获取当前页面时间
     */
    private fun initTime() {
        // gotoADDetail2Activity always puts this extra, defaulting to an empty string. An empty
        // pageId skips the timer here and the report in onStop.
        pageId = intent.getStringExtra("setBuryingPoint")!!
        if (pageId.isEmpty()) {
            return
        }
        try {
            if (timer == null) {
                timer = Timer()
            }
            // First tick after 1 ms, then every 1000 ms, so the counter is roughly whole seconds;
            // a 30-second visit reports about 30.
            timer?.schedule(object : TimerTask() {
                override fun run() {
                    synchronized(this@ADDetail2Activity) { bussEventDuration++ }
                }
            }, 1, 1000)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onResume() {
        super.onResume()
        // Restarts the count on each resume, so the value sent in onStop covers only the latest
        // visible stretch.
        synchronized(this) { bussEventDuration = 0 }
    }

    override fun onStop() {
        super.onStop()
        if (pageId.isNotEmpty()) {
            // Sends the counted seconds with this page's id, and only when a pageId was supplied.
            setBuryingPoint(
                "5",
                "1",
                synchronized(this) { bussEventDuration },
                pageId
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // cancel stops further ticks and purge drops the cancelled task from the queue. Clearing
        // the field stops initTime from reusing a dead Timer.
        timer?.let {
            it.cancel()
            it.purge()
            timer = null
        }
    }

    private fun initData() {
        initTime()
        findViewById<MySwipeRefreshLayout>(R.id.ad_swipe).setColorSchemeResources(R.color.colorRed)
        // Pull-to-refresh reloads without the dialog; the spinner is turned off at the end of the
        // loadData callback.
        findViewById<MySwipeRefreshLayout>(R.id.ad_swipe).setOnRefreshListener {
            loadData()
        }
        // Both extras are written by gotoADDetail2Activity under these keys.
        mMaterialId = intent!!.getStringExtra("BUNDLE_EVENT_ID")!!
        findViewById<TextView>(R.id.toolbar_title).text = intent.getStringExtra("BUNDLE_EVENT_TITLE")
        mAdPresenter.attachView(this)
        changeToolBarBgBlack()
        changeToolbarHeight()
        changeTransparent(true)
    }

    /**
     * Only onCreate passes true; refresh and receive reload silently. The callback first clears
     * the old tabs, anchors and floors through reset, then rebuilds everything.
     */
    private fun loadData(isShowDialog: Boolean = false) {
        mAdPresenter.getAdDetail2(
            isShowDialog,
            mMaterialId
        ) { mData: MutableList<MaterialBean>, tabTextColor: String, tabClickTextColor: String, floorTextColor: String, bg: String, titleColor: String
            ,name:String->
            reset()
            LogUtil_d("loadData","===bg:$bg")
            // An http value is loaded as an image over the neutral background. Any other value is
            // used as a colour only when it has seven characters, such as "#FF0000"; otherwise the
            // current background stays. An empty value falls back to red.
            if (bg.isNotEmpty()) {
                if (bg.startsWith("http")) {
                    findViewById<ConstraintLayout>(R.id.layout_ad).setBackgroundResource(R.color.activity_background)
                    PUBLIC_IMAGE_LOADER.showImage(this, findViewById<ImageView>(R.id.ad_bg), bg
                    )
                    findViewById<ImageView>(R.id.ad_bg).visibility = View.VISIBLE
                }else{
                    if (bg.length == 7) {
                        findViewById<ConstraintLayout>(R.id.layout_ad).setBackgroundColor(Color.parseColor(bg))
                    }
                    findViewById<ImageView>(R.id.ad_bg).visibility = View.GONE
                }
            } else {
                findViewById<ConstraintLayout>(R.id.layout_ad).setBackgroundResource(R.color.colorRed)
                findViewById<ImageView>(R.id.ad_bg).visibility = View.GONE
            }

            if (name.isNotEmpty()) {
                findViewById<TextView>(R.id.toolbar_title).text = name
            }
            // The title colour is applied only in the seven-character form that the code parses.
            if (titleColor.isNotEmpty() && titleColor.length == 7) {
                findViewById<TextView>(R.id.toolbar_title).setTextColor(Color.parseColor(titleColor))
            }

            // An empty floor list shows the empty image and forces the neutral background,
            // overriding any background set above.
            if (mData.isEmpty()) {
                findViewById<ImageView>(R.id.empty).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.layout_ad).setBackgroundResource(R.color.activity_background)
            }else{
                findViewById<ImageView>(R.id.empty).visibility = View.GONE
            }

            // Drops three template ids and keeps the remaining floors in their original order.
            val data = mutableListOf<MaterialBean>()
            mData.forEach {
                if (it.templateId!="30002"){
                    if (it.templateId!="20000"){
                        if (it.templateId!="20001"){
                            data.add(it)
                        }
                    }
                }
            }
            // index counts every kept floor, not only those that become tabs, so a tag names the
            // floor's position in data. With [10004, other, 30001], the two tabs get floor0 and
            // floor2.
            var index = 0
            data.forEach {

                    if (it.templateId == "10004"||it.templateId == "30001") {
                        val tab = findViewById<TabLayout>(R.id.ad_tab).newTab()
                        if (it.name.contains("推荐")){
                           it.name= it.name.replace("推荐","热卖")
                        }
                        tab.text = it.name
                        tab.tag = "floor$index"
                        findViewById<TabLayout>(R.id.ad_tab).addTab(tab)

                }
                index++
            }
            // Empty values keep whatever colours were stored before, since reset does not clear
            // them.
            if (tabTextColor.isNotEmpty()) {
                mTabDefaultTextColor = tabTextColor
            }
            if (tabClickTextColor.isNotEmpty()) {
                mTabSelectedTextColor = tabClickTextColor
            }
            // A single tab is hidden; the bar and its divider appear only from two tabs upward.
            if (findViewById<TabLayout>(R.id.ad_tab).tabCount > 1) {
                findViewById<View>(R.id.ad_toolbar_line).visibility = View.VISIBLE
                findViewById<TabLayout>(R.id.ad_tab).visibility = View.VISIBLE
                initUnselectedTabColor()
            } else {
                findViewById<View>(R.id.ad_toolbar_line).visibility = View.GONE
                findViewById<TabLayout>(R.id.ad_tab).visibility = View.GONE
            }
            // The last boolean arguments tell parseComponent whether the tab bar is showing;
            // pageId is passed on for tracking.
            parseComponent(data, findViewById<LinearLayout>(R.id.container), false , findViewById<TabLayout>(R.id.ad_tab).tabCount > 1, floorTextColor,pageId)
            //判断Tab是否存在
            if (findViewById<TabLayout>(R.id.ad_tab).tabCount > 0) {
                // Posting waits until the new floor views are laid out, so their top values are
                // real when stored as anchors. A tab whose tag matches no view gets no map entry.
                findViewById<LinearLayout>(R.id.container).post {
                    for (i in 0 until findViewById<TabLayout>(R.id.ad_tab).tabCount) {
                        val tab = findViewById<TabLayout>(R.id.ad_tab).getTabAt(i)
                        val view = findViewById<LinearLayout>(R.id.container).findViewWithTag<View>(tab!!.tag)
                        if (view != null) {
                            if (i == 0 && view.top == 0) { //第一个楼层位于顶部时直接显示选中颜色
                                selectTabColor()
                            }
                            mTabDataMap.put(i, view)
                        }
                    }
                    // The listener is added only after the anchors are mapped, so a tap always
                    // finds its target view.
                    if (findViewById<TabLayout>(R.id.ad_tab)!!.tabCount > 1) {
                        findViewById<TabLayout>(R.id.ad_tab).addOnTabSelectedListener(this)
                    }
                }
            }
            if (findViewById<MySwipeRefreshLayout>(R.id.ad_swipe).isRefreshing) {
                findViewById<MySwipeRefreshLayout>(R.id.ad_swipe).isRefreshing = false
            }
        }

    }

    /**
     * Clearing the listeners stops a reload from adding onTabSelected a second time.
     */
    private fun reset() {
        mTabDataMap.clear()
        mScroll = true
        mScrollPosition = -1
        mTabIsSelected = false
        findViewById<TabLayout>(R.id.ad_tab).removeAllTabs()
        findViewById<TabLayout>(R.id.ad_tab).clearOnTabSelectedListeners()
        findViewById<LinearLayout>(R.id.container).removeAllViews()
    }

    override fun getAdListSuccess(list: MutableList<AdBean>) {
        super.getAdListSuccess(list)
    }

    override fun getAdDetailSuccess(detail: AdDetailBean) {
        super.getAdDetailSuccess(detail)
    }

    /**
     * Scrolling to 0 lets onScrollChange hide the button and unselect the tabs along the way.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            com.erp.qiyu.saas.R.id.ad_return_top -> {
                scroll(0)
            }
        }
    }

    override fun onScrollChange(
        v: NestedScrollView?,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        // The button appears once the page has scrolled more than one viewport height. With a
        // height of 1600, scrollY 1700 shows it and 1600 hides it.
        if (scrollY > findViewById<NestedScrollView>(R.id.ad_scroll).height && findViewById<ImageView>(R.id.ad_return_top).visibility == View.GONE) {
            findViewById<ImageView>(R.id.ad_return_top).visibility = View.VISIBLE
        } else if (scrollY <= findViewById<NestedScrollView>(R.id.ad_scroll).height && findViewById<ImageView>(
                R.id.ad_return_top
            ).visibility == View.VISIBLE
        ) {
            findViewById<ImageView>(R.id.ad_return_top).visibility = View.GONE
        }
        //根据滚动位置同步选中的Tab
        if (mScroll) {
            if (findViewById<TabLayout>(R.id.ad_tab).tabCount > 1) {
                try {
                    // With anchor tops 0, 800 and 2000 and scrollY 900, anchor 0 covers 0..799 and
                    // anchor 1 covers 800..1999, so tab 1 is selected. A scrollY above the first
                    // top clears the selected colours instead.
                    for (i in 0 until findViewById<TabLayout>(R.id.ad_tab).tabCount) {
                        val view = mTabDataMap[i]
                        // If an index has no anchor, !! throws; the catch below logs it and this
                        // event's sync stops.
                        var top = view!!.top
                        var nextTop = top
                        if (i + 1 < mTabDataMap.size()) {
                            val nextView = mTabDataMap[i + 1]
                            nextTop = nextView!!.top

                        }
                        if (top < nextTop) { //滑动到某模块顶部至下一模块顶部之前的区间
                            if (scrollY < top) {
                                unselectedTabColor()
                                break
                            }
                            // Makes each range end one pixel before the next anchor, so a scrollY
                            // exactly at the next top selects the next tab.
                            nextTop--
                            if (top <= scrollY && nextTop >= scrollY) {
                                scrollWithTab(i)
                                break
                            }
                        } else {
                            // Reached for the last anchor, whose nextTop equals its own top, or
                            // when two anchors share a top; the loop then goes on.
                            scrollWithTab(i)
                        }
                    }
                } catch (e: Exception) {
                    LogUtil_e(e)
                }
            }
        }
        //点击Tab后滚动到目标位置时，恢复滚动与Tab的联动
        if (!mScroll && mScrollPosition == scrollY) {
            // Sync resumes only when scrollY equals the target exactly, which is why clickTab
            // clamps the target to a reachable offset.
            if (findViewById<TabLayout>(R.id.ad_tab).tabCount > 1) {
                mScroll = true
            }
        }

    }

    /**
     * A tap on the tab already selected still scrolls back to its floor.
     */
    override fun onTabReselected(p0: TabLayout.Tab?) {
        //可处理当前选中项的操作
        clickTab(p0!!)
    }

    override fun onTabUnselected(p0: TabLayout.Tab?) {
        //可获取之前选中项的操作
    }

    override fun onTabSelected(p0: TabLayout.Tab?) {
        //可处理当前选中项的操作
        clickTab(p0!!)
    }

    /**
     * 平滑滚动到指定位置
     */
    private fun scroll(y: Int) {
        // The smooth scroll fires onScrollChange for each step, and mScroll decides whether those
        // steps move the tab selection.
        findViewById<NestedScrollView>(R.id.ad_scroll).smoothScrollTo(0, y)
    }

    /**
     * 点击tab
     */
    private fun clickTab(tab: TabLayout.Tab) {
        // maxY is the content height plus margins, minus the visible height. With a 5000 content
        // height, no margins and a 1600 viewport, maxY is 3400, so an anchor at 4000 is targeted
        // at 3400.
        selectTabColor()
        mScroll = false
        val view = mTabDataMap.get(tab.position)
        val scrollView = findViewById<NestedScrollView>(R.id.ad_scroll)
        val child = scrollView.getChildAt(0)
        val lp = child.layoutParams as ViewGroup.MarginLayoutParams
        val maxY = maxOf(0, child.height + lp.topMargin + lp.bottomMargin - (scrollView.height - scrollView.paddingTop - scrollView.paddingBottom))
        mScrollPosition = minOf(view!!.top, maxY)
        scroll(mScrollPosition)
    }

    /**
     * 滚动到tab指定位置
     */
    private fun scrollWithTab(index: Int) {
        // Moves the indicator and the selected state by calling TabLayout's internal members by
        // name instead of selectTab. That keeps onTabSelected from firing, which would call
        // clickTab and start a scroll during a user scroll.
        selectTabColor()
        val tab = findViewById<TabLayout>(R.id.ad_tab).getTabAt(index)
        if (!tab!!.isSelected) {
            invokeMethod(
                findViewById<TabLayout>(R.id.ad_tab),
                "animateToTab",
                arrayOf<Class<*>>(Integer.TYPE),
                arrayOf<Any>(index)
            )
            invokeMethod(
                findViewById<TabLayout>(R.id.ad_tab),
                "setSelectedTabView",
                arrayOf<Class<*>>(Int::class.javaPrimitiveType!!),
                arrayOf<Any>(index)
            )
            setFieldValue(
                findViewById<TabLayout>(R.id.ad_tab),
                "selectedTab",
                findViewById<TabLayout>(R.id.ad_tab).getTabAt(index)!!
            )
        }
    }
    /**
     * True while the selected colour scheme is applied; it makes repeated selectTabColor and
     * unselectedTabColor calls do nothing.
     */
    private var mTabIsSelected = false
    //后台控制对应的tab字体颜色默认色
    var mTabDefaultTextColor = ""
    //后台控制对应的tab字体颜色选中色
    var mTabSelectedTextColor = ""

    /**
     * 选择tab颜色
     */
    fun selectTabColor() {
        if (!mTabIsSelected) {
            mTabIsSelected = true
            // Custom colours are used only when both are set and the default colour has seven
            // characters; otherwise a grey and red pair is used.
            if(mTabSelectedTextColor.isNotEmpty() && mTabDefaultTextColor.isNotEmpty()&&mTabDefaultTextColor.length == 7){
                findViewById<TabLayout>(R.id.ad_tab)
                    .setTabTextColors(Color.parseColor(mTabDefaultTextColor), Color.parseColor(mTabSelectedTextColor))
                findViewById<TabLayout>(R.id.ad_tab).setSelectedTabIndicatorColor(Color.parseColor(mTabSelectedTextColor))
            }else{
                findViewById<TabLayout>(R.id.ad_tab)
                    .setTabTextColors(resources.getColor(R.color.tv_text_3), resources.getColor(R.color.colorRed))
                findViewById<TabLayout>(R.id.ad_tab).setSelectedTabIndicatorColor(resources.getColor(R.color.colorRed))
            }
        }
    }

    /**
     * 未选择tab颜色
     */
    private fun unselectedTabColor() {
        if (mTabIsSelected) {
            mTabIsSelected = false
            initUnselectedTabColor()
        }
    }

    /**
     * 未选择tab颜色
     */
    fun initUnselectedTabColor() {
        // Uses the same colour for the selected and normal text, plus a white indicator, so no tab
        // looks selected.
        if (mTabDefaultTextColor.isNotEmpty()&&mTabDefaultTextColor.length == 7) {
            findViewById<TabLayout>(R.id.ad_tab)
                .setTabTextColors(Color.parseColor(mTabDefaultTextColor), Color.parseColor(mTabDefaultTextColor))
        } else {
            findViewById<TabLayout>(R.id.ad_tab)
                .setTabTextColors(resources.getColor(R.color.tv_text_3), resources.getColor(R.color.tv_text_3))
        }
        findViewById<TabLayout>(R.id.ad_tab).setSelectedTabIndicatorColor(resources.getColor(R.color.pub_white))
    }

    /**
     * Another component sends "refresh_view", the value of NOTIFY_REFRESH_VIEW, to force a silent
     * reload.
     */
    override fun receive(type: String, proIdList: MutableList<String>?, str: String, index: Int,any: Any?) {
        when (type) {
            "refresh_view" -> loadData()
        }
    }
}

/**
 * Opens the page with the material id, an optional title and an optional pageId; leaving pageId
 * empty turns off time tracking.
 */
fun gotoADDetail2Activity(
        context:Context, materialId: String, title: String = "", pageId: String = "") {
    var bundle = Bundle().apply {
        putString("BUNDLE_EVENT_ID", materialId)
        putString(BUNDLE_EVENT_TITLE, title)
        putString("setBuryingPoint", pageId)
    }
    context.jumpNewPage(ADDetail2Activity::class.java, bundle)
}

const val BUNDLE_EVENT_TITLE = "BUNDLE_EVENT_TITLE"
const val NOTIFY_REFRESH_VIEW: String = "refresh_view"
