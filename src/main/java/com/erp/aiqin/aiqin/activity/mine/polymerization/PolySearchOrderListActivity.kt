/*
 * Searches orders by typed text and loads the results page by page. Confirm trims the input and
 * shows a toast if it is empty; otherwise it stores the text, sets isClickOther and loads page 1.
 * Load-more then appends later pages for the same stored text. pageIndex and isClickOther follow
 * the same paging rules as in PolyAllOrderFragment.loadList.
 */
package com.erp.aiqin.aiqin.activity.mine.polymerization

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
import com.velvevo.business.erp.PolyOrderListBean
import com.velvevo.business.erp.PolymerizationPresenter
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import kotlinx.android.synthetic.main.activity_poly_search_order_list.*

/**
 * Searches all O2O orders (any status, any date) for the typed text; rows open the order detail.
 */
class PolySearchOrderListActivity : BaseActivity() {
    // Holds the last confirmed query; load-more reuses it, not the field's current text.
    private var searchContent = ""
    private var pageIndex = 0
    private var isClickOther = false
    private val list = ArrayList<PolyOrderListBean>()
    private val polymerizationPresenter = PolymerizationPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_poly_search_order_list)
        toolbarStyle(0, "搜索订单")
        // Attached before initAdapter, so the presenter is ready for the first load.
        polymerizationPresenter.attachView(this)
        initAdapter()
        poly_search_confirm.setOnClickListener {
            // Trimming makes whitespace-only input count as empty.
            val content = poly_search_content.text.toString().trim()
            if (content.isEmpty()) {
                showToast("请输入搜索内容")
                return@setOnClickListener
            }
            searchContent = content
            isClickOther = true
            loadList()
        }
    }

    private fun initAdapter() {
        // Rows bind only the sequence, address, code, amount and time; no badge or status label is
        // set.
        val adapter = object : CommonAdapter<PolyOrderListBean>(this, R.layout.recycler_item_poly_all_order, PUBLIC_IMAGE_LOADER, list) {
            override fun convert(holder: ViewHolder?, t: PolyOrderListBean?, position: Int) {
                holder!!.setText(R.id.poly_type_count, "#${t!!.daySeq}")
                holder.setText(R.id.poly_address, t.recipientAddress ?: "")
                holder.setText(R.id.poly_order_code, "订单号：" + t.orderCode)
                holder.setText(R.id.poly_qty_amount, "￥" + t.payAmount)
                holder.setText(R.id.poly_send_time, "下单时间：" + t.orderViewTime)
                holder.setItemOnClickListener(View.OnClickListener {
                    val bundle = Bundle()
                    bundle.putString("orderId", t.id)
                    bundle.putString("orderStatus", "" + t.orderStatus)
                    bundle.putString("position", t.daySeq)
                    bundle.putString("thirdType", "${t.thirdType}")
                    jumpNewPage(this@PolySearchOrderListActivity, PolyOrderDetailActivity::class.java, bundle)
                })
            }
        }
        recycler.recyclerView.layoutManager = GridLayoutManager(this, 1)
        recycler.recyclerView.addItemDecoration(SpaceGridLayoutDecoration(0f, false, false, false, false))
        // Nothing loads here, so the list stays empty until the first confirm.
        recycler.setAdapter(adapter, LoadMoreWrapper.OnLoadMoreListener { loadList(false) })
    }

    private fun loadList(isShowDialog: Boolean = true) {
        if (isClickOther) {
            // A new search starts again from page 1.
            pageIndex = 0
        }
        // Besides paging, only the query, the search flag and the dialog flag are passed; no date,
        // status or sort filter is given.
        polymerizationPresenter.orderList("https://crm.zhijian.velvevo.com/o2oap/ap/order/list", pageIndex + 1, 0, searchContent = searchContent, isSearchOrder = true, isShowDialog = isShowDialog) {
            isClickOther = false
            pageIndex = it.pageIndex
            // Page 1 replaces the list, so a new search removes the previous results.
            if (pageIndex == 1) {
                list.clear()
                list.addAll(it.datas)
                recycler.notifyDataSetChanged(it.totalPage, pageIndex)
            } else {
                // Later pages notify only their inserted range, starting at the old size.
                val oldSize = list.size
                list.addAll(it.datas)
                recycler.notifyItemRangeInserted(it.totalPage, pageIndex, oldSize, it.datas.size)
            }
        }
    }
}
