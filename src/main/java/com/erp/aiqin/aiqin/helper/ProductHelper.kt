/*
 * Keeps a paged product list behind a recycler view, plus two lookup maps from product keys to
 * comma-joined list positions, so cart changes can update the quantity on every matching row.
 * initRecyclerView must run before parseAllProList or receive, since both use the lateinit
 * recyclerView. Each page result goes through parseAllProList, which replaces the list on page 1
 * or appends to it otherwise, and indexes the new rows. receive then looks up positions by key,
 * and handleReceive writes orderQty into those rows and refreshes them.
 */
package com.erp.aiqin.aiqin.helper

import android.content.Context
import android.view.View

import androidx.collection.SimpleArrayMap
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.adapter.MultiItemTypeAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.LineLinearLayoutDecoration
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
import com.velvevo.business.erp.CartPresenter
import com.velvevo.business.erp.ProductBean
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.erp.aiqin.aiqin.activity.bean.PageBean

/**
 * 商品展示列表
 * 处理普通商品、平台商品的不等机制
 */
class ProductHelper(val context: Context, val cartPresenter: CartPresenter) {
    // 当前展示的商品列表中只包含普通商品和平台商品
    val proList = ArrayList<ProductBean>()

    // 普通商品索引集合 或者 平台商品索引集合
    private val mMap = SimpleArrayMap<String, String>()
    /**
     * Keyed by productId and supplierId joined with no separator; like mMap, a value such as "2,7"
     * means the key appears at positions 2 and 7.
     */
    private val mPlatformMap = SimpleArrayMap<String, String>()

    // 当前页码(区分是刷新还是加载更多)
    private var mPageIndex = 0

    // 筛选项
    var productCondition = ""
    var productCategoryName = ""
    var productCategoryCode = ""
    var productPropertyName = ""
    var productPropertyId = ""
    var productBrandName = ""
    var productBrandId = ""
    var orderCondition = ""
    var orderConditionType = ""
    var productServiceTypeName = ""
    var productServiceType = ""
    var havingStock = "0"

    // view
    lateinit var recyclerView: VelveVoRecyclerView

    /**
     * 创建适配器
     */
    fun createAdapter(layoutId: Int, after: (vh: ViewHolder, pro: ProductBean, i: Int) -> Unit = { _, _, _ -> }): CommonAdapter<ProductBean> {
        // The adapter is built over proList itself, so list changes appear once the recycler view
        // is notified.
        return object : CommonAdapter<ProductBean>(context, layoutId, PUBLIC_IMAGE_LOADER, proList) {
            override fun convert(vh: ViewHolder, pro: ProductBean, i: Int) {
                after(vh, pro, i)
            }
        }
    }

    /**
     *  初始化recyclerView
     *  @param load 加载更多
     *  @param reload 刷新
     *  @param fail 刷新失败
     */
    fun initRecyclerView(
        recycler: VelveVoRecyclerView,
        layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(context),
        itemDecoration: RecyclerView.ItemDecoration = LineLinearLayoutDecoration(8f),
        refresh: Boolean = true,
        loadMoreMsg: String = "没有更多商品了",
        other: () -> Unit = {},
        adapter: MultiItemTypeAdapter<ProductBean>,
        fail: (refresh: Boolean, currentPage: Int) -> Unit,
        load: (refresh: Boolean, currentPage: Int) -> Unit,
        reload: (refresh: Boolean) -> Unit
    ) {
        recyclerView = recycler
        recycler.recyclerView.layoutManager = layoutManager

        recycler.recyclerView.addItemDecoration(itemDecoration)

        recycler.networkFail.setOnReloadListener(View.OnClickListener {
            // Retry after a network failure passes true and the last page index received; this is
            // 0 until the first parseAllProList call.
            fail(true, mPageIndex)
        })

        other()

        recycler.setAdapter(adapter as RecyclerView.Adapter<out RecyclerView.ViewHolder>?, refresh, -1, loadMoreMsg, object : LoadMoreWrapper.OnLoadMoreListener {
            override fun onLoadMoreRequested() {
                // Load-more passes false and the current page; the callback decides which page to
                // request next.
                load(false, mPageIndex)
            }
        })

        recycler.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener {
            reload(false)
        })
    }

    /* ------------------------------------------商品列表数据管理----------------------------------------------*/

    /**
     * 这里是加载或刷新时返回的列表
     *  解析全部商品列表，下面的方法则区分普通商品、平台商品，并装配map
     */
    fun parseAllProList(pageDataBean: PageBean<ProductBean>) {
        // Page 1 counts as a fresh load, so the list and both maps are cleared and positions
        // restart at 0.
        mPageIndex = pageDataBean.pageIndex
        var i = 0
        if (mPageIndex == 1) {
            proList.clear()
            mMap.clear()
            mPlatformMap.clear()

            proList.addAll(pageDataBean.datas)
            recyclerView.notifyDataSetChanged(pageDataBean.totalPage, mPageIndex)
        } else {
            // Indexing starts at the old size, so only appended rows are added to the maps; with
            // 20 rows and a page of 10, positions 20 to 29 are indexed.
            i = proList.size
            proList.addAll(pageDataBean.datas)
            recyclerView.notifyItemRangeInserted(pageDataBean.totalPage, mPageIndex, i, pageDataBean.datas.size)
        }

        var bean: ProductBean
        while (i < proList.size) {
            bean = proList[i]
            // Rows with a non-empty serviceType other than "0" go to the platform map under
            // productId + supplierId; all others go to mMap under productId alone.
            if (!bean.serviceType.isNullOrEmpty() && bean.serviceType != "0") {
                putPlatformMap(bean, i.toString())
            } else {
                putMap(bean, i.toString())
            }
            i++
        }
    }

    /**
     * 处理列表
     *  根据当前商品列表重建普通商品、平台商品的索引集合
     */
    fun handleProList() {
        // Rebuilds both maps from scratch; call it after proList is changed elsewhere, because
        // stored positions go stale once rows shift.
        if (proList.isEmpty()) {
            return
        }
        var i = 0
        mMap.clear()
        mPlatformMap.clear()
        for (bean in proList) {
            if (!bean.serviceType.isNullOrEmpty() && bean.serviceType != "0") {
                putPlatformMap(bean, i.toString())
            } else {
                putMap(bean, i.toString())
            }
            i++
        }
    }

    /**
     * 构建普通商品索引集合
     */
    private fun putMap(bean: ProductBean, index: String) {
        // A repeated productId extends the value: a first row at 3 stores "3", and a second at 8
        // makes it "3,8".
        if (mMap.containsKey(bean.productId)) {
            var position = mMap[bean.productId]!!
            position = StringBuilder(position).append(",").append(index).toString()
            mMap.put(bean.productId, position)
        } else {
            mMap.put(bean.productId, index)
        }
    }

    /**
     * 构建平台商品索引集合
     */
    private fun putPlatformMap(bean: ProductBean, index: String) {
        if (mPlatformMap.containsKey(bean.productId + bean.supplierId)) {
            var position = mPlatformMap[bean.productId + bean.supplierId]!!
            position = StringBuilder(position).append(",").append(index).toString()
            mPlatformMap.put(bean.productId + bean.supplierId, position)
        } else {
            mPlatformMap.put(bean.productId + bean.supplierId, index)
        }
    }

    /**
     * 清空集合
     */
    fun clearList() {
        // Clears data only; the recycler view is not notified here.
        proList.clear()
        mMap.clear()
        mPlatformMap.clear()
    }

    /**
     * 通过键从索引集合中索引商品列表实体
     *  @param type 事件类型，区分普通商品、平台商品的加入或删除
     *  @param list 商品键列表
     *  @param orderQty 加入时写入商品的数量，删除时写入“0”
     *  @param any 删除平台商品时拼接在商品id后的供应商id
     *
     *  注意：
     *      普通商品以 key(productId) - value(index) 从 mMap 中取得对应的 index，
     *      平台商品以 key(productId + supplierId) - value(index) 从 mPlatformMap 中取得对应的 index，
     *      再去 recyclerView 刷新
     */
    fun receive(type: String, list: MutableList<String>?, orderQty: String, index: Int, any: Any?) {
        when (type) {
            "add_pro_delivery" -> {
                // Add events use only the first key; for direct-send adds, that key must already
                // be the joined productId + supplierId.
                var position = mMap[list?.get(0)]
                if (position != null) {
                    handleReceive(position, orderQty)
                }
            }
            "delete_pro_delivery" -> {
                // Delete events need a non-null list; every row under each key gets quantity "0".
                for (skuId in list!!) {
                    var position = mMap[skuId]
                    if (position != null) {
                        handleReceive(position, "0")
                    }
                }
            }
            "add_pro_direct_send" -> {
                var position = mPlatformMap[list?.get(0)]
                if (position != null) {
                    handleReceive(position, orderQty)
                }
            }
            "delete_pro_direct_send" -> {
                for (skuId in list!!) {
                    // any must be a String supplier id, or the cast throws; it is appended to each
                    // id to form the platform key.
                    var position = mPlatformMap[skuId + any as String]
                    if (position != null) {
                        handleReceive(position, "0")
                    }
                }
            }
        }
    }

    /**
     * Each comma-separated part must parse as an int within proList's bounds, which holds only
     * while the maps match the current list.
     */
    private fun handleReceive(position: String, orderQty: String) {
        val array = if (position.contains(",")) {
            position.split(",").toTypedArray()
        } else {
            arrayOf(position)
        }
        for (p in array) {
            val index = p.toInt()
            val pro = proList[index]
            pro.orderQty = orderQty
            // Refreshes each changed row on its own rather than the whole list.
            recyclerView.notifyItemChanged(index)
        }
    }
}
