/*
 * Lists O2O orders with one status, page by page, filtered by a date range and a sort order that
 * the host can change through resetLoadList. initAdapter sets up row binding and connects
 * load-more, pull-to-refresh and network-fail reload to loadList, then fetches the first page.
 * Paging state is shared across these paths: isClickOther means the next request must restart at
 * page 1, and pageIndex holds the last page the server returned. The presenter is attached in
 * onAttach, before onActivityCreated starts the first load.
 */
package com.erp.aiqin.aiqin.activity.mine.polymerization

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
import com.velvevo.business.erp.PolyOrderListBean
import com.velvevo.business.erp.PolymerizationPresenter
import com.velvevo.pub.VelveVoFragment
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.getCurrentDate
import com.velvevo.pub.util.jumpNewPage
import com.erp.aiqin.aiqin.R
import kotlinx.android.synthetic.main.fragment_poly_all_order.*

/**
 * One tab of all O2O orders (PolyAllOrderListActivity): the "item" argument is the order status
 * it lists ("" all, "9" finished, "12" cancelled). Rows open the order detail.
 */
class PolyAllOrderFragment : VelveVoFragment() {
    // Sent with every request; assigned once from the arguments.
    private var status = ""
    private var begDate = ""
    private var endDate = ""
    // Starts at "2" and changes only through resetLoadList.
    private var orderSort = "2"
    // 0 means nothing is loaded yet; loadList requests pageIndex + 1, so after page 3 arrives a
    // load-more asks for page 4.
    private var pageIndex = 0
    // While true, the next loadList restarts at page 1; it is cleared only inside the presenter
    // callback.
    var isClickOther = false
    private val list = ArrayList<PolyOrderListBean>()
    // Assigned in initAdapter, which onActivityCreated calls before any load.
    private lateinit var adapter: CommonAdapter<PolyOrderListBean>
    var polymerizationPresenter: PolymerizationPresenter = PolymerizationPresenter()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        polymerizationPresenter.attachView(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_poly_all_order, null)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        status = arguments?.getString("item") ?: ""
        // Same first range as the host activity: today.
        begDate = getCurrentDate("yyyy-MM-dd")
        endDate = getCurrentDate("yyyy-MM-dd")
        initAdapter()
    }

    private fun initAdapter() {
        // Binds from list, the same collection loadList clears and appends to.
        adapter = object : CommonAdapter<PolyOrderListBean>(activity, R.layout.recycler_item_poly_all_order, PUBLIC_IMAGE_LOADER, list) {
            override fun convert(holder: ViewHolder?, t: PolyOrderListBean?, position: Int) {
                holder!!.setText(R.id.poly_type_count, "#${t!!.daySeq}")
                // thirdType picks the badge background; any value other than 2 to 5 falls back to
                // the last branch.
                holder.setBackgroundRes(R.id.poly_type_count, when (t.thirdType) {
                    2 -> R.mipmap.poly_order_jingdong
                    3 -> R.mipmap.poly_order_elem
                    4 -> R.mipmap.poly_order_taobao
                    5 -> R.mipmap.poly_order_douyin
                    else -> R.mipmap.poly_order_meituan
                })
                // Only statuses 9 and 12 get a label; every other status shows blank text.
                holder.setText(R.id.order_status, when (t.orderStatus) {
                    9 -> "已完成"
                    12 -> "已取消"
                    else -> ""
                })
                holder.setText(R.id.poly_address, t.recipientAddress ?: "")
                holder.setText(R.id.poly_order_code, "订单号：" + t.orderCode)
                holder.setText(R.id.poly_qty_amount, "￥" + t.payAmount)
                // A null count becomes empty text, so the sentence keeps its words with no number.
                holder.setText(R.id.poly_qty_amount_tv, "共" + (t.productTypeNum ?: "") + "种" + (t.productNum ?: "") + "件商品,实付")
                holder.setText(R.id.poly_send_time, "下单时间：" + t.orderViewTime)
                holder.setItemOnClickListener(View.OnClickListener {
                    // Every value goes into the bundle as a string; orderStatus and thirdType are
                    // converted first.
                    val bundle = Bundle()
                    bundle.putString("orderId", t.id)
                    bundle.putString("orderStatus", "" + t.orderStatus)
                    bundle.putString("position", t.daySeq)
                    bundle.putString("thirdType", "${t.thirdType}")
                    jumpNewPage(activity, PolyOrderDetailActivity::class.java, bundle)
                })
            }
        }
        recycler.recyclerView.layoutManager = GridLayoutManager(activity, 1)
        recycler.recyclerView.addItemDecoration(SpaceGridLayoutDecoration(0f, false, false, false, false))
        // Load-more keeps the current pageIndex, so it appends the next page without a dialog.
        recycler.setAdapter(adapter, LoadMoreWrapper.OnLoadMoreListener { loadList(isShowDialog = false) })
        recycler.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener {
            // Setting the flag makes the refresh replace page 1 instead of appending.
            isClickOther = true
            loadList(isShowDialog = false)
        })
        // Reload shows the dialog and leaves isClickOther as it is.
        recycler.networkFail.setOnReloadListener { loadList() }
        loadList()
    }

    // Each changed filter restarts from page 1; unchanged values reload nothing.
    fun resetLoadList(lorderSort: String, lStart: String, lEnd: String) {
        if (lorderSort != orderSort) {
            isClickOther = true
            orderSort = lorderSort
        }
        if (lStart != begDate) {
            isClickOther = true
            begDate = lStart
        }
        if (lEnd != endDate) {
            isClickOther = true
            endDate = lEnd
        }
        // This also reloads when no filter changed but isClickOther was still true from an earlier
        // request that had not completed.
        if (isClickOther) loadList()
    }

    fun loadList(isShowDialog: Boolean = true) {
        if (isClickOther) {
            pageIndex = 0
        }
        // The request always uses the current begDate, endDate, status and orderSort, so load-more
        // pages follow the active filters.
        polymerizationPresenter.orderList("https://crm.zhijian.velvevo.com/o2oap/ap/order/list", pageIndex + 1, 0, begDate, endDate, status, "", orderSort, isShowDialog = isShowDialog) {
            isClickOther = false
            // The page number comes from the response, not from the value requested.
            pageIndex = it.pageIndex
            // Page 1 replaces the list so a refresh cannot duplicate rows; later pages append.
            if (pageIndex == 1) {
                list.clear()
                list.addAll(it.datas)
                recycler.notifyDataSetChanged(it.totalPage, pageIndex)
            } else {
                // Only the new range is notified, e.g. 20 rows plus 20 new inserts 20 starting at
                // index 20.
                val oldSize = list.size
                list.addAll(it.datas)
                recycler.notifyItemRangeInserted(it.totalPage, pageIndex, oldSize, it.datas.size)
            }
        }
    }

    // Empty; loading is started from onActivityCreated instead.
    override fun lazyLoad() {
    }
}
