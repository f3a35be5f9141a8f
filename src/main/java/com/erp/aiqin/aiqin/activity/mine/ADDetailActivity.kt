/*
 * Shows an ad material's detail page: it requests the material by id, flattens the response into
 * one list of typed rows (image, featured items, a rotating hot block, category headers, products)
 * and feeds it to a six-span grid whose span sizes and spacing depend on row type. Tabs and list
 * stay in step through two maps between tab index and row position. A Handler ticks each second to
 * update the hot countdown and reshuffles hot products every ten ticks. Cart results arrive in
 * receive, which finds the product's row by key and refreshes its quantity.
 */
package com.erp.aiqin.aiqin.activity.mine

import android.content.Context
import android.os.Bundle

import com.velvevo.business.erp.ProductBean
import com.velvevo.pub.util.jumpNewPage
import com.erp.aiqin.aiqin.activity.gotoProductActivity
import com.erp.aiqin.aiqin.activity.home.ProDirectDetailActivity
import android.os.Handler
import android.os.Message
import android.view.View
import androidx.collection.SimpleArrayMap
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.velvevo.business.erp.AdBean
import com.velvevo.business.erp.AdDetailBean
import com.velvevo.business.erp.AdPresenter
import com.velvevo.business.erp.AdView
import com.velvevo.business.erp.CartPresenter
import com.velvevo.business.erp.CartView
import com.velvevo.pub.util.dip2px
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.activity_addetail.*
import java.util.Random

/**
 * Puts the material id under BUNDLE_EVENT_ID, which onCreate reads with a non-null assertion.
 */
fun gotoADDetailActivity(context: Context, materialId: String) {
    val bundle = Bundle()
    bundle.putString("BUNDLE_EVENT_ID", materialId)
    jumpNewPage(context, ADDetailActivity::class.java, bundle)
}

//跳转到直送商品详情
fun gotoDirtDetail(context: Context, pro: ProductBean) {
    val bundle = Bundle()
    bundle.putString("productId", pro.productId)
    bundle.putString("supplierId", pro.supplierId)
    bundle.putString("setBuryingPoint", "")
    // A null or empty supplyOrderType is sent as an empty string rather than left out.
    bundle.putString("supplyOrderType", if (pro.supplyOrderType.isNullOrEmpty()) "" else pro.supplyOrderType)
    jumpNewPage(context, ProDirectDetailActivity::class.java, bundle)
}

//跳转到普通商品详情
fun gotoProDetail(context: Context, pro: ProductBean) {
    gotoProductActivity(context, pro.productId)
}

/**
 * These are the row view types: 0 image, 1 featured item, 2 hot header, 3 hot content, 4 category
 * header, and 5 to 7 products at one, two or three per line.
 */
private const val SECTION_ITEM_AD_DETAIL_IMG = 0
private const val SECTION_ITEM_AD_DETAIL_MAIN = 1
private const val SECTION_ITEM_AD_DETAIL_HOT_HEAD = 2
private const val SECTION_ITEM_AD_DETAIL_HOT_CONTENT = 3

private const val SECTION_ITEM_AD_DETAIL_HEAD = 4

private const val SECTION_ITEM_AD_DETAIL_CONTENT_1 = 5
private const val SECTION_ITEM_AD_DETAIL_CONTENT_2 = 6
private const val SECTION_ITEM_AD_DETAIL_CONTENT_3 = 7

class ADDetailActivity : BaseActivity(), AdView, CartView {

    private lateinit var mMaterialId: String
    private val adPresenter = AdPresenter()
    internal val cartPresenter = CartPresenter()
    private val mAllProList = mutableListOf<ProductBean>()
    /**
     * This flat row list is shared with the adapter, and every index stored in the maps and index
     * lists below is a position in it.
     */
    private val mData = mutableListOf<ADRecyclerItemEntity>()
    /**
     * Seconds left before the hot products are reshuffled; it counts down from 10.
     */
    private var mHotCountdown = 10
    private val mHotTag = mutableListOf<String>()
    private var mLineProColumn = 2
    /**
     * Maps a product key to its row position for receive: productId for type "1", productId plus
     * supplierId otherwise. It is filled only for one- and two-column layouts.
     */
    private val mMap = SimpleArrayMap<String, Int>()
    /**
     * Row position of the first category header; it stays 0 when there is at most one category.
     */
    private var mProIndex = 0
    private val mLastIndexList = mutableListOf<Int>()
    private val mFirstIndexList = mutableListOf<Int>()
    private var mIsSelectTab = false
    private val mTabDataMap = SimpleArrayMap<Int, Int>()
    /**
     * Maps a row position to a tab index for headers and products, so scrolling can move the tab
     * indicator.
     */
    private val mDataTabMap = SimpleArrayMap<Int, Int>()
    /**
     * clickTab sets this to false so the next onScrolled call is skipped and does not move the
     * tabs itself.
     */
    private var mCanScroll = true
    private lateinit var mHotContentEntity: ADRecyclerItemEntity
    private var mHotContentIndex = 0
    private lateinit var mHotHeadEntity: ADRecyclerItemEntity
    private var mHotHeadIndex = 0
    /**
     * Guards the Handler loop so stopHandler can end it and getAdDetailSuccess does not start a
     * second one.
     */
    private var mHandlerWork = false
    private lateinit var mHandler: Handler

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_addetail)
        toolbarStyle(0, "")
        // This throws if the extra is missing; gotoADDetailActivity supplies it.
        mMaterialId = intent.getStringExtra("BUNDLE_EVENT_ID")!!
        adPresenter.attachView(this)
        cartPresenter.attachView(this)
        initView()
        loadData()

        // Message 0 drives a one-second loop in which each tick re-posts itself until mHandlerWork
        // is cleared or the activity is finishing.
        mHandler = object : Handler() {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                if (msg.what == 0) {

                    if (!mHandlerWork) {
                        return
                    }

                    if (isFinishing) {
                        return
                    }

                    mHotCountdown--

                    if (mHotCountdown == 0) {
                        mHotCountdown = 10
                        mHotContentEntity.data = randomPro()
                        ad_recycler.notifyItemChanged(mHotContentIndex)
                    }

                    mHotHeadEntity.str = "${mHotCountdown}s后换一批"
                    ad_recycler.notifyItemChanged(mHotHeadIndex)

                    mHandler.sendEmptyMessageDelayed(0, 1000)
                }
            }
        }
    }

    private fun loadData(isShowDialog: Boolean = true) {
        adPresenter.getAdDetail("https://android.shop.example/api/product/material", isShowDialog, mMaterialId)
    }

    override fun getAdDetailSuccess(detail: AdDetailBean) {
        super.getAdDetailSuccess(detail)
        // The countdown loop stops first so the rows are rebuilt before the loop can touch the old
        // hot indexes.
        stopHandler()
        mData.clear()
        mMap.clear()
        if (detail.materialInfo.name.isNotEmpty()) {
            toolbar_title.text = detail.materialInfo.name
        }
        if (detail.materialInfo.detailUrl.isNotEmpty()) {
            mData.add(ADRecyclerItemEntity(0, data = detail.materialInfo.detailUrl))
        }
        mAllProList.clear()
        // mAllProList collects every product across categories as the pool for hot picks; only
        // products with featured "0" also get a type 1 row.
        detail.categoryProductInfo.forEach {
            mAllProList.addAll(it.data)
            it.data.forEach {
                if (it.featured == "0") {
                    mData.add(ADRecyclerItemEntity(1, data = it))
                }
            }
        }

        mHotCountdown = 10
        mHotHeadIndex = 0
        mHotContentIndex = 0
        mHotTag.clear()
        if (detail.materialInfo.hotTags.isNotEmpty()) {
            mHotTag.addAll(detail.materialInfo.hotTags)
            // The hot header and content rows are added only when the random pick is non-empty,
            // which needs at least as many products as tags.
            randomPro().let {
                if (it.isNotEmpty()) {
                    mHotHeadEntity = ADRecyclerItemEntity(2, "${mHotCountdown}s后换一批")
                    mData.add(mHotHeadEntity)
                    mHotHeadIndex = mData.lastIndex
                    mHotContentEntity = ADRecyclerItemEntity(3, data = it)
                    mData.add(mHotContentEntity)
                    mHotContentIndex = mData.lastIndex
                }
            }
        }

        mLineProColumn = detail.materialInfo.lineProductNum
        mProIndex = 0
        mLastIndexList.clear()
        mFirstIndexList.clear()
        mTabDataMap.clear()
        mDataTabMap.clear()
        ad_tab.removeAllTabs()
        // Tabs and header rows appear only with two or more categories; with one category,
        // products follow directly and mProIndex stays 0.
        if (detail.categoryProductInfo.size > 1) {
            ad_tab.visibility = View.VISIBLE
        } else {
            ad_tab.visibility = View.GONE
        }
        detail.categoryProductInfo.forEachIndexed { index, item ->
            if (detail.categoryProductInfo.size > 1) {
                mData.add(ADRecyclerItemEntity(4, data = item.name))
                if (index == 0) {
                    mProIndex = mData.lastIndex
                }
                ad_tab.addTab(ad_tab.newTab().setText(item.name), index)
                mTabDataMap.put(index, mData.lastIndex)
                mDataTabMap.put(mData.lastIndex, index)
            }
            item.data.forEachIndexed { i, product ->
                when (mLineProColumn) {
                    // lineProductNum picks the product row type: 3 gives type 7, 1 gives type 5
                    // and 2 gives type 6. Three-per-line rows carry no cart button, so they get no
                    // mMap key.
                    3 -> {
                        mData.add(ADRecyclerItemEntity(7, data = product))
                    }
                    else -> {
                        if (mLineProColumn == 1) {
                            mData.add(ADRecyclerItemEntity(5, data = product))
                        }
                        if (mLineProColumn == 2) {
                            mData.add(ADRecyclerItemEntity(6, data = product))
                        }
                        if (product.productType.isNullOrEmpty()) {
                            showToast("商品类型出错")
                        } else {
                            if (product.productType == "1") {
                                mMap.put(product.productId, mData.lastIndex)
                            } else {
                                mMap.put("${product.productId}${product.supplierId}", mData.lastIndex)
                            }
                        }
                    }
                }
                // Every product row maps to its category's tab, so scrolling onto any product can
                // move the tab indicator.
                mDataTabMap.put(mData.lastIndex, index)
                // i restarts at 0 for each category, so each category starts a fresh grid row in
                // the edge lists.
                addIndexList(mData.lastIndex, i)
            }
        }

        // The tabs start in the unselected look while the list sits above the first category
        // header.
        if (mProIndex != 0) {
            unSelectColor()
        }

        // Removes the decoration left from a previous load so refreshes do not stack spacing.
        if (ad_recycler.recyclerView.itemDecorationCount == 1) {
            ad_recycler.recyclerView.removeItemDecorationAt(0)
        }
        ad_recycler.recyclerView.addItemDecoration(ADDetailDecoration(mLastIndexList, mFirstIndexList))
        ad_recycler.notifyDataSetChanged()

        // The isInitialized check skips starting the loop when no hot header has ever been built.
        if (!mHandlerWork && this::mHotHeadEntity.isInitialized) {
            mHandlerWork = true
            mHandler.sendEmptyMessageDelayed(0, 1000)
        }
    }

    private fun initView() {
        ad_tab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
                clickTab(tab!!)
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                clickTab(tab!!)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }
        })
        ad_recycler.recyclerView.setPadding(0, 0, 0, dip2px(10F))
        ad_recycler.recyclerView.clipToPadding = false
        val mAdapter = ADRecyclerAdapter(this, mData)
        // Six spans let rows split evenly into 1, 2 or 3 columns: type 6 takes 3 spans (two per
        // row), type 7 takes 2 (three per row) and every other type takes all 6.
        val gridLayoutManager = GridLayoutManager(this, 6)
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return when (mAdapter.getItemViewType(position)) {
                    6 -> 3
                    7 -> 2
                    else -> 6
                }
            }
        }
        ad_recycler.recyclerView.layoutManager = gridLayoutManager
        ad_recycler.setAdapter(mAdapter)
        ad_recycler.isEnabled = true
        ad_recycler.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener {
            loadData(false)
        })
        ad_recycler.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Skips one callback after clickTab's programmatic scroll, then re-arms.
                if (!mCanScroll) {
                    mCanScroll = true
                    return
                }
                val mGridLayoutManager = recyclerView.layoutManager as GridLayoutManager
                val mFirstVisibleIndex = mGridLayoutManager.findFirstVisibleItemPosition()
                // While the first category header is still below the top visible row, the tabs are
                // shown unselected.
                if (mProIndex > mFirstVisibleIndex) {
                    if (mIsSelectTab) {
                        unSelectColor()
                    }
                    return
                }

                if (!mIsSelectTab) {
                    selectColor()
                }

                // Only positions present in mDataTabMap move the tab, so image, featured and hot
                // rows leave it alone.
                if (mDataTabMap.size() > 0 && mDataTabMap.containsKey(mFirstVisibleIndex)) {
                    ad_tab.setScrollPosition(mDataTabMap[mFirstVisibleIndex]!!, 0F, true)
                }
            }
        })
    }

    private fun clickTab(tab: TabLayout.Tab) {
        if (!mIsSelectTab) {
            selectColor()
        }
        // Reselecting the current tab scrolls as well, because onTabReselected also calls this
        // method, and the header row is placed at the top with offset 0.
        if (mTabDataMap.size() > 0 && mTabDataMap.containsKey(tab.position)) {
            mCanScroll = false
            (ad_recycler.recyclerView.layoutManager as GridLayoutManager).scrollToPositionWithOffset(
                mTabDataMap[tab.position]!!, 0)
        }
    }

    private fun selectColor() {
        mIsSelectTab = true
        ad_tab.setSelectedTabIndicatorColor(resources.getColor(R.color.color_0092d3))
        ad_tab.setTabTextColors(resources.getColor(R.color.label_text), resources.getColor(R.color.color_0092d3))
    }

    private fun unSelectColor() {
        mIsSelectTab = false
        ad_tab.setSelectedTabIndicatorColor(resources.getColor(R.color.pub_white))
        ad_tab.setTabTextColors(resources.getColor(R.color.label_text), resources.getColor(R.color.label_text))
    }

    /**
     * Draws mHotTag.size distinct products by removing each pick from the pool, then appends the
     * picks back, so the pool keeps every product but its order changes. Example: 5 products and 3
     * tags yield 3 products paired with the tags in order, while 2 products and 3 tags yield an
     * empty list.
     */
    private fun randomPro(): MutableList<ADHotEntity> {
        val mHotList = mutableListOf<ProductBean>()
        if (!mAllProList.isNullOrEmpty() && !mHotTag.isNullOrEmpty() && mAllProList.size >= mHotTag.size) {
            do {
                val index = Random().nextInt(mAllProList.size)
                mHotList.add(mAllProList[index])
                mAllProList.removeAt(index)
            } while (mHotList.size != mHotTag.size)
            mAllProList.addAll(mHotList)
        }
        val mDataList = mutableListOf<ADHotEntity>()
        for (i in 0 until mHotList.size) {
            mDataList.add(ADHotEntity(mHotTag[i], mHotList[i]))
        }
        return mDataList
    }

    /**
     * Records row edges for ADDetailDecoration from the 1-based position within a category. With 2
     * columns, items 1, 3 and 5 are first and 2, 4 and 6 are last. With 3 columns, items 1 and 4
     * are first, 3 and 6 are last, and 2 and 5 are neither.
     */
    private fun addIndexList(pos: Int, index: Int) {
        if (mLineProColumn == 1) {
            return
        }
        //当前是第几个
        val i = index + 1
        if (i % mLineProColumn == 0) {
            mLastIndexList.add(pos)
        } else if (i % mLineProColumn == 1) {
            mFirstIndexList.add(pos)
        }
    }

    override fun getAdListSuccess(list: MutableList<AdBean>) {
        super.getAdListSuccess(list)
    }

    /**
     * Both cart results look up the row by the first list entry, which must match mMap's key
     * format; unknown keys are ignored.
     */
    override fun receive(type: String, list: MutableList<String>?, orderQty: String, index: Int, any: Any?) {
        super.receive(type, list, orderQty, index, any)
        when (type) {
            "add_pro_direct_send" -> {
                mMap[list?.get(0)]?.let {
                    (mData[it].data as ProductBean).orderQty = orderQty
                    ad_recycler.notifyItemChanged(it)
                }
            }

            "add_pro_delivery" -> {
                mMap[list?.get(0)]?.let {
                    (mData[it].data as ProductBean).orderQty = orderQty
                    ad_recycler.notifyItemChanged(it)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        stopHandler()
    }

    /**
     * Removing pending messages stops any further countdown tick from running.
     */
    private fun stopHandler() {
        mHandlerWork = false
        mHandler.removeMessages(0)
    }

}
