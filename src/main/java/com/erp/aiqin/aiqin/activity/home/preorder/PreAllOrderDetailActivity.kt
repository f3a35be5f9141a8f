/*
 * Shows one booking order. It reads the order id, reserve id and status from the intent, loads the
 * detail, and fills the header fields and an image strip. When the status is "1", a bottom bar
 * offers return and approve; each asks for confirmation, calls the presenter, then updates the
 * status, hides the bar, broadcasts a change name and closes the page. The content and a
 * network-failure view swap on success and failure, the failure view's reload button retries, and
 * a "change_pre_order_detail" notification also reloads.
 */
package com.erp.aiqin.aiqin.activity.home.preorder

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.PreOrdDetailBean
import com.velvevo.business.erp.PreOrderPresenter
import com.velvevo.business.erp.PreOrderView
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.createMsgDialog
import com.velvevo.pub.util.createNetworkDialog
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.notifyReceivers
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.analysis.MetaAnalysisPreActivity
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.formatMoney
import kotlinx.android.synthetic.main.activity_pre_all_ord_detail.*

const val NOTIFY_CHANGE_PRE_ORDER_RETURN = "change_pre_order_return"
/**
 * These values match the names broadcast after a return and after an approval.
 */
const val NOTIFY_CHANGE_PRE_ORDER_APPROVE = "change_pre_order_approve"

class PreAllOrderDetailActivity : BaseActivity(), PreOrderView {
    val preOrderPresenter = PreOrderPresenter()
    private var mDialog: Dialog? = null
    lateinit var preOrderId: String
    private lateinit var reserveId: String
    var status = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pre_all_ord_detail)
        toolbarStyle(0, "预订单详情", isShadow = true)
        // All three extras are required; a missing one throws here.
        preOrderId = intent.getStringExtra("preOrderId")!!
        reserveId = intent.getStringExtra("reserveId")!!
        status = intent.getStringExtra("status")!!
        // Only status "1" makes the return and approve bar visible here.
        if (status == "1") {
            pre_order_detail_bottom_ll.visibility = VISIBLE
        }
        initListeners()
    }

    private fun initListeners() {
        //退单
        pre_order_detail_delet.setOnClickListener {
            createMsgDialog(this, "温馨提示", "确认要退回该订单吗？", confirm = View.OnClickListener {
                preOrderPresenter.preAllOrderReturn("https://android.erp.example/api/reserve/ho/order/return/", preOrderId) {
                    // In the presenter callback, the local status becomes "4" and the bar is
                    // hidden before the page closes.
                    status = "4"
                    pre_order_detail_bottom_ll.visibility = GONE
                    notifyReceivers("change_pre_order_return")
                    clickBack()
                }
            })
        }
        //审核
        pre_order_detail_submit.setOnClickListener {
            createMsgDialog(this, "温馨提示", "确认要审核该订单吗？", confirm = View.OnClickListener {
                preOrderPresenter.preAllOrderPass("https://android.erp.example/api/reserve/ho/order/approve", preOrderId) {
                    status = "2"
                    pre_order_detail_bottom_ll.visibility = GONE
                    // Receivers of this name learn of the approval; the return path sends
                    // "change_pre_order_return" instead.
                    notifyReceivers("change_pre_order_approve")
                    clickBack()
                }
            })
        }
    }

    override fun doTimeTask() {
        preOrderPresenter.attachView(this)
        // The failure view's reload button repeats the same detail request.
        network_fail.setOnReloadListener { loadData() }
        cart_list_analyse.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("orderType", "order")
            bundle.putString("ids", preOrderId)
            // The analysis page gets this order id under "ids", together with an empty reserveId.
            bundle.putString("reserveId", "")
            jumpNewPage(this, MetaAnalysisPreActivity::class.java, bundle)
        }
        mDialog = createNetworkDialog(this)
        loadData()
    }

    private fun loadData() {
        //预订单详情
        preOrderPresenter.preOrdDetail("https://android.erp.example/api/reserve/orderDetail/", preOrderId)
    }

    //列表头部
    override fun preOrdDetailSuccess(preOrdDetailBean: PreOrdDetailBean) {
        // Switches only when the content is hidden, which undoes the swap made in
        // preOrdDetailFail; repeated successes leave visibility alone.
        if (content.visibility == GONE) {
            content.visibility = VISIBLE
            network_fail.visibility = GONE
        }
        // A new image adapter is built on every successful load, so a reload replaces the strip
        // rather than adding to it.
        val mAdapter = object : CommonAdapter<String>(this, R.layout.recycler_item_image, PUBLIC_IMAGE_LOADER, preOrdDetailBean.imgUrls) {
            override fun convert(holder: ViewHolder?, t: String?, position: Int) {
                holder?.initImageData(R.id.image, t)
            }
        }
        pre_order_detail_recyclerview.overScrollMode = View.OVER_SCROLL_NEVER
        pre_order_detail_recyclerview.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        pre_order_detail_recyclerview.adapter = mAdapter
        pre_order_detail_show.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("preOrderId", preOrderId)
            bundle.putString("reserveId", reserveId)
            // Passes the numeric status from the loaded detail, not the string read from the
            // intent.
            bundle.putInt("status", preOrdDetailBean.status)
            jumpNewPage(this, PreOrdDetailsActivity::class.java, bundle)
        }
        pre_order_detail_list_num.text = "共" + preOrdDetailBean.totalCount + "种"
        pre_order_detail_amount_rate_way.text = preOrdDetailBean.depositDeductTypeName
        // Nullable amounts fall back to an empty string before formatting, while totalAmount and
        // totalDepositAmount are passed as they are.
        pre_order_detail_target_reserve.text = formatMoney(this, preOrdDetailBean.targetReserveAmount ?: "")
        pre_order_detail_tag.text = formatMoney(this, preOrdDetailBean.retailAmount ?: "")
        pre_order_detail_message_ok.text = preOrdDetailBean.description ?: ""
        pre_order_detail_amount.text = formatMoney(this, preOrdDetailBean.totalAmount)
        pre_order_detail_amount_rate.text = formatMoney(this, preOrdDetailBean.totalDepositAmount)
        pre_order_detail_code.text = preOrdDetailBean.code
        pre_order_detail_apply_people.text = preOrdDetailBean.createEmpName
        pre_order_detail_apply_time.text = preOrdDetailBean.createTime
        pre_order_detail_state.text = preOrdDetailBean.statusName
        pre_order_detail_apply_store.text = preOrdDetailBean.soName ?: ""
    }

    override fun preOrdDetailFail() {
        super.preOrdDetailFail()
        // Shows the failure view in place of the content once; a later success switches back.
        if (network_fail.visibility == GONE) {
            network_fail.visibility = VISIBLE
            content.visibility = GONE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the presenter view when the activity is destroyed.
        preOrderPresenter.detachView()
    }

    /**
     * 收到详情变更通知时重新加载
     */
    override fun receive(type: String, list: MutableList<String>?, orderQty: String, index: Int, any: Any?) {
        super.receive(type, list, orderQty, index, any)
        when (type) {
            "change_pre_order_detail" -> {
                loadData()
            }
        }
    }
}
