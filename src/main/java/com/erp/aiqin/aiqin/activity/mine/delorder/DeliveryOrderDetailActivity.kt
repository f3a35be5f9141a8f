/*
 * Shows one delivery order, loaded by id from the detail endpoint, and offers the actions its type
 * and status allow. onCreate reads the order type, id and origin screen from the intent.
 * doTimeTask attaches the presenter and loads; orderDetailSuccess then fills every view and wires
 * the clicks each time a detail arrives, including after a "change_order_detail" broadcast. Type
 * "2" offers delete and submit, while other types offer undo at status 1 and tracking at status 6.
 * Delete, undo and settlement results broadcast list and balance refreshes, and after settlement
 * returnActivity routes back according to the origin.
 */
package com.erp.aiqin.aiqin.activity.mine.delorder

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.CouponBean
import com.velvevo.business.erp.DeliveryOrderPresenter
import com.velvevo.business.erp.DeliveryOrderView
import com.velvevo.business.erp.LessRuleBean
import com.velvevo.business.erp.OrderDetailBean
import com.velvevo.business.erp.OrderListBean
import com.velvevo.business.erp.OrderStyleBean
import com.velvevo.business.erp.ProductBean
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.createMsgDialog
import com.velvevo.pub.util.finishAndAnimation
import com.velvevo.pub.util.getSharedPreBoolean
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.jumpNewPageAndFinish
import com.velvevo.pub.util.jumpNewPageForResult
import com.velvevo.pub.util.jumpNewPageFromLeft
import com.velvevo.pub.util.notifyReceivers
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.OrderActivity
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.erp.aiqin.aiqin.activity.home.preorder.PreOrdSenRecordActivity
import com.erp.aiqin.aiqin.activity.mine.DeliveryOrderActivity
import com.erp.aiqin.aiqin.activity.mine.trace.TraceListActivity
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.formatMoney
import com.tencent.mm.opensdk.utils.Log
import kotlinx.android.synthetic.main.activity_order_detail.*
import java.math.BigDecimal
import java.text.DecimalFormat

/**
 * Intent extra keys whose values match the literals onCreate reads and the orderCategoryType extra
 * set before opening the product list.
 */
const val BUNDLE_ODA_ORDER_ID = "id"
const val BUNDLE_ODA_ORDER_TYPE = "send_type"
const val BUNDLE_DETAIL_ORDER_TYPE = "orderCategoryType"

/**
 * Values of the from extra; onCreate and returnActivity branch on these same strings.
 */
const val ACTIVITY_FROM_DELIVERY_ORDER = "DeliveryOrderActivity"
const val ACTIVITY_FROM_PRE_ORD_SEN_RECORD = "PreOrdSenRecordActivity"
const val ACTIVITY_FROM_CART_FRAGMENT = "DeliveryCartFragment"

class DeliveryOrderDetailActivity : BaseActivity(), DeliveryOrderView {
    private lateinit var orderType: String
    private lateinit var orderId: String

    /**
     * This callback and the following ones through orderStyleSuccess only delegate to the base
     * implementation. This screen acts on the detail, delete or undo, and settlement results.
     */
    override fun lessRuleSuccess(pageDataBean: PageBean<LessRuleBean>) {
        super.lessRuleSuccess(pageDataBean)
    }

    override fun orderListSuccess(pageDataBean: PageBean<OrderListBean>) {
        super.orderListSuccess(pageDataBean)
    }

    override fun orderProListSuccess(pageDataBean: PageBean<ProductBean>) {
        super.orderProListSuccess(pageDataBean)
    }

    override fun orderProListFail() {
        super.orderProListFail()
    }

    override fun orderProDeleteSuccess(detailIdList: List<String>) {
        super.orderProDeleteSuccess(detailIdList)
    }

    override fun orderProNumSuccess(totalAmount: String, totalQty: Int) {
        super.orderProNumSuccess(totalAmount, totalQty)
    }

    override fun orderStyleFail() {
        super.orderStyleFail()
    }

    override fun orderListFail() {
        super.orderListFail()
    }

    override fun orderStyleSuccess(data: List<OrderStyleBean>) {
        super.orderStyleSuccess(data)
    }

    /**
     * Origin screen taken from the required from extra; it decides whether the deposit row shows
     * and where returnActivity goes.
     */
    private lateinit var from: String
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_detail)
        from = intent.getStringExtra("from")!!
        // Only the pre-order record origin shows the deposit row, and that row's visibility later
        // decides whether the deposit amount is filled.
        when (from) {
            "PreOrdSenRecordActivity" -> {
                pre_order_detail_amount_rl.visibility = View.VISIBLE
            }
            else -> {
            }
        }
        toolbarStyle(0, "订单详情", null, null, null, true, null, 0, false, false)
        // Both extras are required; !! throws if either is missing.
        orderType = this@DeliveryOrderDetailActivity.intent.getStringExtra("send_type")!!
        orderId = this@DeliveryOrderDetailActivity.intent.getStringExtra("id")!!
        // Type "1" hides the account total row.
        if (orderType == "1") {
            order_detail_account_total_rl.visibility = View.GONE
        }
    }

    override fun doTimeTask() {
        deliveryOrderPresenter.attachView(this@DeliveryOrderDetailActivity)
        // Price rows are hidden before the first load, so they never appear while the preference
        // says to hide them.
        updatePriceShade()
        loadDetail()
        // After a network failure, the reload view repeats the same detail request.
        network_fail.setOnReloadListener {
            loadDetail()
        }
    }

    override fun receive(type: String, list: MutableList<String>?, orderQty: String, index: Int, any: Any?) {
        super.receive(type, list, orderQty, index, any)
        // Only "change_order_detail" triggers a reload; CouponListActivity1 sends it when the user
        // leaves or a selection fails. Other types are ignored.
        when (type) {
            "change_order_detail" -> {
                loadDetail()
            }
        }
    }

    private fun loadDetail() {
        // The result arrives in orderDetailSuccess or orderDetailFail.
        deliveryOrderPresenter.orderDetail("https://android.shop.example/api/order/detail/", orderId)
    }

    override fun orderDetailSuccess(orderDetailBean: OrderDetailBean) {
        super.orderDetailSuccess(orderDetailBean)
        Log.d("orderProListSuccess", "==orderDetailBean:$orderDetailBean")
        detail_receiver.text = orderDetailBean.contactor
        detail_mobile.text = orderDetailBean.mobilePhone
        order_detail_location_tv.text = "收货地址:${orderDetailBean.address}"
        // The other phone text is set only when present, so a reload without one keeps the earlier
        // text.
        if (!orderDetailBean.telephone.isNullOrEmpty()) {
            detail_other_tel.text = "(其他电话:${orderDetailBean.telephone})"
        }
        // Order image URLs are shown as a horizontal strip.
        val adapter = object : CommonAdapter<String>(this, R.layout.recycler_item_image, PUBLIC_IMAGE_LOADER, orderDetailBean.imgUrls) {
            override fun convert(holder: ViewHolder?, percent: String?, position: Int) {
                holder?.initImageData(R.id.image, percent)
            }
        }
        order_detail_recyclerview.overScrollMode = View.OVER_SCROLL_NEVER
        order_detail_recyclerview.layoutManager = LinearLayoutManager(this@DeliveryOrderDetailActivity, LinearLayoutManager.HORIZONTAL, false)
        order_detail_recyclerview.adapter = adapter
        order_detail_list_num.text = "共" + orderDetailBean.totalQty + "种"
        order_detail_transport_cost_ratio.text = orderDetailBean.deliveryFeeReductRatio
        // A non-empty coupon list shows its count, for example "已选2张" for two coupons.
        if (orderDetailBean.coupons.isNotEmpty()) {
            order_detail_coupon.text = "已选" + orderDetailBean.coupons.size + "张"
        } else {
            if (orderType == "1") {
                order_detail_coupon.hint = "未使用"
                detail_coupon_iv.visibility = View.INVISIBLE
                // With no coupons in view mode the row is disabled, so the click listener set
                // below does not fire.
                rl_coupon.isEnabled = false
            } else {
                order_detail_coupon.hint = "请选择"
                order_detail_coupon.text = ""
            }
        }
        // Type "1" shows the saved description read-only; other types show the edit box, whose
        // text is sent with the submit.
        if (orderType == "1") {
            detail_message_edit.visibility = View.GONE
            detail_message_text.visibility = View.VISIBLE
            detail_message_text.text = orderDetailBean.description
        } else {
            detail_message_edit.visibility = View.VISIBLE
            detail_message_text.visibility = View.GONE
        }
        // Stores orderCategoryType in this screen's own intent and forwards all of its extras, so
        // the product screen also receives id, send_type and from.
        order_detail_list_show.setOnClickListener {
            intent.putExtra("orderCategoryType", "" + orderDetailBean.orderCategoryType)
            val bundle = intent.extras!!
            jumpNewPage(this, DeliveryOrderDetailsActivity::class.java, bundle)
        }
        //选择运输费减低费比率
        rl_cost_ratio.setOnClickListener {
            // Opens the logistics fee reduction rules list.
            jumpNewPage(this@DeliveryOrderDetailActivity, TransportLessRateActivity::class.java)
        }
        //选择服务券
        rl_coupon.setOnClickListener {
            // Copies the order's coupons. The list extra is added only when there is at least one
            // coupon; the total, send type and order id are always added.
            val bundle = Bundle()
            val couponList = ArrayList<CouponBean>()
            orderDetailBean.coupons.forEach {
                couponList.add(it)
            }
            if (couponList.size > 0) {
                bundle.putParcelableArrayList("couponList", couponList)
            }
            bundle.putString("totalAmount", orderDetailBean.totalAmount)
            bundle.putString("sendType", orderType)
            bundle.putString("orderId", orderDetailBean.orderId)
            jumpNewPage(this, CouponListActivity::class.java, bundle)
        }
        detail_amount.text = formatMoney(this@DeliveryOrderDetailActivity, orderDetailBean.totalAmount)
        // The deposit is shown only when onCreate made its row visible.
        if (pre_order_detail_amount_rl.visibility == View.VISIBLE) {
            detail_rate_amount.text = "-${formatMoney(this@DeliveryOrderDetailActivity, orderDetailBean.depositAmount)}"
        }
        detail_coupon.text = "-${formatMoney(this@DeliveryOrderDetailActivity, orderDetailBean.totalCouponAmount)}"
        // A null or empty fee shows as 0.00 and adds 0 to the total below.
        val deliveryFeeAmount = orderDetailBean.deliveryFeeAmount
        order_detail_feeamount.text = "+${formatMoney(this@DeliveryOrderDetailActivity, if (!deliveryFeeAmount.isNullOrEmpty()) deliveryFeeAmount else "0.00")}"
        detail_num.text = "共" + orderDetailBean.totalQty + "种"
        val deliveryAmount = if (!deliveryFeeAmount.isNullOrEmpty()) deliveryFeeAmount else "0.00"
        // The parse of the total and the addition are both guarded. For
        // example, a total of "100.00" plus a fee of "12.50" shows 112.50. A fee that is not a
        // number leaves 100.00.
        var taotalPayAmount = BigDecimal.ZERO
        try {
            taotalPayAmount = BigDecimal(orderDetailBean.taotalPayAmount)
            taotalPayAmount = taotalPayAmount.add(BigDecimal(deliveryAmount))
        } catch (e: Exception) {
        }
        // BigDecimal keeps the operands' scale, so the sum is passed as "112.50"; if the total
        // itself cannot be parsed, the text passed is "0".
        detail_pay.text = formatMoney(this@DeliveryOrderDetailActivity, taotalPayAmount.toString())
        // Only type "2" shows the available balance, with an empty value shown as 0.00.
        if (orderType == "2") {
            detail_account.text = "资金账户可用余额(${if (orderDetailBean.availableBalance.isNotEmpty()) {
                formatMoney(this@DeliveryOrderDetailActivity, orderDetailBean.availableBalance)
            } else {
                "0.00"
            }})"
        }
        order_detail_code.text = orderDetailBean.orderCode
        order_detail_apply_people.text = orderDetailBean.createEmpName
        order_detail_apply_time.text = orderDetailBean.createTime
        order_detail_check_people.text = orderDetailBean.approveEmpName
        order_detail_check_time.text = orderDetailBean.approveTime
        order_detail_state.text = orderDetailBean.statusName

        val couponUsage = orderDetailBean.couponUsage
        // The coupon usage icon appears only when the usage text is non-null and non-empty, and
        // tapping it shows that text in a dialog.
        if (couponUsage != null
                && couponUsage.isNotEmpty()) {
            coupon_img.visibility = View.VISIBLE
        } else {
            coupon_img.visibility = View.GONE
        }
        coupon_img.setOnClickListener {
            createMsgDialog(this, "温馨提示", orderDetailBean.couponUsage, false)
        }

        // On the first success the content replaces the network failure view; later successes
        // leave both views as they are.
        if (content.visibility == View.GONE) {
            content.visibility = View.VISIBLE
            network_fail.visibility = View.GONE
        }

        // Type "2" shows the delete and submit bar.
        if (orderType == "2") {
            order_detail_bottom.visibility = View.VISIBLE
            order_detail_del_sub.visibility = View.VISIBLE

            order_detail_delet.setOnClickListener {
                // Deletion asks for confirmation first; success arrives in
                // orderDeleteOrBackSuccess.
                createMsgDialog(this, "温馨提示", "订单删除后将无法恢复，是否确认删除此订单？", false, confirm = View.OnClickListener {
                    deliveryOrderPresenter.orderDeleteOrBack("https://android.shop.example/api/order/delete/", orderId)
                })
            }
            order_detail_submit.setOnClickListener {
                // When the allowCheckEntryPrice preference is on (default true), which also hides
                // the price rows, the order is sent directly. The request carries the fee ratio,
                // rule id, message, the fee (0.00 when absent), an empty list, and "true" only for
                // category type 2. When the preference is off, the same data goes to OrderActivity
                // under request code 0, whose result closes this screen.
                val allowCheckEntryPrice = getSharedPreBoolean("allowCheckEntryPrice", true)
                if (allowCheckEntryPrice) {
                    deliveryOrderPresenter.orderSettlement("https://android.shop.example/api/order/send/", orderId, orderDetailBean.distFeeReduceRatio, orderDetailBean.distFeeReduceRuleId, detail_message_edit.text.toString(), if (!orderDetailBean.deliveryFeeAmount.isNullOrEmpty()) orderDetailBean.deliveryFeeAmount else "0.00", ArrayList(), (orderDetailBean.orderCategoryType == 2).toString())
                } else {
                    val bundle = Bundle()
                    bundle.putString("totalPay", orderDetailBean.taotalPayAmount)
                    bundle.putString("deliveryFeeAmount", if (!orderDetailBean.deliveryFeeAmount.isNullOrEmpty()) orderDetailBean.deliveryFeeAmount else "0.00")
                    bundle.putString("orderType", "" + orderDetailBean.orderCategoryType)
                    bundle.putString("id", orderDetailBean.orderId)
                    bundle.putString("distFeeReduceRatio", orderDetailBean.distFeeReduceRatio)
                    bundle.putString("distFeeReduceRuleId", orderDetailBean.distFeeReduceRuleId)
                    bundle.putString("description", detail_message_edit.text.toString())
                    bundle.putString("from", from)
                    jumpNewPageForResult(this, OrderActivity::class.java, bundle, 0)
                }
            }
        } else {
            // Status 1 offers undo in place of the tracking bar.
            if (orderDetailBean.status == 1) {
                order_detail_bottom.visibility = View.VISIBLE
                order_detail_cancel.visibility = View.VISIBLE
                bottom_cl.visibility = View.GONE
                order_detail_cancel.setOnClickListener {
                    // Undo also asks for confirmation and shares the delete success callback.
                    createMsgDialog(this, "温馨提示", "订单撤消后，可以在“未发送订单列表”中查看这个订单，您确认要撤消本订单吗？", false, confirm = View.OnClickListener {
                        deliveryOrderPresenter.orderDeleteOrBack("https://android.shop.example/api/order/undo/", orderId)
                    })
                }
            }
            // Status 6 hides the action bar and offers tracking through TraceListActivity.
            if (orderDetailBean.status == 6) {
                order_detail_bottom.visibility = View.GONE
                bottom_cl.visibility = View.VISIBLE
                order_trace.setOnClickListener {
                    val bundle = Bundle()
                    bundle.putString("id", orderDetailBean.orderId)
                    jumpNewPage(this, TraceListActivity::class.java, bundle)
                }
            }

        }
        // The price shade is applied again after every fill.
        updatePriceShade()
    }

    //价格屏蔽
    private fun updatePriceShade() {
        // Hides the fee ratio, coupon and amount rows when the preference is on. When it is off
        // nothing changes, so the rows keep their layout visibility.
        val allowCheckEntryPrice = getSharedPreBoolean("allowCheckEntryPrice", true)
        if (allowCheckEntryPrice) {
            rl_cost_ratio.visibility = View.GONE
            rl_coupon.visibility = View.GONE
            amount_cl.visibility = View.GONE
        }

    }

    override fun orderDetailFail() {
        super.orderDetailFail()
        // The swap to the failure view happens only while that view is hidden.
        if (network_fail.visibility == View.GONE) {
            network_fail.visibility = View.VISIBLE
            content.visibility = View.GONE
        }
    }

    override fun orderDeleteOrBackSuccess() {
        super.orderDeleteOrBackSuccess()
        // Broadcasts the order list and balance refreshes before closing.
        notifyReceivers("change_order_delivery")
        notifyReceivers("balance_account")
        finishAndAnimation(this)
    }

    override fun orderSettlementSuccess() {
        super.orderSettlementSuccess()
        notifyReceivers("change_order_delivery")
        notifyReceivers("balance_account")
        // returnActivity runs before finish, so a result for the cart origin is set before the
        // screen closes.
        returnActivity(1)
        finish()
    }

    private fun returnActivity(selectItem: Int) {
        // The DeliveryOrderActivity and PreOrdSenRecordActivity origins reopen that screen with
        // sendType set to selectItem. The cart origin returns selectItem as an OK result, and any
        // other origin does nothing.
        when (from) {
            "DeliveryOrderActivity" -> {
                val bundle = Bundle()
                bundle.putInt("sendType", selectItem)
                jumpNewPageAndFinish(this@DeliveryOrderDetailActivity, DeliveryOrderActivity::class.java, bundle)
            }
            "DeliveryCartFragment" -> {
                val intent = Intent()
                intent.putExtra("sendType", selectItem)
                setResult(Activity.RESULT_OK, intent)
            }
            "PreOrdSenRecordActivity" -> {
                val bundle = Bundle()
                bundle.putInt("sendType", selectItem)
                jumpNewPageFromLeft(this@DeliveryOrderDetailActivity, PreOrdSenRecordActivity::class.java, bundle)
            }
        }
    }

    private val format = DecimalFormat("0.00")
    /**
     * Presenter used for every request here; it is attached in doTimeTask and detached in
     * onDestroy.
     */
    val deliveryOrderPresenter = DeliveryOrderPresenter()

    override fun onDestroy() {
        super.onDestroy()
        deliveryOrderPresenter.detachView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results without data are ignored; request 0 is the OrderActivity submit, and its result
        // closes this screen.
        if (data == null) {
            return
        }
        when (requestCode) {
            0 -> {
                finishAndAnimation(this)
            }
        }
    }
}
