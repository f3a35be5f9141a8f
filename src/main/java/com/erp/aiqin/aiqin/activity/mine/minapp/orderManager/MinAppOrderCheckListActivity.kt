/*
 * Shows a paged, filterable list of mini-program orders and lets the user open an order, copy its
 * code or refine the filters. The filter values live in this activity's fields: the toolbar button
 * sends them to the filter screen through getBundle, and the result comes back through
 * onActivityResult into resetLoadList. resetLoadList raises isClickOther when any value changes,
 * and loadList then restarts from the first page. Otherwise loadList asks for the page after
 * pageIndex and appends the results. The shared list backs the adapter and is changed in place
 * before each notify call. doTimeTask must attach the presenter before the first loadList.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.orderManager

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
import com.velvevo.business.erp.MinAppPresenter
import com.velvevo.business.erp.OrderMinAppBean
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.jumpNewPageForResult
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.clipboardUtil
import com.erp.aiqin.aiqin.util.formatMoney
import com.erp.aiqin.aiqin.R

class MinAppOrderCheckListActivity : BaseActivity() {
    /**
     * Last page number reported by the server. 0 means nothing is loaded yet, so the next request
     * asks for page 1.
     */
    private var pageIndex = 0
    private var startDate = ""
    private var endDate = ""
    private var deliveryType = ""//配送类型
    private var code = ""
    private var memberCode = ""
    /**
     * "0" counts as unfiltered when the filter result is checked, so a status of "0" alone leaves
     * the toolbar saying unfiltered.
     */
    private var status = "0"
    private var marketType = ""
    /**
     * Backing list handed to the adapter below. loadList clears it or appends to it, then notifies
     * the recycler, so it is never replaced.
     */
    private val list = ArrayList<OrderMinAppBean>()
    var minAppPresenter: MinAppPresenter = MinAppPresenter()
    /**
     * Set when a filter changes or on pull-to-refresh. While it is set, loadList resets paging to
     * page 1. Only a successful load clears it.
     */
    private var isClickOther = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.erp.aiqin.aiqin.R.layout.activity_min_app_order_check_list)
        toolbarStyle(1, "订单查询", "筛选")
    }

    override fun doTimeTask() {
        // Attaching here, before the loadList call at the end of this method, lets the presenter
        // report back to this activity on the first request.
        minAppPresenter.attachView(this)
        findViewById<TextView>(com.erp.aiqin.aiqin.R.id.toolbar_text).setOnClickListener { v ->
            val bundle = getBundle()
            bundle.putString("from", "MinAppOrderCheckListActivity")
            jumpNewPageForResult(
                this,
                MinAppOrderFilterActivity::class.java,
                bundle
            )
        }
        // Binds one order row. It sets the texts, a delivery-type icon, a horizontal strip of
        // product images and click handlers for detail and copy.
        val adapter = object : CommonAdapter<OrderMinAppBean>(
            this,
            com.erp.aiqin.aiqin.R.layout.recycler_item_min_app_order,
            PUBLIC_IMAGE_LOADER,
            list
        ) {
            override fun convert(holder: ViewHolder?, t: OrderMinAppBean?, position: Int) {
                holder!!
                t!!
                holder.setText(R.id.send_tpye_name, t.deliveryTypeName)
                holder.setText(R.id.status_name, t.orderStatusName)
                holder.setText(com.erp.qiyu.saas.R.id.order_code, t.orderCode.toString())
                holder.setText(com.erp.qiyu.saas.R.id.total_amount, formatMoney(t.totalAmount))
                holder.setText(com.erp.qiyu.saas.R.id.member_info, "会员信息：${t.memberName ?: ""} ${t.memberCode ?: ""}")
                holder.setText(com.erp.qiyu.saas.R.id.order_time, "下单时间：${t.createTime}")
                holder.setText(com.erp.qiyu.saas.R.id.adapter_order_send_num, "共${t.detailNum}种")
                // The market-type tag block is hidden when the name is null or empty. Otherwise it
                // is shown with that name.
                if (t.marketTypeName.isNullOrEmpty()) {
                    holder.setVisible(R.id.type_name_cl, false)
                } else {
                    holder.setVisible(R.id.type_name_cl, true)
                    holder.setText(com.erp.qiyu.saas.R.id.type_name, t.marketTypeName.toString())
                }
                // Delivery types "2", "3" and "4" give true; "1" and any other value give false.
                // The result is passed to the detail page as is_show_trace.
                val isShowAddressInfo = if (t.deliveryType == "2" || t.deliveryType == "3" || t.deliveryType == "4") {
                    true
                } else {
                    false
                }
                holder.setVisible(R.id.order_cancle, true)
                holder.setVisible(R.id.order_check, true)
                holder.setText(R.id.order_check, "订单核销")
                // Picks the row icon by delivery type. Type "2" also renames the action button. An
                // unlisted type leaves the icon as it was.
                when (t.deliveryType) {
                    "1" -> {//到店自提
                        holder.setImageResource(R.id.send_tpye_iv, R.mipmap.min_app_daodianziti)
                    }
                    "2" -> {//门店配送
                        holder.setText(R.id.order_check, "发货处理")
                        holder.setImageResource(R.id.send_tpye_iv, R.mipmap.min_app_mendianpeisong)
                    }
                    "3" -> {//总部配送
                        holder.setInvisible(R.id.order_cancle, false)
                        holder.setImageResource(R.id.send_tpye_iv, R.mipmap.min_app_zongbupeisong)
                    }
                    "4" -> {//厂商直送
                        holder.setInvisible(R.id.order_cancle, false)
                        holder.setImageResource(R.id.send_tpye_iv, R.mipmap.min_app_changshangzhisong)
                    }
                }

                holder.setVisible(R.id.get_pay_cl, false)
                holder.setVisible(R.id.order_cancle, false)
                holder.setVisible(R.id.order_check, false)
                //订单图片
                val recyclerView = holder.getView<RecyclerView>(com.erp.qiyu.saas.R.id.item_recycler)
                // Shows at most four images. With 6 images, subList(0,4) keeps the first four as a
                // view onto the bean's list. With 3 images, all three are used.
                val imgList = if (t.productImgArr.size > 4) {
                    t.productImgArr.subList(0,4)
                } else {
                    t.productImgArr
                }
                // A fresh image adapter is built on every bind, so a recycled row never shows the
                // previous order's images.
                val lAdapter: CommonAdapter<String> =
                    object : CommonAdapter<String>(
                        this@MinAppOrderCheckListActivity,
                        R.layout.recycler_item_order_image,
                        PUBLIC_IMAGE_LOADER,
                        imgList
                    ) {
                        override fun convert(
                            holder: ViewHolder?,
                            imgurl: String?,
                            position: Int
                        ) {
                            holder?.initImageData(
                                R.id.image,
                                imgurl)
                        }
                    }
                recyclerView?.setLayoutManager(
                    LinearLayoutManager(
                        this@MinAppOrderCheckListActivity,
                        LinearLayoutManager.HORIZONTAL,
                        false
                    )
                )
                recyclerView?.setOverScrollMode(View.OVER_SCROLL_NEVER)
                recyclerView?.setAdapter(lAdapter)
                // The whole row and the detail button open the same detail page with the same
                // arguments.
                holder.setItemOnClickListener(View.OnClickListener {
                    gotoOrdDetailActivity(
                        t.orderId,
                        "",
                        t.deliveryType,
                        isShowAddressInfo
                    )
                })
                holder.setOnClickListener(com.erp.qiyu.saas.R.id.order_detail, View.OnClickListener {
                    gotoOrdDetailActivity(
                        t.orderId,
                        "",
                        t.deliveryType,
                        isShowAddressInfo
                    )
                })
                holder.setOnClickListener(com.erp.qiyu.saas.R.id.order_code_copy, View.OnClickListener {
                    // Copies the text shown in the order-code view, trimmed, not the bean field
                    // itself.
                    val view = holder.getView<View>(com.erp.qiyu.saas.R.id.order_code)
                    val str: String = (view as TextView).text.toString()
                    clipboardUtil(str.trim())
                    showToast("已复制订单编号")
                })
            }
        }
        findViewById<VelveVoRecyclerView>(com.erp.aiqin.aiqin.R.id.recycler).recyclerView.layoutManager =
            GridLayoutManager(this, 1)
        findViewById<VelveVoRecyclerView>(com.erp.aiqin.aiqin.R.id.recycler).recyclerView.addItemDecoration(
            SpaceGridLayoutDecoration(0f, false, false, false, false)
        )
        // Load-more calls loadList(false) with isClickOther unchanged, so it fetches pageIndex + 1
        // and shows no dialog.
        findViewById<VelveVoRecyclerView>(com.erp.aiqin.aiqin.R.id.recycler).setAdapter(adapter, LoadMoreWrapper.OnLoadMoreListener{
            loadList(false)
        })
        findViewById<VelveVoRecyclerView>(com.erp.aiqin.aiqin.R.id.recycler).setEnabled(true)
        findViewById<VelveVoRecyclerView>(com.erp.aiqin.aiqin.R.id.recycler)
            .setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener {
                // Setting the flag first makes loadList reset pageIndex to 0, so the refresh
                // fetches page 1 and replaces the list.
                isClickOther = true
                loadList(false)
            })

        // Retry after a network failure shows the dialog and keeps the current pageIndex, so it
        // asks for the same next page again.
        findViewById<VelveVoRecyclerView>(com.erp.aiqin.aiqin.R.id.recycler)
            .getNetworkFail()
            .setOnReloadListener(View.OnClickListener { v ->
                loadList()
            })

    // First load: pageIndex is 0 and it requests page 1 with the default filters.
    loadList()
    }

    /**
     * Opens the order detail page. The bundle holds deliveryType, id, the is_show_trace flag and
     * an empty send_type.
     */
    fun gotoOrdDetailActivity(
        id: String,
        type: String,
        deliveryType: String,
        isShowTrace: Boolean
    ) {
        val bundle = Bundle()
        bundle.putString("deliveryType", deliveryType)
        bundle.putString("id", id)
        bundle.putString("send_type", "")
        bundle.putBoolean("is_show_trace", isShowTrace)
        jumpNewPage(
            this,
            MinAppOrderDetailActivity::class.java,
            bundle
        )
    }


    /**
     * Packs the seven filter fields under the keys that onActivityResult reads back from the
     * filter screen's result.
     */
    fun getBundle(): Bundle {
        val bundle = Bundle()
        bundle.putString("start", startDate)
        bundle.putString("end", endDate)
        bundle.putString("deliveryType", deliveryType)
        bundle.putString("code", code)
        bundle.putString("memberCode", memberCode)
        bundle.putString("status", status)
        bundle.putString("marketType", marketType)
        return bundle
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null) {
            return
        }
        // Each extra is unwrapped with !!, so a result for this request code must carry all seven
        // keys.
        if (requestCode == 1) {
            val code = data.getStringExtra("code")!!
            val memberCode = data.getStringExtra("memberCode")!!
            val start = data.getStringExtra("start")!!
            val end = data.getStringExtra("end")!!
            val deliveryType = data.getStringExtra("deliveryType")!!
            val status = data.getStringExtra("status")!!
            val marketType = data.getStringExtra("marketType")!!
            // The toolbar shows as filtered when any text filter is non-empty or status is not
            // "0". For example, all fields empty with status "0" gives false.
            setFilterState(
                !(TextUtils.isEmpty(code)
                        && TextUtils.isEmpty(memberCode)
                        && TextUtils.isEmpty(start)
                        && TextUtils.isEmpty(end)
                        && TextUtils.isEmpty(deliveryType)
                        && TextUtils.isEmpty(marketType)
                        && "0".equals(status))
            )
            resetLoadList(start, end, deliveryType, code, memberCode, status, marketType)
        }
    }

    private fun setFilterState(isFilter: Boolean = false) {
        if (isFilter) {
            findViewById<TextView>(com.erp.aiqin.aiqin.R.id.toolbar_text).setText("已筛选")
        } else {
            findViewById<TextView>(com.erp.aiqin.aiqin.R.id.toolbar_text).setText("筛选")
        }
    }

    /**
     * Copies each differing argument into its field and raises isClickOther. Omitted arguments
     * default to "". So if status is omitted while it was "0", that counts as a change.
     */
    fun resetLoadList(
        lStart: String,
        lEnd: String,
        lDdeliveryType: String = "",
        lCode: String = "",
        lMemberCode: String = "",
        lStatus: String = "",
        lmarketType: String = ""
    ) {
        if (code != lCode) {
            isClickOther = true
            code = lCode
        }
        if (memberCode != lMemberCode) {
            isClickOther = true
            memberCode = lMemberCode
        }
        if (startDate != lStart) {
            isClickOther = true
            startDate = lStart
        }
        if (endDate != lEnd) {
            isClickOther = true
            endDate = lEnd
        }
        if (deliveryType != lDdeliveryType) {
            isClickOther = true
            deliveryType = lDdeliveryType
        }
        if (status != lStatus) {
            isClickOther = true
            status = lStatus
        }

        if (marketType != lmarketType) {
            isClickOther = true
            marketType = lmarketType
        }

        // If every value matches the current filters, nothing is requested and the list stays as
        // it is.
        if (isClickOther) {
            loadList()
        }
    }

    private fun loadList(isShowDialog: Boolean = true) {
        if (isClickOther) {//筛选条件变化或下拉刷新时从第一页重新加载
            pageIndex = 0
        }
        // The request always asks for pageIndex + 1. After a reset that is page 1; after page 2
        // has loaded it is page 3.
        minAppPresenter.orderList(
            url = "https://api.erp-service.example/api/miniapp/order/list",
            pageIndex = pageIndex + 1,
            deliveryType = deliveryType,
            startDate = startDate,
            endDate = endDate,
            status = status,
            memberCode = memberCode,
            orderCode = code,
            marketType = marketType,
            isShowDialog = isShowDialog,
            success = {
                isClickOther = false
                pageIndex = it.pageIndex
                if (pageIndex == 1) {
                    // The server's page number decides between replacing and appending. Page 1
                    // clears the list, so a refresh or a filter change never keeps old rows.
                    list.clear()
                    list.addAll(it.datas)
                    findViewById<VelveVoRecyclerView>(com.erp.aiqin.aiqin.R.id.recycler).notifyDataSetChanged(it.totalPage, pageIndex)
                } else {
                    // Appending starts at the old size. For example, with 10 rows and 10 new
                    // items, notifyItemRangeInserted gets start 10 and count 10, plus totalPage so
                    // the recycler can tell whether more pages remain.
                    val size = list.size
                    list.addAll(it.datas)
                    findViewById<VelveVoRecyclerView>(com.erp.aiqin.aiqin.R.id.recycler).notifyItemRangeInserted(it.totalPage, pageIndex, size, it.datas.size)
                }
            }
        )
    }

}
