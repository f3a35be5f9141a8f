/*
 * Shows the product lines of one shipping sub-order as a paged list and can open a product's page
 * when a row is tapped. onCreate attaches the activity to TracePresenter as its TraceView and
 * reads the mini-program flag from the intent. doTimeTask then builds the adapter over mList,
 * wires load-more to loadList(false) and loads the first page with a dialog.
 * getTraceSubOrderDetailSuccess stores the returned page index, appends the rows and passes
 * totalPage and pageIndex to the recycler. mPageIndex and mList are shared by loadList and the
 * callback, so each request asks for the page after the last one received.
 */
package com.erp.aiqin.aiqin.activity.mine.trace

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.LineLinearLayoutDecoration
import com.velvevo.business.common.TracePresenter
import com.velvevo.business.common.TraceView
import com.velvevo.business.erp.ProductBean
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.erp.aiqin.aiqin.activity.gotoProductActivity
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.formatMoney
import kotlinx.android.synthetic.main.activity_trace_sub_order_detail.*

class TraceSubOrderDetailActivity : BaseActivity(), TraceView {

    // Last page index returned by the server; 0 before any response, so the first request asks for
    // page 1.
    private var mPageIndex = 0

    private val mTracePresenter = TracePresenter()
    private val mList = ArrayList<ProductBean>()

    // Read from the intent in onCreate; when true, row taps do nothing.
    var isFromMinAppOrder = false//是否来自小程序订单

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_trace_sub_order_detail)
        toolbarStyle(0, "发货单明细", isShadow = true)
        mTracePresenter.attachView(this)
        isFromMinAppOrder = intent.getBooleanExtra("BUNDLE_ODA_IS_FROM_MIN_APP_ORDER", false)
    }

    override fun doTimeTask() {
        val adapter = object : CommonAdapter<ProductBean>(this,
                R.layout.recycler_item_trace_sub_order_detail,
                PUBLIC_IMAGE_LOADER, mList) {
            override fun convert(holder: ViewHolder?, t: ProductBean?, position: Int) {
                holder!!.initImageData(R.id.item_img, t!!.imgUrl)
                holder.setText(R.id.item_name, t.productName)
                holder.setText(R.id.item_price, formatMoney(this@TraceSubOrderDetailActivity, t.taxPrice))
                holder.setText(R.id.item_num, t.orderQty)
                holder.setText(R.id.adapter_send_qty, t.sendQty)
                // Null or non-negative quantities show the label and value, and negative ones hide
                // both, e.g. "0" shows and "-1" hides. A non-null value must be integer text,
                // because toInt() throws otherwise.
                if (t.sendQty == null || t.sendQty.toInt() >= 0) {
                    holder.setVisible(R.id.adapter_send_qty_tv, true)
                    holder.setVisible(R.id.adapter_send_qty, true)
                }else{
                    holder.setVisible(R.id.adapter_send_qty_tv, false)
                    holder.setVisible(R.id.adapter_send_qty, false)
                }
                holder.setItemOnClickListener(View.OnClickListener {
                    if (isFromMinAppOrder) {
                        return@OnClickListener
                    }
                    // Opening the product page needs both productId and dcId; if either is null or
                    // empty, a toast is shown instead.
                    if (TextUtils.isEmpty(t.productId) || TextUtils.isEmpty(t.dcId)) {
                        showToast("供货单位尚未启用该商品！")
                    } else {
                        gotoProductActivity(this@TraceSubOrderDetailActivity, t.productId)
                    }
                })
            }
        }

        recycler.recyclerView.layoutManager = LinearLayoutManager(this)
        recycler.recyclerView.addItemDecoration(LineLinearLayoutDecoration(8f, 8f))
        // The load-more callback fetches the next page without a progress dialog.
        recycler.setAdapter(adapter) {
            loadList(false)
        }
        loadList()
    }

    // Requires the BUNDLE_TSOD_ID extra, since the !! throws if it is absent. After page 2 has
    // arrived, mPageIndex is 2 and this call requests page 3.
    fun loadList(isShowDialog: Boolean = true) {
        mTracePresenter.getTraceSubOrderDetail("https://api.example/api/order/soDcSubOrderDetail/",
                intent.getStringExtra(BUNDLE_TSOD_ID)!!,
                mPageIndex + 1,
                isShowDialog)
    }

    // Rows are appended rather than replaced, so mList grows with each page, and mPageIndex takes
    // the server's value, not a local count.
    override fun getTraceSubOrderDetailSuccess(dataBean: PageBean<ProductBean>) {
        super.getTraceSubOrderDetailSuccess(dataBean)
        mPageIndex = dataBean.pageIndex
        mList.addAll(dataBean.datas)
        recycler.notifyDataSetChanged(dataBean.totalPage, dataBean.pageIndex)
    }
}
