/*
 * Shows one direct-send supplier order and lets the user edit its supplier order number and
 * remark, then act on it according to orderType and status. onCreate reads the required extras,
 * and doTimeTask attaches the presenter and loads the detail. dsOrderDetailSuccess fills the
 * views, caches the status and installs the delete, submit, undo or tracking listeners. Successful
 * delete, undo and settlement notify receivers, set up the way back through returnActivity and
 * close the screen. Receiver messages can also trigger a reload or close it.
 */
package com.erp.aiqin.aiqin.activity.mine.dsorder

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.DirectOrderDetailBean
import com.velvevo.business.erp.DirectSendOrderPresenter
import com.velvevo.business.erp.DirectSendOrderView
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.createMsgDialog
import com.velvevo.pub.util.finishAndAnimation
import com.velvevo.pub.util.getSharedPreBoolean
import com.velvevo.pub.util.isDoubleClick
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.notifyReceivers
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.mine.DirectSendOrderActivity
import com.erp.aiqin.aiqin.activity.mine.OrderCashActivity
import com.erp.aiqin.aiqin.activity.mine.trace.TraceListActivity
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.base.isShadeAllPrice
import com.erp.aiqin.aiqin.util.InputClickListener
import com.erp.aiqin.aiqin.util.createOrderDesDialog
import com.erp.aiqin.aiqin.util.createOrderOptionDialog
import com.erp.aiqin.aiqin.util.formatMoney
import com.erp.aiqin.aiqin.util.setSpannableStr
import kotlinx.android.synthetic.main.activity_direct_order_detail.*

const val BUNDLE_DIR_ORDER_TYPE = "send_type"

/**
 * onCreate reads the same literal keys ("id", "send_type") rather than these constants, so the two
 * must match.
 */
const val BUNDLE_DIR_ORDER_ID = "id"

const val BUNDLE_ORDER_SUPPLY_OPTION = "supply_option"

const val BUNDLE_ORDER_SUPPLY_CODE = "supply_code" //供应商编号

/**
 * This value and the next match the cases in returnActivity that decide how the screen returns.
 */
const val ACTIVITY_FROM_DIRECT_CART = "DirectSendCartFragment" //从购物车界面跳转

const val ACTIVITY_FROM_DIRECT_ORDER = "DirectSendOrderActivity" //从直送订单跳转

class DirectOrderDetailActivity : BaseActivity(), DirectSendOrderView {

    private val directSendOrderPresenter = DirectSendOrderPresenter()
    /**
     * Holds the last loaded status as a string. It stays empty until the first success, and empty
     * is outside the editable set, so before loading the remark opens read-only.
     */
    private var status = ""

    private lateinit var orderId: String
    private lateinit var orderType: String
    /**
     * Sent with every presenter request. "1" also sends submit straight to settlement and hides
     * the price blocks in updatePriceShade.
     */
    private var supplyOrderType: String = ""
    /**
     * Chooses the branch in returnActivity; any value other than the two known senders makes
     * returning do nothing extra.
     */
    private lateinit var from: String


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_direct_order_detail)
        toolbarStyle(0, "订单详情", null, null, null, true)
        // Each of these four reads uses !!, so a missing extra throws during onCreate.
        from = intent.getStringExtra("from")!!
        orderType = intent.getStringExtra("send_type")!!
        orderId = intent.getStringExtra("id")!!
        supplyOrderType = intent.getStringExtra("supplyOrderType")!!
        // For orderType "1" the account total row is hidden, the seller remark row is shown and
        // the remark label is changed.
        if (orderType == "1") {
            order_detail_account_total_rl.visibility = View.GONE
            rl_server_message.visibility = View.VISIBLE
            order_detail_message_tv.text = "买方备注："
        }
        initListeners()
    }


    private fun initListeners() {
        direct_order_id.setOnClickListener {
            // On confirm, the new order number is written into the view first, so the update sends
            // it together with the current remark; every update carries both fields.
            createOrderDesDialog(this, "对方订单号", direct_order_id.text.toString(), null, object : InputClickListener {
                override fun onClick(message: String, dialog: Dialog) {
                    direct_order_id.text = message
                    dialog.dismiss()
                    directSendOrderPresenter.orderDetailUpdate("https://api.example/api/order/supplier/update/", orderId, supplyOrderType, direct_order_id.text.toString(), detail_message_text.text.toString())
                }
            }, true)
        }

        detail_message_text.setOnClickListener {
            if (isDoubleClick()) return@setOnClickListener
            // Remark is editable only for statuses 0, 1, 2, 3 and 5; otherwise it is shown read-only
            if (status != "0" && status != "1" && status != "2" && status != "3" && status != "5") {
                // The read-only dialog opens only when there is remark text to show.
                if (detail_message_text.text.toString().isNotEmpty()) {
                    createOrderOptionDialog(this, "买方备注", detail_message_text.text.toString(), null)
                }
            } else {
                createOrderDesDialog(this, "备注", detail_message_text.text.toString(), null, object : InputClickListener {
                    override fun onClick(message: String, dialog: Dialog) {
                        detail_message_text.text = message
                        dialog.dismiss()
                        // Same update as for the order number, so editing either field sends both
                        // current values.
                        directSendOrderPresenter.orderDetailUpdate("https://api.example/api/order/supplier/update/", orderId, supplyOrderType, direct_order_id.text.toString(), detail_message_text.text.toString())
                    }
                })
            }
        }

        detail_message_server_text.setOnClickListener {
            // An empty or blank seller remark is ignored, so no empty dialog opens.
            if (detail_message_server_text.text.toString().trim().isEmpty()) return@setOnClickListener
            if (isDoubleClick()) return@setOnClickListener
            createOrderOptionDialog(this, "卖方备注", detail_message_server_text.text.toString(), null)
        }
    }

    override fun doTimeTask() {
        directSendOrderPresenter.attachView(this)
        loadDetail()
        // Retrying after a failure repeats the same detail request.
        network_fail.setOnReloadListener(View.OnClickListener {
            loadDetail()
        })
        order_detail_list_show.setOnClickListener {
            // Forwards the original extras, so the item list gets the same id, send_type and other
            // keys.
            jumpNewPage(this, DirectOrderDetailListActivity::class.java, this.intent.extras!!)
        }
    }

    private fun loadDetail() {
        directSendOrderPresenter.orderDetail("https://api.example/api/order/supplier/detail/", orderId, supplyOrderType)
    }

    override fun dsOrderDetailSuccess(orderDetailBean: DirectOrderDetailBean) {
        super.dsOrderDetailSuccess(orderDetailBean)
        // Stored as a string so the remark listener can compare it against "0".."5".
        status = "${orderDetailBean.status}"
        detail_receiver.text = orderDetailBean.contactor
        detail_mobile.text = orderDetailBean.mobilePhone
        order_detail_location_tv.text = "收货地址:${orderDetailBean.address}"
        // The other-phone text is set only for a non-empty telephone; otherwise the layout's
        // existing text stays.
        if (!orderDetailBean.telephone.isNullOrEmpty()) detail_other_tel.text = "(其他电话:${orderDetailBean.telephone})"
        val adapter = object : CommonAdapter<String>(this, R.layout.recycler_item_image, PUBLIC_IMAGE_LOADER, orderDetailBean.imgUrls) {
            override fun convert(holder: ViewHolder?, data: String, position: Int) {
                holder?.initImageData(R.id.image, data)
            }
        }
        order_detail_recyclerview.overScrollMode = View.OVER_SCROLL_NEVER
        order_detail_recyclerview.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        order_detail_recyclerview.adapter = adapter
        order_detail_list_num.text = "共${orderDetailBean.totalQty}种"

        detail_message_text.text = orderDetailBean.description
        direct_order_id.text = orderDetailBean.provOrderCode
        detail_amount.text = formatMoney(this, orderDetailBean.totalAmount)
        detail_num.text = "共${orderDetailBean.totalQty}种"
        detail_pay.text = formatMoney(this, orderDetailBean.taotalPayAmount)
        // The balance is shown only for orderType "2", with "0.00" when availableBalance is null
        // or empty.
        if (orderType == "2") {
            detail_account.text = "资金账户可用余额(${if (orderDetailBean.availableBalance.isNullOrEmpty()) "0.00" else formatMoney(this, orderDetailBean.availableBalance)})"
        }

        order_detail_code.text = orderDetailBean.orderCode
        order_detail_apply_time.text = orderDetailBean.createTime
        order_detail_check_people.text = orderDetailBean.createEmpName
        order_detail_state.text = orderDetailBean.statusName
        supply_unit_name.text = orderDetailBean.supplierName
        order_detail_receive_time.text = orderDetailBean.planImpDate
        order_detail_supply_state.text = orderDetailBean.supplierStatusName
        order_detail_supply_time.text = orderDetailBean.approveTime
        order_detail_distribution_state.text = if (!orderDetailBean.soStatusName.isNullOrEmpty()) orderDetailBean.soStatusName else "-"

        transport_charge.text = formatMoney(this, orderDetailBean.totalDeliveryFeeCalcAmount)
        transport_derate.text = formatMoney(this, orderDetailBean.totalDeliveryFeeReduceAmount)
        detail_rate_amount.text = "+" + formatMoney(this, orderDetailBean.totalPayDeliveryFeeReduceAmount)
        detail_message_server_text.text = orderDetailBean.supplierRemark
        //供货单位处理意见
        setSpannableStr(direct_support_suggest, "供货单位处理意见:", "  " + orderDetailBean.supplierDescription)
        // The supplier suggestion row is made visible for status 2 or 5.
        if (2 == orderDetailBean.status || 5 == orderDetailBean.status) {
            direct_support_suggest_rl.visibility = View.VISIBLE
        }
        // On the first success after a failure, or after the initial layout state, this swaps the
        // error view for the content.
        if (content.visibility == View.GONE) {
            content.visibility = View.VISIBLE
            network_fail.visibility = View.GONE
        }
        // orderType "2" offers delete and submit; any other type takes the status-based branch
        // below.
        if (orderType == "2") {//未下单
            order_detail_bottom.visibility = View.VISIBLE
            order_detail_del_sub.visibility = View.VISIBLE
            order_detail_delet.setOnClickListener {//删除订单
                createMsgDialog(this, "温馨提示", "订单删除后将无法恢复，是否确认删除此订单？", false, null, object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        directSendOrderPresenter.orderDeleteOrBack("https://api.example/api/order/supplier/delete/", orderId, supplyOrderType)
                    }
                })
            }
            order_detail_submit.setOnClickListener {//提交订单
                // Submit goes directly to settlement when prices are shaded or supplyOrderType is
                // "1". The callback then notifies list and balance receivers, asks the caller for
                // tab 1 and finishes.
                if (isShadeAllPrice || supplyOrderType == "1") {
                    directSendOrderPresenter.orderSettlement("https://api.example/api/order/supplier/send/", orderId, supplyOrderType, direct_order_id.text.toString(), detail_message_text.text.toString(), false) {
                        notifyReceivers("change_order_direct")
                        notifyReceivers("balance_account")
                        returnActivity(1)
                        finish()
                    }
                } else {
                    // Otherwise the payment screen gets the pay amount, fee and balance, plus the
                    // edited order number and remark from the views under the keys "supply_code"
                    // and "supply_option".
                    val intentCash = Bundle()
                    intentCash.putString("transferAmount", orderDetailBean.taotalPayAmount)
                    intentCash.putString("id", orderId)
                    intentCash.putString("supply_code", direct_order_id.text.toString())
                    intentCash.putString("supply_option", detail_message_text.text.toString())
                    intentCash.putString("deliveryFeeAmount", orderDetailBean.totalPayDeliveryFeeReduceAmount)
                    intentCash.putString("availableBalance", orderDetailBean.availableBalance)
                    intentCash.putString("order_type", "2")
                    jumpNewPage(this, OrderCashActivity::class.java, intentCash)
                }
            }
        } else {//已下单
            orderDetailBean.status
            // A status below 5 shows the undo action. From 5 up, tracking is offered only for
            // status 9 or higher except 20. For example, status 3 shows undo, 7 shows no bottom
            // action, 12 shows tracking and 20 shows none.
            if (orderDetailBean.status < 5) {
                // The distribution row shows only when soStatus is present.
                if (orderDetailBean.soStatus != null) {
                    distribution_state_rl.visibility = View.VISIBLE
                } else {
                    distribution_state_rl.visibility = View.GONE
                }
                sendStatus()
                order_detail_bottom.visibility = View.VISIBLE
                order_detail_cancel.visibility = View.VISIBLE
                order_detail_cancel.setOnClickListener {//撤销
                    createMsgDialog(this, "温馨提示", "订单撤消后，可以在“未发送订单列表”中查看这个订单，您确认要撤消本订单吗？", false, null, object : View.OnClickListener {
                        override fun onClick(p0: View?) {
                            directSendOrderPresenter.orderDeleteOrBack("https://api.example/api/order/supplier/undo/", orderId, supplyOrderType)
                        }
                    })
                }
            } else {
                if (orderDetailBean.soStatus != null) {
                    distribution_state_rl.visibility = View.VISIBLE
                } else {
                    distribution_state_rl.visibility = View.GONE
                }
                sendStatus()
                orderDetailBean.status
                if (orderDetailBean.status >= 9 && orderDetailBean.status != 20) {//物流信息
                    order_detail_bottom.visibility = View.VISIBLE
                    order_trace.visibility = View.VISIBLE
                    order_trace.setOnClickListener {
                        val bundle = Bundle()
                        bundle.putString("id", orderId)
                        // The flags are passed as true to the trace list under these bundle keys.
                        bundle.putBoolean("BUNDLE_ODA_IS_FROM_MIN_APP_ORDER", true)
                        bundle.putBoolean("BUNDLE_ODA_IS_FROM_ORDER_TYPE", true)
                        jumpNewPage(this, TraceListActivity::class.java, bundle)
                    }
                }
            }
        }
        // A missing phone number, or the placeholder "-", hides the supplier phone row.
        if (orderDetailBean.supplierMobilePhone.isNullOrEmpty() || orderDetailBean.supplierMobilePhone == "-") supplier_phone_rl.visibility = View.GONE else supplier_phone_rl.visibility = View.VISIBLE
        updatePriceShade()
        supplier_phone_rl.setOnClickListener {
            // ACTION_DIAL only opens the dialer with the number filled in; the user still places
            // the call.
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + orderDetailBean.supplierMobilePhone))
            startActivity(intent)
        }
    }

    /**
     * Price rows are hidden when the preference is true (its default) and, independently, for
     * supplyOrderType "1"; they are visible only when both checks fail.
     */
    private fun updatePriceShade() {
        if (getSharedPreBoolean("allowCheckEntryPrice", true)) {
            transport_ll.visibility = View.GONE
            amount_cl.visibility = View.GONE
        } else {
            if (supplyOrderType == "1") {
                transport_ll.visibility = View.GONE
                amount_cl.visibility = View.GONE
            }
        }

    }

    /**
     * Shows the supply and receive rows for orders that have been placed, and relabels the apply
     * time as order time.
     */
    private fun sendStatus() {
        supply_state_rl.visibility = View.VISIBLE
        supply_time_rl.visibility = View.VISIBLE
        receive_time_rl.visibility = View.VISIBLE
        order_detail_apply_time_tv.text = "订货时间: "
    }

    override fun dsOrderDetailFail() {
        super.dsOrderDetailFail()
        // Switches to the error view only if it is not already shown; content is hidden at the
        // same time.
        if (network_fail.visibility == View.GONE) {
            network_fail.visibility = View.VISIBLE
            content.visibility = View.GONE
        }
    }

    override fun orderDelOrBackSuccess() {
        super.orderDelOrBackSuccess()
        notifyReceivers("change_order_direct")
        notifyReceivers("balance_account")
        // Delete and undo return to tab 0, while settlement below returns to tab 1.
        returnActivity(0)
        finishAndAnimation(this)
    }

    override fun orderSettlementSuccess() {
        super.orderSettlementSuccess()
        notifyReceivers("change_order_direct")
        notifyReceivers("balance_account")
        returnActivity(1)
        finishAndAnimation(this)
    }

    override fun clickBack() {
        // Back asks for tab 1 for placed orders and tab 0 for orderType "2" before the base class
        // handles back.
        returnActivity(if (orderType != "2") 1 else 0)
        super.clickBack()
    }

    /**
     * 返回上一个activity
     *
     * @param selectItem 当前页的tab选项
     */
    internal fun returnActivity(selectItem: Int) {
        // Coming from the cart, this opens the order list on the chosen tab; coming from the order
        // list, it sets RESULT_OK with "sendType" for the caller. The chosen tab becomes the
        // result only if finish follows, as it does at every call site.
        when (from) {
            "DirectSendCartFragment" -> {//从直接发货购物车列表跳转到此
                val bundle = Bundle()
                bundle.putInt("sendType", selectItem)
                jumpNewPage(this, DirectSendOrderActivity::class.java, bundle)
            }
            "DirectSendOrderActivity" -> {//从直接发货订单列表跳转到此
                val intent = Intent()
                intent.putExtra("sendType", selectItem)
                setResult(Activity.RESULT_OK, intent)
            }
        }
    }

    override fun receive(type: String, list: MutableList<String>?, orderQty: String, index: Int, any: Any?) {
        super.receive(type, list, orderQty, index, any)
        // "change_order_detail" reloads the detail, "reback_order_list" returns with tab 1 and
        // closes, and "reback_order_finish" just closes.
        when (type) {
            "change_order_detail" -> loadDetail()
            "reback_order_list" -> {
                returnActivity(1)
                finish()
            }
            "reback_order_finish" -> finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching comes after super.onDestroy here, the reverse of the order in the return
        // detail screen.
        directSendOrderPresenter.detachView()
    }
}
