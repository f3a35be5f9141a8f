/*
 * Shows a two-pane category screen: a left list of top-level categories and a right side that is
 * either a grid RecyclerView or a scrolling container of brand and subcategory sections with a tab
 * strip that follows the scroll position. Data starts at proCategoryAll (from lazyLoad, the retry
 * view or a store change); proCategorySuccess fills categoryList and requests brands for the first
 * category, and each left-row click requests brands for that row. proCategoryBrandSucess then
 * rebuilds the right list, its decoration, the tabs and the section views. Tabs and sections are
 * paired through matching "floor" tags and collected into mTabDataMap once laid out, while mScroll
 * keeps scroll-driven tab highlighting from fighting a tab click's own smooth scroll. Top-level
 * functions build the brand and subcategory section views, and a scan path turns a scanned code
 * into a search.
 */
package com.erp.aiqin.aiqin.fragment

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.collection.SimpleArrayMap
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.LineLinearLayoutDecoration
import com.velvevo.business.erp.BrandBean
import com.velvevo.business.erp.CategoryBean
import com.velvevo.business.erp.ProCategoryBean
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.LogUtil_e
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.PermissionCallback
import com.velvevo.pub.util.checkPermission
import com.velvevo.pub.util.createNetworkDialog
import com.velvevo.pub.util.dip2px
import com.velvevo.pub.util.getStatusHeight
import com.velvevo.pub.util.invokeMethod
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.jumpNewPageForResult
import com.velvevo.pub.util.setFieldValue
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.SearchActivity
import com.erp.aiqin.aiqin.activity.mine.inventory.ScanActivity
import com.erp.aiqin.aiqin.activity.msg.MsgActivity2
import com.erp.aiqin.aiqin.activity.msg.TabViewHolder
import com.erp.aiqin.aiqin.base.BaseProListFragment
import com.erp.aiqin.aiqin.util.checkPermissionDialog
import com.erp.aiqin.aiqin.util.checkTimeIsUp
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.fragment_main_type.*
import android.widget.ImageView
import com.velvevo.pub.util.getSharedPreString
import com.erp.aiqin.aiqin.activity.home.TypeProListActivity
import com.erp.aiqin.aiqin.view.VelveVoGridLayout

/**
 * The fragment is itself the click listener of ad_return_top, the scroll listener of ad_scroll and
 * the tab listener of ad_tab, so those three callbacks below all run on this one instance and
 * share its tab state fields.
 */
class TypeFragment : BaseProListFragment(), View.OnClickListener, NestedScrollView.OnScrollChangeListener, TabLayout.OnTabSelectedListener {
    /**
     * Left empty because this screen loads a category tree and per-category brands rather than a
     * paged product list.
     */
    override fun loadProList(isShowDialog: Boolean, pageIndex: Int) {}

    /**
     * Assigned in onAttach; every show and dismiss below assumes that assignment succeeded.
     */
    private lateinit var dialog: Dialog
    private var holder: TabViewHolder? = null

    /**
     * Becomes true at the start of onActivityCreated, once the synthetic view references below can
     * be used.
     */
    var isInitViewCompleted = false

    override fun change() {
        activity.changeTransparent()
    }

    /**
     * Shows the fragment's own loading dialog and asks for the category tree with isShowDialog
     * false; the dialog is closed in proCategoryFail, proCategorySuccessError, in
     * proCategorySuccess when the tree is empty, or in proCategoryBrandSucess when the first
     * category's brands arrive.
     */
    override fun lazyLoad() {
        dialog.show()
        productPresenter.proCategoryAll("https://api.shop.example/api/tree/productCategoryNew/", isShowDialog = false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            dialog = createNetworkDialog(activity!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * On API 21 and later the toolbar's top margin is set to the status bar height so the toolbar
     * starts below the status bar.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v = inflater.inflate(R.layout.fragment_main_type, null)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val toolbarLayout = v.findViewById<ConstraintLayout>(R.id.toolbar_layout)
            val lp = toolbarLayout.layoutParams as ConstraintLayout.LayoutParams
            lp.topMargin = getStatusHeight()
        }
        return v
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        isInitViewCompleted = true
        // Tapping the search bar area opens SearchActivity with no preset code; the scan path
        // below opens it with one.
        toolbar_layout.setOnClickListener {
            jumpNewPage(activity!!, SearchActivity::class.java)
        }
        ad_swipe.setColorSchemeResources(R.color.customer_blue)
        // Pull-to-refresh is switched off; the listener only clears the spinner if a refresh ever
        // starts.
        ad_swipe.isEnabled = false
        ad_swipe.setOnRefreshListener {
            if (ad_swipe.isRefreshing) {
                ad_swipe.isRefreshing = false
            }
        }
        search_scan.setOnClickListener {
            // The dialog explains the camera need first; its lambda then runs checkScanPermission,
            // which makes the runtime request and opens the scanner.
            checkPermissionDialog(activity, Manifest.permission.CAMERA, "打开”扫一扫“功能，需要开启您的相机权限。") {
                checkScanPermission()
            }
        }
        // The left list binds over categoryList and the right list over list, so both lists exist,
        // empty or with a placeholder, before any network result arrives.
        initLeftRecyclerView()
        initRightRecyclerView()
        // Retry repeats the same category-tree request that lazyLoad makes, without showing the
        // dialog.
        network_fail.setOnReloadListener {
            productPresenter.proCategoryAll("https://api.shop.example/api/tree/productCategoryNew/", isShowDialog = false)
        }
        msg_img.setOnClickListener {
            jumpNewPage(activity!!, MsgActivity2::class.java)
        }
        ad_return_top.setOnClickListener(this)
        ad_scroll.setOnScrollChangeListener(this)
    }

    private lateinit var rightAdapter: RightRecyclerAdapter
    internal lateinit var decoration: CategoryProDecoration

    /**
     * Three-column grid in which view type 0 (header rows) spans the whole row and every other
     * item takes one column; for example a header followed by five items lays out as a full-width
     * row, then rows of three and two.
     */
    private fun initRightRecyclerView() {
        // Puts one header placeholder into list so the adapter starts with a row before any brand
        // data is loaded.
        initList()
        rightAdapter = RightRecyclerAdapter(activity, list, PUBLIC_IMAGE_LOADER!!)
        val manager = GridLayoutManager(context, 3)
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (rightAdapter.getItemViewType(position) == 0) {
                    3
                } else {
                    1
                }
            }

        }
        recycler_right.recyclerView.isVerticalScrollBarEnabled = false
        recycler_right.recyclerView.layoutManager = manager
        recycler_right.isShowReturnTop = false
        recycler_right.setAdapter(rightAdapter)
    }

    /**
     * Refilled in place by proCategoryBrandSucess; this is the same instance handed to
     * RightRecyclerAdapter in initRightRecyclerView.
     */
    private var list = ArrayList<CategoryRecyclerItemEntity>()

    private fun initList() {
        // View type 0 with an empty title, i.e. a full-width header row with no text.
        list.add(CategoryRecyclerItemEntity(0, 0, ""))
    }

    private fun initLeftRecyclerView() {
        // The adapter is built over categoryList itself, so proCategorySuccess only has to refill
        // that list and notify.
        val adapter = object : CommonAdapter<ProCategoryBean>(activity, R.layout.exlist_item_category_parent, PUBLIC_IMAGE_LOADER, categoryList) {
            override fun convert(holder: ViewHolder, t: ProCategoryBean, position: Int) {
                val constraintLayout = holder.getView<ConstraintLayout>(R.id.constraintLayout)
                val categoryIndicator = holder.getView<TextView>(R.id.category_indicator)
                val categoryName = holder.getView<TextView>(R.id.category_name)
                holder.setText(R.id.category_name, t.name)
                // The grey square background is the default for rows that neither are selected nor
                // border the selected row; the branches below replace it.
                constraintLayout.setBackgroundResource(R.drawable.shape_corner0_solid_f5f5f5)
                if (t.isClick) {
                    categoryIndicator.visibility = View.VISIBLE
                    categoryName.setTextColor(Color.parseColor("#1EB9FF"))
                    constraintLayout.setBackgroundResource(R.drawable.shape_corner0_solid_white)
                } else {
                    categoryIndicator.visibility = View.INVISIBLE
                    categoryName.setTextColor(Color.parseColor("#333333"))
                    // Unselected rows next to the selected one get a rounded corner on the side
                    // that faces it: the row below gets the top-right corner, the row above the
                    // bottom-right corner.
                    if (t.isShowTopRight) {
                        constraintLayout.setBackgroundResource(R.drawable.shape_corner10_top_right_f5f5f5)
                    } else if (t.isShowBottomRight) {
                        constraintLayout.setBackgroundResource(R.drawable.shape_corner10_bottom_right_f5f5f5)
                    }
                }
                // Clears the selection and corner flags on every category, then flags the row
                // above the clicked one as bottom-right and the row below as top-right; clicking
                // position 2 sets index 1 bottom-right and index 3 top-right. position is the one
                // bound with this holder.
                holder.setItemOnClickListener(View.OnClickListener {
                    var index = 0
                    for (bean in categoryList) {
                        bean.isClick = false
                        bean.isShowBottomRight = false
                        bean.isShowTopRight = false
                        if (index == position - 1) {
                            bean.isShowBottomRight = true
                        } else if (index == position + 1) {
                            bean.isShowTopRight = true
                        }
                        index++
                    }
                    t.isClick = true
                    notifyDataSetChanged()
                    val type = t.categoryDisplayType
                    // A null, empty or "1" display type shows the right RecyclerView; any other
                    // value shows container_cl with the section views instead.
                    categoryRightIsShow(type.isNullOrEmpty() || type == "1")
                    // Requests subcategories and brands for the clicked category, falling back to
                    // getIcon(code) when it has no icon and to an empty string when defaultNumber
                    // is null.
                    productPresenter.proCategoryBrand("https://api.shop.example/api/product/category/", t.id, t.code, t.name, t.icon
                            ?: getIcon(t.code), t.defaultNumber?:"", true)
                })

            }
        }
        recycler_left.recyclerView.layoutManager = LinearLayoutManager(activity)
        recycler_left.recyclerView.addItemDecoration(LineLinearLayoutDecoration(0f, 0f, false, R.color.transparent))
        recycler_left.isShowReturnTop = false
        recycler_left.setAdapter(adapter)
    }

    /**
     * Top-level categories on the left; both proCategorySuccess and the row click listener mutate
     * the isClick and corner flags on these same beans.
     */
    internal val categoryList = ArrayList<ProCategoryBean>()

    /**
     * The two right-side displays are mutually exclusive: exactly one of recycler_right and
     * container_cl is visible after each call.
     */
    internal fun categoryRightIsShow(isShow: Boolean) {
        if (isShow) {
            recycler_right.visibility = View.VISIBLE
            container_cl.visibility = View.GONE
        } else {
            recycler_right.visibility = View.GONE
            container_cl.visibility = View.VISIBLE
        }
    }

    /**
     * A null list returns at once and leaves every view and the dialog as they are; only results
     * with an empty parentId, the top level, rebuild the left list.
     */
    override fun proCategorySuccess(beanList: List<ProCategoryBean>?, parentId: String) {
        if (beanList == null) {
            return
        }
        // Undoes resetData's hiding of the left list and the failure view from an earlier failed
        // request.
        if (recycler_left.visibility == View.GONE) {
            recycler_left.visibility = View.VISIBLE
        }
        if (network_fail.visibility == View.VISIBLE) {
            network_fail.visibility = View.GONE
        }
        if (parentId == "") {
            categoryList.clear()
            // Sets up the same state a click on index 0 would: index 0 selected and index 1 given
            // the top-right corner; a one-item list has no neighbour to round.
            if (beanList.size > 1) {
                val bean1 = beanList[1]
                bean1.isShowTopRight = true
            }
            if (beanList.isNotEmpty()) {
                val bean0 = beanList[0]
                bean0.isClick = true
            }
            categoryList.addAll(beanList)
            recycler_left.notifyDataSetChanged()
            // With categories, brands for the first one are requested at once and that response
            // closes the dialog; with none there is no brand request, so the dialog is closed here
            // instead.
            if (categoryList.size > 0) {
                val type = categoryList[0].categoryDisplayType
                categoryRightIsShow(type.isNullOrEmpty() || type == "1")
                productPresenter.proCategoryBrand("https://api.shop.example/api/product/category/", categoryList[0].id, categoryList[0].code
                        , categoryList[0].name
                        , categoryList[0].icon
                        ?: getIcon(categoryList[0].code)
                        , categoryList[0].defaultNumber?:"", false)
            } else {
                recycler_right.notifyDataSetChanged()
                dialog.dismiss()
            }
        }
    }

    /**
     * Default category icon address built from the category code, used when a category has no icon
     * of its own.
     */
    internal fun getIcon(code: String): String {
        return "http://cdn.shop.example/category/" + code +"/logo.png"
    }

    /**
     * Both failure callbacks show the retry view, whose reload listener repeats the category-tree
     * request, and close the dialog.
     */
    override fun proCategorySuccessError() {
        network_fail.visibility = View.VISIBLE
        dialog.dismiss()
    }

    override fun proCategoryFail() {
        network_fail.visibility = View.VISIBLE
        dialog.dismiss()
    }

    /**
     * Rebuilds the right-side data for one category: a "分类" header, a "全部" entry whose code string
     * is every subcategory code joined with trailing commas, each subcategory, then a "品牌" header
     * and each brand stamped with this category's code and name. Two subcategories A and B give
     * the codes "A,B," and categoryTotal 3; four brands give brandTotal 5.
     */
    override fun proCategoryBrandSucess(code: String, icon: String, name: String, defaultNumber: String, catrgoryList: MutableList<CategoryBean>?, brandList: MutableList<BrandBean>?) {
        // Checked because this runs for every category click as well as for the first load, when
        // the dialog may already be closed.
        if (dialog.isShowing) {
            dialog.dismiss()
        }
        list.clear()
        var categoryTotal = 0
        var b: CategoryBean?
        if (catrgoryList != null && catrgoryList.isNotEmpty()) {
            categoryTotal = catrgoryList.size + 1
            list.add(CategoryRecyclerItemEntity(0, 0, "分类"))
            val stringBuilder = StringBuilder()
            for (bean in catrgoryList) {
                stringBuilder.append(bean.code)
                stringBuilder.append(",")
            }
            b = CategoryBean(true, null, stringBuilder.toString(), icon, code, false, "全部")
            list.add(CategoryRecyclerItemEntity(1, 0, null, b))
            for (bean in catrgoryList) {
                b = bean
                list.add(CategoryRecyclerItemEntity(1, 0, null, b))
            }
        }
        var brandTotal = 0
        if (brandList != null && brandList.isNotEmpty()) {
            LogUtil_d("proCategoryBrandSucess", "====code1:" + code)
            brandTotal = brandList.size + 1
            list.add(CategoryRecyclerItemEntity(0, 0, "品牌"))
            for (bean in brandList) {
                LogUtil_d("proCategoryBrandSucess", "====code:" + code)
                // The brand beans are stamped here because brandComponent's click handler reads
                // categoryCode and categoryName from each bean to open the brand's product list.
                bean.categoryCode = code
                bean.categoryName = name
                list.add(CategoryRecyclerItemEntity(2, 0, null, bean))
            }
        }
        // The decoration is added to the RecyclerView only once; later responses only update its
        // counts, since each addItemDecoration call would add one more decoration.
        if (::decoration.isInitialized) {
            decoration.brandLength = brandTotal
            decoration.catrgoryLength = categoryTotal
        } else {
            decoration = CategoryProDecoration()
            decoration.brandLength = brandTotal
            decoration.catrgoryLength = categoryTotal
            recycler_right.recyclerView.addItemDecoration(decoration)
        }
        recycler_right.notifyDataSetChanged()

        // Clears tabs, the listener, the position map and all section views synchronously, before
        // the delayed rebuild below.
        reset()
        // Rebuilds tabs and sections 100 ms later. The brand tab, tagged "floor199", comes first,
        // then subcategory tabs "floor0" to "floorN-1"; parseData adds views with the same tags in
        // the same order, so tab position i matches the i-th section.
        Handler().postDelayed({
            if (brandList != null && brandList.isNotEmpty()) {
                val tab = ad_tab.newTab()
                tab.text = if (!checkTimeIsUp()) "精选品牌" else "推荐品牌"
                tab.tag = "floor199"
                ad_tab.addTab(tab)
            }
            if (catrgoryList != null && catrgoryList.isNotEmpty()) {
                for ((i, bean) in catrgoryList.withIndex()) {
                    val tab = ad_tab.newTab()
                    tab.text = bean.name
                    tab.tag = "floor" + i
                    ad_tab.addTab(tab)
                }
            }
            // A "0" or empty defaultNumber means show every brand ("99"); otherwise it is the
            // collapsed line limit, so "2" shows six brands until expanded.
            val maxLine = if (defaultNumber.isNotEmpty() && defaultNumber != "0") defaultNumber else "99"
            parseData(brandList, catrgoryList, maxLine)
            addTabMapView()

        }, 100)
    }

    /**
     * Maps each tab position to the section view carrying the tab's tag. The work is posted to
     * container so it runs after the current message, once the views just added have been handed
     * to it, and their tops are read from there; positions without a matching view get no map
     * entry.
     */
    private fun addTabMapView(isRefreshTab: Boolean = true) {
        if (ad_tab.tabCount > 0) {
            container.post {
                val tabCount = ad_tab.tabCount
                for (i in 0 until tabCount) {
                    val tab = ad_tab.getTabAt(i)
                    val view = container.findViewWithTag<View>(tab!!.tag)
                    if (view != null) {
                        // A first section whose top is 0 starts at the very top of the container.
                        if (i == 0) {
                            if (view.top == 0) {
                                selectTabColor()
                            }
                        }
                        mTabDataMap.put(i, view)
                    }
                }
                // isRefreshTab false is used after a brand expand or collapse, when the tabs
                // already have custom views and this listener, so only the map is rebuilt.
                if (isRefreshTab) {
                    if (ad_tab.tabCount > 0) {
                        setupTabIcons()
                    }
                    // reset cleared the tab listeners beforehand, so this registration is the only
                    // one after each category load.
                    ad_tab.addOnTabSelectedListener(this)
                }
            }
        }
    }

    /**
     * Full reset before a new category: tabs and this fragment's tab listener are removed along
     * with the sections, so addTabMapView can add both back exactly once.
     */
    private fun reset() {
        mTabDataMap.clear()
        mScroll = true
        mScrollPosition = -1
        mTabIsSelected = false
        ad_tab.removeAllTabs()
        ad_tab.clearOnTabSelectedListeners()
        imageView_empty.visibility = View.GONE
        container.removeAllViews()
    }

    /**
     * Lighter reset for a brand expand or collapse: keeps the tabs and the listener and only drops
     * the position map and the section views.
     */
    private fun resetRefresh() {
        mTabDataMap.clear()
        mScroll = true
        mScrollPosition = -1
        mTabIsSelected = false
        container.removeAllViews()
    }


    /**
     * Tab position to section view. It is empty between a reset and the posted addTabMapView, so
     * reads through it may find no entry for a while.
     */
    private val mTabDataMap = SimpleArrayMap<Int, View>()
    /**
     * Adds the brand section (tag "floor199") first, then one section per subcategory, each given
     * container_cl's current width minus 46dp as grid width. The brand toggle's callback rebuilds
     * every section with the new showAll value and remaps the existing tabs without recreating
     * them; with neither brands nor subcategories the empty image is shown.
     */
    fun parseData(brandList: MutableList<BrandBean>?, catrgoryList: MutableList<CategoryBean>?, maxLine: String = "3", isShowAll: Boolean = false) {
        if (brandList != null && brandList.isNotEmpty()) {
            // 品牌街
            container.addView(brandComponent(activity!!, brandList, if (!checkTimeIsUp()) "精选品牌" else "推荐品牌", 199
                    , container_cl.width - 46f.dip2px()
                    , maxLine, isShowAll) { showAll ->
                resetRefresh()
                parseData(brandList, catrgoryList, maxLine, showAll)
                addTabMapView(false)
            })
        }
        // 分类
        if (catrgoryList != null && catrgoryList.isNotEmpty()) {
            for ((i, bean) in catrgoryList.withIndex()) {
                container.addView(catrgoryComponent(activity!!, bean, bean.name, i, container_cl.width - 46f.dip2px()))
            }
        }
        if ((brandList == null || brandList.isEmpty()) && (catrgoryList == null || catrgoryList.isEmpty())) {
            imageView_empty.visibility = View.VISIBLE
        }
    }

    /**
     * A "change_store" event reloads the category tree; every other type is handled only by the
     * base class.
     */
    override fun receive(type: String, list: MutableList<String>?, orderQty: String, index: Int, any: Any?) {
        super.receive(type, list, orderQty, index, any)
        when (type) {
            "change_store" -> resetData()
        }
    }

    /**
     * Skipped before the first load has produced categories; otherwise both lists are hidden until
     * proCategorySuccess shows the left list again and calls categoryRightIsShow.
     */
    private fun resetData() {
        if (categoryList.size == 0) {
            return
        }
        recycler_left.visibility = View.GONE
        recycler_right.visibility = View.GONE
        productPresenter.proCategoryAll("https://api.shop.example/api/tree/productCategoryNew/", isShowDialog = false)
    }

    /**
     * A count of 0 or below hides the badge, 1 to 99 shows the number, and 100 or more shows
     * "99+".
     */
    fun changeMsgCount(count: Int) {
        if (count > 0) {
            tv_unread_num.visibility = View.VISIBLE
            if (count > 99) {
                tv_unread_num.text = "99+"
            } else {
                tv_unread_num.text = count.toString() + ""
            }
        } else {
            tv_unread_num.visibility = View.GONE
        }
    }

    /**
     * False from a tab click until its smooth scroll lands or 500 ms pass, so onScrollChange does
     * not recolor tabs while that scroll animates.
     */
    private var mScroll = true
    private var mTabIsSelected = false
    /**
     * Target scrollY of the latest tab click; -1 whenever no click is pending.
     */
    private var mScrollPosition: Int = -1
    private var mTabDefaultTextColor = ""
    private var mTabSelectedTextColor = ""

    /**
     * Every tab gets a custom view holding tab_title; the selection and color helpers below look
     * tab_title up through customView!!, so they only work on tabs that went through here.
     */
    private fun setupTabIcons() {
        val tabCount = ad_tab.tabCount
        for (i in 0 until tabCount) {
            val tabAt = ad_tab.getTabAt(i)
            tabAt!!.customView = getTabView(i)
        }
    }

    fun getTabView(position: Int): View {
        val v = LayoutInflater.from(activity).inflate(R.layout.tab_type_title_item, null)
        val tab_title = v.findViewById<TextView>(R.id.tab_title)
        tab_title.text = ad_tab.getTabAt(position)!!.text.toString()
        return v
    }

    override fun onClick(view: View?) {
        val id = view?.id
        when (id) {
            R.id.ad_return_top -> scroll(0)
            else -> {
            }
        }
    }

    /**
     * Shows the back-to-top button once scrollY passes the scroll view's own height and hides it
     * at or below that height; the visibility checks make it switch only when the threshold is
     * crossed.
     */
    override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        if ((scrollY > ad_scroll.height && ad_return_top.visibility == View.GONE) || scrollY <= ad_scroll.height && ad_return_top.visibility == View.VISIBLE) {
            if (ad_return_top.visibility == View.VISIBLE) {
                ad_return_top.visibility = View.GONE
            } else {
                ad_return_top.visibility = View.VISIBLE
            }
        }
        // Walks sections in order, clearing each tab's color first. The first section whose range
        // from top to nextTop minus 1 contains scrollY is highlighted and every later tab cleared;
        // with tops 0, 400 and 900, scrollY 500 highlights tab 1 and clears tab 2. A section whose
        // next top is not higher, such as the last one, is highlighted and the walk goes on.
        if (mScroll && ad_tab.tabCount > 1) {
            try {
                val maxIndex = ad_tab.tabCount
                for (index in 0 until maxIndex) {
                    // A position missing from mTabDataMap makes this throw, which the catch below
                    // only logs, so no tab changes on that event.
                    val tab = mTabDataMap.get(index)!!
                    val top = tab.top
                    var nextTop = top
                    var i = index + 1
                    if (i < mTabDataMap.size())
                        nextTop = mTabDataMap.get(i)!!.top

                    unselectedTabColor(index)
                    if (top < nextTop) {
                        if (scrollY < top) {
                            unselectedTabColor(index)
                            return
                        } else if (top <= scrollY && nextTop - 1 >= scrollY) {
                            scrollWithTab(index)
                            if (i in 1..(ad_tab.tabCount - 1)) {
                                while (true) {
                                    unselectedTabColor(i)
                                    if (i == ad_tab.tabCount - 1) {
                                        break
                                    }
                                    i++
                                }
                            }
                            return
                        }
                    } else {
                        scrollWithTab(index)
                    }
                }
            } catch (ex: Exception) {
                LogUtil_e(ex)
            }

        }
        // Scroll-driven highlighting resumes as soon as the clicked tab's smooth scroll lands
        // exactly on its target; clickTab's 500 ms timer turns it back on otherwise.
        if (!mScroll && mScrollPosition == scrollY) {
            if (ad_tab.tabCount > 1) {
                mScroll = true
            }
        }
    }

    /**
     * Tapping the already selected tab scrolls to its section again.
     */
    override fun onTabReselected(tab: TabLayout.Tab) {
        clickTab(tab)
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        tab.customView!!.findViewById<TextView>(R.id.tab_title).setBackgroundResource(R.drawable.shape_corner15_solid_f5f5f5)
        tab.customView!!.findViewById<TextView>(R.id.tab_title).setTextColor(resources.getColor(R.color.tv_text_3))
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        clickTab(tab)
        tab.customView!!.findViewById<TextView>(R.id.tab_title).setBackgroundResource(R.drawable.shape_corner15_stroke_1eb9ff_solid_e8f8ff)
        tab.customView!!.findViewById<TextView>(R.id.tab_title).setTextColor(resources.getColor(R.color.color_1eb9ff))
    }

    /**
     * 移动事件
     */
    private fun scroll(y: Int) {
        ad_scroll.smoothScrollTo(0, y)
    }

    /**
     * Turns off scroll highlighting, smooth-scrolls to the top of the tapped tab's section and
     * turns highlighting back on after 500 ms; the tab's position must already be in mTabDataMap.
     */
    private fun clickTab(tab: TabLayout.Tab) {
        selectTabColor()
        mScroll = false
        mScrollPosition = mTabDataMap.get(tab.position)!!.top
        scroll(mScrollPosition)
        Handler().postDelayed({ mScroll = true }, 500)
    }


    /**
     * Highlights the tab's title, then, if the tab is not already selected, moves the indicator
     * and the selected tab through invokeMethod and setFieldValue with TabLayout member names
     * instead of selectTab, so this fragment's onTabSelected, which would start a clickTab scroll,
     * is not triggered by scrolling.
     */
    private fun scrollWithTab(index: Int) {
        ad_tab.getTabAt(index)!!.customView!!.findViewById<TextView>(R.id.tab_title).setBackgroundResource(R.drawable.shape_corner15_stroke_1eb9ff_solid_e8f8ff)
        ad_tab.getTabAt(index)!!.customView!!.findViewById<TextView>(R.id.tab_title).setTextColor(resources.getColor(R.color.color_1eb9ff))
        selectTabColor()
        if (!ad_tab.getTabAt(index)!!.isSelected) {
            ad_tab.invokeMethod("animateToTab", arrayOf(Int::class.java), arrayOf(index))
            ad_tab.invokeMethod("setSelectedTabView", arrayOf(Int::class.java), arrayOf(index))
            ad_tab.setFieldValue("selectedTab", ad_tab.getTabAt(index)!!)
        }
    }

    private fun selectTabColor() {
        if (!mTabIsSelected) {
            mTabIsSelected = true
        }
    }

    private fun unselectedTabColor(index: Int) {
        ad_tab.getTabAt(index)!!.customView!!.findViewById<TextView>(R.id.tab_title).setBackgroundResource(R.drawable.shape_corner15_solid_f5f5f5)
        ad_tab.getTabAt(index)!!.customView!!.findViewById<TextView>(R.id.tab_title).setTextColor(resources.getColor(R.color.tv_text_3))
        if (mTabIsSelected) {
            mTabIsSelected = false
        }
    }

    private fun initUnselectedTabColor() {
        ad_tab.setTabTextColors(resources.getColor(R.color.tv_text_3), resources.getColor(R.color.tv_text_3))
        ad_tab.setSelectedTabIndicatorColor(resources.getColor(R.color.pub_white))
    }


    /**
     * On grant, opens ScanActivity for result with request code 0 and the beep turned off; on
     * denial, only a toast is shown.
     */
    internal fun checkScanPermission() {
        checkPermission(activity, arrayOf(Manifest.permission.CAMERA), object : PermissionCallback() {
            override fun onGranted() {
                super.onGranted()
                val bundle = Bundle()
                // 是否播放音效，默认不播放
                bundle.putBoolean("playBeep", false)
                jumpNewPageForResult(this@TypeFragment, ScanActivity::class.java, bundle, 0)
            }

            override fun onDenied(errCode: Int) {
                super.onDenied(errCode)
                showToast("请先到设置中授予应用相机权限")
            }
        })
    }

    /**
     * Request code 0 is the scan started in checkScanPermission; its "code" extra opens
     * SearchActivity with that code preset and isExistScanCode set.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                try {
                    val s = data.getStringExtra("code")
                    val bundle = Bundle()
                    bundle.putBoolean("isExistScanCode", true)
                    bundle.putString("scanCode", s)
                    jumpNewPageForResult(activity!!, SearchActivity::class.java, bundle)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}

/**
 * Same values as the first argument of CategoryRecyclerItemEntity in proCategoryBrandSucess: 0 is
 * a full-width header, 1 a category cell, 2 a brand cell.
 */
const val TYPE_VIEW_TYPE_HEAD = 0
const val TYPE_VIEW_TYPE_RECYCLER = 1
const val TYPE_VIEW_TYPE_BRAND = 2

/**
 * Builds the brand section, tagged "floor" plus index so the tab with the same tag can find it.
 * While collapsed, maxLine "1", "2" or "3" limits the grid to the first 3, 6 or 9 brands; "99"
 * shows all and hides the toggle, and any other value or isShowAll shows every brand. A null
 * brandList throws NullPointerException on every path.
 */
fun brandComponent(
    context: Context,
    brandList: List<BrandBean>?,
    name: String,
    index: Int,
    gridWidth: Int,
    maxLine: String ="3",
    isShowAll: Boolean = false,
    refreshView:(Boolean) -> Unit = {}
): View {
    val componentView = LayoutInflater.from(context).inflate(R.layout.section_item_type_brand, null)
    componentView.tag = "floor" + index
    val itemName = componentView.findViewById<TextView>(R.id.item_name)
    val all_data = componentView.findViewById<TextView>(R.id.all_data)
    itemName.text = name
    val grid = componentView.findViewById<VelveVoGridLayout>(R.id.item_grid)
    val showBrandList = ArrayList<BrandBean>()
    if(maxLine =="99"){
        all_data.visibility = View.GONE
    }else{
        all_data.visibility = View.VISIBLE
    }
    if(maxLine == "1"&& !isShowAll){
        brandList?.forEachIndexed {i,brandBean ->
            if(i<3) showBrandList.add(brandBean)
        }?:throw NullPointerException()
    }else if(maxLine == "2"&& !isShowAll){
        brandList?.forEachIndexed {i,brandBean ->
            if(i<6) showBrandList.add(brandBean)
        }?:throw NullPointerException()
    }else if(maxLine == "3"&& !isShowAll){
        brandList?.forEachIndexed {i,brandBean ->
            if(i<9) showBrandList.add(brandBean)
        }?:throw NullPointerException()
    }else{
        brandList?.let {
            showBrandList.addAll(it)
        }?:throw NullPointerException()
    }
    // The toggle flips the state: when expanded it calls refreshView(false) to collapse, when
    // collapsed refreshView(true) to expand, and the caller rebuilds the section with that value.
    if(isShowAll){
        // 四个参数分别代表左,上,右,下的图标。
        all_data.setCompoundDrawablesWithIntrinsicBounds(null,null,context.getResources().getDrawable(R.drawable.arrow_down),null);
        all_data.setOnClickListener {
            refreshView(false)
        }
    }else{
        // 四个参数分别代表左,上,右,下的图标。
        all_data.setCompoundDrawablesWithIntrinsicBounds(null,null,context.getResources().getDrawable(R.drawable.arrow_up),null);
        all_data.setOnClickListener {
            refreshView(true)
        }
    }
    // Each brand cell opens TypeProListActivity in brand mode with the brand id and the category
    // code and name stamped in proCategoryBrandSucess; a null PUBLIC_IMAGE_LOADER throws
    // NullPointerException.
    showBrandList.forEachIndexed {i,brandBean ->
        val gridView = LayoutInflater.from(context).inflate(R.layout.section_item_categary_brand, null)
        val brand_name = gridView.findViewById<TextView>(R.id.brand_name)
        brand_name.text = brandBean.name
        PUBLIC_IMAGE_LOADER?.showImage(context, gridView.findViewById<ImageView>(R.id.brand_img), brandBean.imgUrl)?:throw NullPointerException()
        gridView.findViewById<ConstraintLayout>(R.id.item_brand).setOnClickListener {
            val bundle = Bundle()
            bundle.putBoolean("BUNDLE_PRO_IS_BRAND", true)
            bundle.putString("BUNDLE_PRO_CATEGORY_CODE", brandBean.categoryCode)
            bundle.putString("BUNDLE_PRO_CATEGORY_NAME", brandBean.categoryName)
            bundle.putString("BUNDLE_PRO_IS_ID", brandBean.brandId)
            LogUtil_d("TypeFragment","=====categoryCode:${brandBean.categoryCode}categoryName:${brandBean.categoryName}")
            jumpNewPage(context, TypeProListActivity::class.java, bundle)
        }

        grid.asynchronousAddCommonView(gridView, gridWidth)
    }

    return componentView
}
/**
 * Builds a subcategory section with the same layout and "floor" tag scheme as brandComponent; its
 * header action opens the whole subcategory's product list, and the grid has one cell per
 * categoryDisplayList entry. A null or empty display list leaves the grid empty.
 */
fun catrgoryComponent(context: Context, categoryBean: CategoryBean,name:String,index:Int,gridWidth:Int): View {
    val componentView = LayoutInflater.from(context).inflate(R.layout.section_item_type_brand, null)
    componentView.tag = "floor" + index
    val itemName = componentView.findViewById<TextView>(R.id.item_name)
    val all_data = componentView.findViewById<TextView>(R.id.all_data)
    itemName.text = name
    all_data.setOnClickListener {
        val bundle = Bundle()
        bundle.putBoolean("BUNDLE_PRO_IS_BRAND", false)
        bundle.putString("BUNDLE_PRO_IS_ID", categoryBean.code)
        jumpNewPage(context, TypeProListActivity::class.java, bundle)
    }
    val grid = componentView.findViewById<VelveVoGridLayout>(R.id.item_grid)
    if (categoryBean.categoryDisplayList != null && categoryBean.categoryDisplayList!!.size > 0) {
        val categoryDisplayList = categoryBean.categoryDisplayList
        categoryDisplayList!!.forEach { categoryDisplayListBean ->
            val gridView = LayoutInflater.from(context).inflate(R.layout.section_item_categary_grid, null)
            val categary_name = gridView.findViewById<TextView>(R.id.categary_name)
            categary_name.text = categoryDisplayListBean.name
            // Entries without an icon get an address from getDrawableIdForCode using the entry's
            // id, not its code.
            if(categoryDisplayListBean.icon.isEmpty()){
                PUBLIC_IMAGE_LOADER?.showImage(context, gridView.findViewById<ImageView>(R.id.categary_img), getDrawableIdForCode(categoryDisplayListBean.id))?:throw NullPointerException()
            }else{
                val icon = categoryDisplayListBean.icon ?: ""
                PUBLIC_IMAGE_LOADER?.showImage(context, gridView.findViewById<ImageView>(R.id.categary_img), icon)?:throw NullPointerException()
            }
            // A cell click opens TypeProListActivity in category mode with that entry's code.
            gridView.findViewById<ConstraintLayout>(R.id.item_category).setOnClickListener {
                val bundle = Bundle()
                bundle.putBoolean("BUNDLE_PRO_IS_BRAND", false)
                bundle.putString("BUNDLE_PRO_IS_ID", categoryDisplayListBean.code)
                jumpNewPage(context, TypeProListActivity::class.java, bundle)
            }

            grid.asynchronousAddCommonView(gridView, gridWidth)
        }
    }

    return componentView
}
/**
 * Turns an id or code into a logo image address of the form base followed by the code and
 * "/logo.png".
 */
fun getDrawableIdForCode(code:String):String{
    // Stored base address read from shared preferences under "ossCategoryImgUrl" and used on the
    // else branch below.
    val mbsUrl = getSharedPreString("ossCategoryImgUrl","")
    // 渠道固定为 qiyu,仅 jms、jmsBate、mbs 渠道使用固定的图片地址
    val url:String = if("qiyu" == "jms"|| "qiyu" == "jmsBate"|| "qiyu" == "mbs"){
        "https://oss.example/category/"
    }else{
        mbsUrl+"/category/"
    }
    return "$url$code/logo.png"
}
