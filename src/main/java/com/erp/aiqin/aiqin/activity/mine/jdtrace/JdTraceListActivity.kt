/*
 * Shows a paged list of JD delivery records that JdTracePresenter fetches into the shared `list`,
 * which a CommonAdapter binds into the recycler. doTimeTask attaches the presenter, builds the
 * adapter, wires load-more, pull-to-refresh and network reload to loadList, and then requests the
 * first page. loadList asks for pageIndex + 1 and, based on the page number the response reports,
 * either replaces the list or appends to it. The isClickOther flag forces a restart from page one,
 * and the pre-order button asks the server whether an order is allowed before opening the order
 * page.
 */
package com.erp.aiqin.aiqin.activity.mine.jdtrace

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager

import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.business.erp.JdTraceBean
import com.velvevo.business.erp.JdTracePresenter
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.createMsgDialog
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.clipboardUtil
import com.erp.aiqin.aiqin.util.formatMoney

class JdTraceListActivity : BaseActivity() {
    /**
     * Set by pull-to-refresh and the refresh message so the next loadList resets pageIndex to 0
     * and requests page 1; cleared as soon as a response arrives.
     */
    private var isClickOther = false
    /**
     * Last page number reported by the server; it starts at 0, so the first request asks for page
     * 1.
     */
    private var pageIndex = 0

    private var startDate:String = ""
    private var endDate:String = ""
    private var deliveryType: String = ""
    private var code: String = ""
    private var memberCode: String = ""
    private var status = "0"

    /**
     * Backing data handed to the adapter; loadList mutates it in place and then notifies the
     * recycler, so the adapter sees changes without being rebuilt.
     */
    private val list = ArrayList<JdTraceBean>()

    var mJdTracePresenter = JdTracePresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_jd_trace_list)
        toolbarStyle(0, "京东快递")
        initListeners()
    }

    private fun initListeners() {
        findViewById<TextView>(R.id.pre_order).setOnClickListener{
            checkOrder()
        }

    }

    override fun doTimeTask() {
        // The presenter is attached here, before loadList at the end of this method issues the
        // first request.
        mJdTracePresenter.attachView(this)

        val mCommonAdapter = object : CommonAdapter<JdTraceBean>(
            this,
            R.layout.recycler_item_jd_trace_list,
            PUBLIC_IMAGE_LOADER, list
        ) {
            @SuppressLint("SetTextI18n")
            override fun convert(holder: ViewHolder?, t: JdTraceBean?, position: Int) {
                // Each nullable bean field is bound as an empty string instead of null.
                holder?.setText(com.erp.qiyu.saas.R.id.order_code, t!!.code ?: "")
                holder?.setText(com.erp.qiyu.saas.R.id.trace_code, t!!.deliveryCode ?: "")
                holder?.setText(com.erp.qiyu.saas.R.id.trace_status_name, t!!.statusName ?: "")
                holder?.setText(R.id.send_people, t!!.senderName ?: "")
                holder?.setText(R.id.send_address, t!!.senderRegion ?: "")
                holder?.setText(R.id.receive_people, t!!.receiveName ?: "")
                holder?.setText(com.erp.qiyu.saas.R.id.receive_address, t!!.receiveRegion ?: "")
                holder?.setText(com.erp.qiyu.saas.R.id.creat_time, "下单时间：" + (t!!.createTime ?: ""))
                holder?.setText(R.id.trace_amount, formatMoney(this@JdTraceListActivity, t!!.deductionsAccountAmount ?: ""))
                // The deduction amount row is shown only when deductionsAccountStatus is exactly 1
                // and hidden for any other value.
                if (t!!.deductionsAccountStatus == 1){
                    holder!!.setVisible(R.id.trace_amount_cl, true)
                }else {
                    holder!!.setVisible(R.id.trace_amount_cl, false)
                }
                // Statuses "1", "2", "3" and "11" get their own icons; "12" and any unknown value
                // share the cancel icon.
                when(t.status){
                    "1" -> holder.setImageResource(R.id.trace_status_iv, R.mipmap.jd_trace_send)
                    "2" -> holder.setImageResource(R.id.trace_status_iv, R.mipmap.jd_trace_get)
                    "3" -> holder.setImageResource(R.id.trace_status_iv, R.mipmap.jd_trace_finish)
                    "11" -> holder.setImageResource(R.id.trace_status_iv, R.mipmap.jd_trace_return)
                    "12" -> holder.setImageResource(R.id.trace_status_iv, R.mipmap.jd_trace_cancle)
                    else -> holder.setImageResource(R.id.trace_status_iv, R.mipmap.jd_trace_cancle)
                }
                // A null or empty code copies nothing and shows no toast.
                holder.setOnClickListener(com.erp.qiyu.saas.R.id.order_code_copy) {
                    if (!t.code.isNullOrEmpty()) {
                        clipboardUtil(t.code)
                        showToast("已复制订单号")
                    }
                }
                holder.setOnClickListener(com.erp.qiyu.saas.R.id.trace_code_copy) {
                    if (!t.deliveryCode.isNullOrEmpty()) {
                        clipboardUtil(t.deliveryCode)
                        showToast("已复制运单号")
                    }
                }
                // The detail page receives the row's id and status as Bundle strings.
                holder.setItemOnClickListener {
                    val bundle = Bundle()
                    bundle.putString("id", t.id)
                    bundle.putString("status", t.status)
                    jumpNewPage(JdTraceDetailActivity::class.java, bundle)

                }
            }
        }

        findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView.layoutManager = GridLayoutManager(this, 1)
        findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView.addItemDecoration(
            SpaceGridLayoutDecoration(isLeft = false, isRight = false, isBottom = false)
        )

        // Load-more leaves isClickOther false, so pageIndex is kept and the next page is fetched
        // without a dialog.
        findViewById<VelveVoRecyclerView>(R.id.recycler).setAdapter(mCommonAdapter) {
            loadList(false)
        }

        findViewById<VelveVoRecyclerView>(R.id.recycler).isEnabled = true
        // Refresh sets the flag so that loadList restarts from page 1, without a dialog.
        findViewById<VelveVoRecyclerView>(R.id.recycler).setOnRefreshListener {
            isClickOther = true
            loadList(false)
        }

        // Reload after a network failure shows the dialog and keeps the current pageIndex, so it
        // retries the next page.
        findViewById<VelveVoRecyclerView>(R.id.recycler).networkFail.setOnReloadListener {
            loadList()
        }

        loadList()
    }

    fun gotoOrdDetailActivity(id: String, type: String, deliveryType: String, isShowTrace: Boolean){
    }

    private fun checkOrder() {
        val action = "https://api.shop.example/api/jd/delivery/isalloworder"
        // An empty reply means ordering is allowed and opens the order page; any other text is
        // shown to the user as the reason.
        mJdTracePresenter.getJdOrderCheck(action){
            if (it.isEmpty()){
                jumpNewPage(JdOrderDetailActivity::class.java)
            }else {
                createMsgDialog("温馨提示", it, false)
            }
        }
    }

    /**
     * isShowDevil is forwarded as the presenter's isShowDialog flag.
     */
    private fun loadList(isShowDevil: Boolean = true) {
        if (isClickOther) {
            pageIndex = 0
        }
        val action = "https://api.shop.example/api/jd/delivery/list"
        // Example: after page 2 has loaded, pageIndex is 2 and load-more requests page 3.
        mJdTracePresenter.getJdTraceList(action, pageIndex + 1, isShowDialog = isShowDevil) {
            isClickOther = false
            pageIndex = it.pageIndex
            // Page 1 replaces the whole list; later pages append and notify only the new range,
            // e.g. 20 existing rows plus 10 new ones inserts at position 20 with count 10.
            if (pageIndex == 1) {
                list.clear()
                list.addAll(it.datas)
                findViewById<VelveVoRecyclerView>(R.id.recycler).notifyDataSetChanged(it.totalPage, pageIndex)
            } else {
                val position = list.size
                list.addAll(it.datas)
                findViewById<VelveVoRecyclerView>(R.id.recycler)
                    .notifyItemRangeInserted(it.totalPage, pageIndex, position, it.datas.size)

            }
        }
    }

    override fun receive(
        type: String,
        list: MutableList<String>?,
        orderQty: String,
        index: Int,
        any: Any?
    ) {
        super.receive(type, list, orderQty, index, any)
        // Only "NOTIFY_REFRESH_JD_LIST" is handled here, by reloading from page 1 without a
        // dialog; other types reach only the base class.
        when(type) {
            "NOTIFY_REFRESH_JD_LIST" -> {
                isClickOther = true
                loadList(false)
            }
        }
    }


}
