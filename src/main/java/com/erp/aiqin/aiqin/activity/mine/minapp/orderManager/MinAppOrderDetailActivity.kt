/*
 * Shows one mini-program order: the member or receiver block, address, status, product images,
 * amounts and times. It also offers actions to open the item details, track logistics, copy the
 * order number and confirm the order by verification. onCreate reads the delivery type, send_type
 * and id extras and picks which contact block shows. doTimeTask attaches the presenter, loads the
 * detail and wires the reload and confirm buttons. loadDetail refills every view each time it
 * runs: on start, on network reload and when the change_order_detail broadcast arrives.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.orderManager

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.MinAppPresenter
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.notifyReceivers
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.mine.trace.TraceListActivity
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.clipboardUtil
import com.erp.aiqin.aiqin.util.formatMoney
import com.erp.aiqin.aiqin.util.getSpannableString
import kotlinx.android.synthetic.main.activity_min_app_order_detail.*

const val BUNDLE_ODA_ORDER_DELIVERY_TYPE="deliveryType"
/**
 * Key of the optional boolean extra that shows the receiver address block instead of the member
 * block.
 */
const val BUNDLE_ODA_ORDER_IS_SHOW_TRACE="is_show_trace"

/*
* 小程序的订单发货详情
* */
class MinAppOrderDetailActivity : BaseActivity() {
    private lateinit var orderId: String
    private lateinit var orderType: String
    /**
     * Delivery code; when the caller passes it empty, the first loaded detail fills it in.
     */
    private var deliveryType: String = ""
    private var isShowTrace:Boolean = false
    var minAppPresenter = MinAppPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_min_app_order_detail)
        toolbarStyle(0, "订单详情", null,null,null,true)
        // The deliveryType, send_type and id extras are required; each !! throws if one is
        // missing.
        deliveryType = intent.getStringExtra("deliveryType")!!
        orderType = intent.getStringExtra("send_type")!!
        orderId = intent.getStringExtra("id")!!
        isShowTrace = intent.getBooleanExtra("is_show_trace",false)
        updateTraceView()
        // The confirm button appears only when a non-empty send_type was passed, since it is sent
        // as the order type of the verification.
        if (orderType.isNotEmpty()) {
            scan_confirm.visibility = View.VISIBLE
        }
    }

    private fun updateTraceView(){
        // Shows exactly one of the two blocks: the receiver address when tracing applies,
        // otherwise the member.
        if (isShowTrace){
            member_info_cl.visibility = View.GONE
            address_info_cl.visibility = View.VISIBLE
        }else{
            member_info_cl.visibility = View.VISIBLE
            address_info_cl.visibility = View.GONE
        }
    }

    override fun doTimeTask() {
        minAppPresenter.attachView(this)
        loadDetail()
        network_fail.setOnReloadListener {
            loadDetail()
        }
        scan_confirm.setOnClickListener {
            // On success, the NOTIFY_REFRESH_ORDER_LIST broadcast tells other screens to refresh
            // the order list, then clickBack runs.
            minAppPresenter.orderConfirm("https://android.erp.example/api/miniapp/order/verification", orderId, orderType, success = {
                notifyReceivers("NOTIFY_REFRESH_ORDER_LIST")
                showToast("订单核销成功！")
                clickBack()
            })
        }
    }

    override fun receive(type: String, list: MutableList<String>?, orderQty: String, index: Int, any: Any?) {
        super.receive(type, list, orderQty, index, any)
        // Reloads the detail whenever another screen broadcasts change_order_detail.
        if (type == "change_order_detail"){
            loadDetail()
        }
    }

    private fun loadDetail() {
//        订单详情
        minAppPresenter.orderDetail("https://android.erp.example/api/miniapp/order/info", orderId) {
            delivery_type.text = it.deliveryTypeName
            // Runs only while deliveryType is still empty, and codes 2, 3 and 4 switch to the
            // address block. Once the code is non-empty, later reloads keep it.
            if (deliveryType.isEmpty()){
                deliveryType = it.deliveryType ?: ""
                isShowTrace = deliveryType == "2"||deliveryType == "3"||deliveryType == "4"
                updateTraceView()
            }
            member_info_name.text = it.memberName
            member_info_phone.text = it.memberCode
            address_info_name.text = it.receiver
            address_info_phone.text = it.receiverMobilePhone
            if (it.approveRemark.isNullOrEmpty()) {
                refuse_content_tv.visibility = View.GONE
                refuse_content.visibility = View.GONE
            } else {
                refuse_content_tv.visibility = View.VISIBLE
                refuse_content.visibility = View.VISIBLE
                refuse_content.text = it.approveRemark
            }
            // Joins province, city, district and street with single spaces. When isDefault is 1,
            // the text is shown with the default-address icon through getSpannableString.
            val s = it.receiverProvince + " " + it.receiverCity + " " + it.receiverDistrict + " " + it.address
            if (!it.isDefault.isNullOrEmpty() && it.isDefault == "1") {
                address_content.text = getSpannableString(this, R.mipmap.min_app_address_default, s)
            } else {
                address_content.text = s
            }
            order_status.text = it.orderStatusName
            order_status1.text = it.orderStatusName
            order_detail_recyclerview.overScrollMode = View.OVER_SCROLL_NEVER
            order_detail_recyclerview.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            // Each load builds a new horizontal adapter over the order's product image URLs.
            order_detail_recyclerview.adapter = object : CommonAdapter<String>(this, R.layout.recycler_item_order_image, PUBLIC_IMAGE_LOADER, it.productImgArr) {
                override fun convert(holder: ViewHolder?, t: String?, position: Int) {
                    holder?.initImageData(R.id.image, t)
                }
            }
            adapter_order_send_num.text = "共" + it.detailNum + "种"
            total_amount.text = formatMoney(this, it.totalAmount)
            // Discounts and deductions get a minus sign and the delivery fee a plus sign; only the
            // sign is added to formatMoney's output.
            total_discount_amount.text = "-" + formatMoney(this, it.totalDiscountAmount)
            coupon_deduction.text = "-" + formatMoney(this, it.couponDeduction)
            point_deduction.text = "-" + formatMoney(this, it.pointDeduction)
            delivery_fee.text = "+" + formatMoney(this, it.deliveryFee)
            total_pay_amount.text = formatMoney(this, it.totalPayAmount)
            order_code.text = it.orderCode
            creat_time.text = it.createTime
            pay_time.text = it.payTime
            // Tracking needs a delivery code of 2, 3 or 4 and an order status of 5 or 6. For
            // example, code 3 with status 5 shows the tracking button and order_status, while
            // status 4 hides both and shows order_status1.
            if ((deliveryType == "2" || deliveryType == "3"|| deliveryType == "4") && (it.orderStatus == "5" || it.orderStatus == "6")) {
                logistics_track.visibility = View.VISIBLE
                order_status.visibility = View.VISIBLE
                order_status1.visibility = View.GONE
            } else {
                logistics_track.visibility = View.GONE
                order_status.visibility = View.GONE
                order_status1.visibility = View.VISIBLE
            }
//            订单明细
            order_details.setOnClickListener {
                val bundle = Bundle()
                bundle.putString("id", orderId)
                jumpNewPage(this,MinAppOrderDetailsActivity::class.java,bundle)
            }
//            查看物流
            logistics_track.setOnClickListener {
                val bundle = Bundle()
                bundle.putString("id", orderId)
                // Tells TraceListActivity that the order comes from the mini-program order
                // screens.
                bundle.putBoolean("BUNDLE_ODA_IS_FROM_MIN_APP_ORDER", true)
                jumpNewPage(this, TraceListActivity::class.java, bundle)
            }
//            复制订单号
            order_code_copy.setOnClickListener {
                val orderCode = order_code.text.toString()
                // Copies the order number as displayed, trimmed.
                clipboardUtil(orderCode.trim())
                showToast("已复制订单号")
            }
        }
    }
}
