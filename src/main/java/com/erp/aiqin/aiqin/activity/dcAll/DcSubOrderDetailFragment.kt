/*
 * Shows the detail page for one delivery sub-order: it reads the order id and flags from the
 * fragment arguments, fetches the order through DcAllPresenter, and fills the header fields, the
 * price rows, a horizontal strip of product images and a vertical progress trace.
 * onActivityCreated runs first, wiring the click listeners and then building the image list and
 * starting the request. The `details` list is owned by the fragment and handed to the adapter, so
 * the response callback refills that same list in place and then notifies the adapter.
 * setTraceView appends one row per stage that the order's numeric status has reached.
 */
package com.erp.aiqin.aiqin.activity.dcAll

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.DcAllPresenter
import com.velvevo.business.erp.DcOrderDetails
import com.velvevo.business.erp.DcSubOrderDetail
import com.velvevo.pub.VelveVoFragment
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.util.clipboardUtil

/**
 * Relies on its arguments carrying "sendType", "subOrderId" and "isShadePackQty" before the
 * activity is created.
 */
class DcSubOrderDetailFragment : VelveVoFragment() {

    /**
     * Attached to this fragment in onActivityCreated and used for the single detail request.
     */
    private val dcAllPresenter = DcAllPresenter()
    private var orderType = ""
    /**
     * Backing list for the image adapter; it is mutated in place rather than reassigned, because
     * the adapter keeps a reference to this exact instance.
     */
    private var details: ArrayList<DcOrderDetails> = ArrayList()
    private var subOrderId = ""
    /**
     * Read from the arguments and only forwarded to the product list screen opened from
     * product_cl.
     */
    private var isShadePackQty = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_dc_sub_order_detail, null)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Attaches the view before any request is made, so the presenter has a view to report to
        // when getSubOrderDetail runs.
        dcAllPresenter.attachView(this)
        // The getString results are forced non-null, so each of these keys must be present in the
        // arguments.
        orderType = arguments?.getString("sendType")!!
        subOrderId = arguments?.getString("subOrderId")!!
        isShadePackQty = arguments?.getBoolean("isShadePackQty", false)!!
        // Both calls use requireView(), which works here because onCreateView has already returned
        // the inflated layout by the time onActivityCreated runs.
        initListener()
        initData()
    }

    private fun initData() {
        // Each row only loads the item's imgUrl into R.id.image through the shared image loader;
        // it draws from `details`, which stays empty until the response arrives.
        val adapter = object :
            CommonAdapter<DcOrderDetails>(
                activity,
                R.layout.recycler_item_image,
                PUBLIC_IMAGE_LOADER,
                details
            ) {
            override fun convert(holder: ViewHolder?, t: DcOrderDetails?, position: Int) {
                holder?.initImageData(R.id.image, t!!.imgUrl)
            }
        }
        requireView().findViewById<RecyclerView>(R.id.recycler).overScrollMode =
            View.OVER_SCROLL_NEVER
        // A horizontal LinearLayoutManager lays the product images out side by side in one
        // scrolling row.
        requireView().findViewById<RecyclerView>(R.id.recycler).layoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.recycler).adapter = adapter
        // Placeholder count shown until the response callback overwrites this text with the real
        // product, package and weight totals.
        requireView().findViewById<TextView>(R.id.order_detail_list_num).text = "共1种"
        // Called last, so the adapter is already attached when the callback calls
        // notifyDataSetChanged on it.
        getSubOrderDetail()
    }

    private fun getSubOrderDetail() {
        // The callback receives a DcSubOrderDetail and writes every field straight into the views;
        // all view lookups inside it go through requireView().
        dcAllPresenter.getSubOrderDetail(
            "https://erp-api.example/api/deliverytask/manage/app/detail",
            subOrderId
        ) { orderBean ->
            requireView().findViewById<TextView>(R.id.customer_name).text = orderBean.customerName
            requireView().findViewById<TextView>(R.id.subcustomer_code).text = orderBean.code
            requireView().findViewById<TextView>(R.id.dc_name).text = orderBean.dcName
            requireView().findViewById<TextView>(R.id.receive_user).text = orderBean.receiver
            requireView().findViewById<TextView>(R.id.receive_phone).text =
                orderBean.receiveMobilePhone
            requireView().findViewById<TextView>(R.id.receive_address).text =
                orderBean.receiveFullAddress
            // Two lines: the product count, then packed quantity over predicted weight, for
            // example productNum 3, totalPackedQty 12 and totalPredictWeight 1.5 give "3种" then
            // "12件/1.5吨".
            requireView().findViewById<TextView>(R.id.order_detail_list_num).text =
                "${orderBean.productNum}种\n${orderBean.totalPackedQty}件/${orderBean.totalPredictWeight}吨"
            // Clearing and refilling the list the adapter holds keeps it pointed at the same data;
            // assigning a new list here would leave the adapter showing the old one.
            details.clear()
            details.addAll(orderBean.details)
            requireView().findViewById<RecyclerView>(R.id.recycler).adapter!!.notifyDataSetChanged()
            requireView().findViewById<TextView>(R.id.order_amount).text =
                "￥${orderBean.totalAmount}"
            requireView().findViewById<TextView>(R.id.order_pay_amount).text =
                "￥${orderBean.totalPayAmount}"
            requireView().findViewById<TextView>(R.id.order_send_amount).text =
                "￥${orderBean.totalPackedAmount}"
            requireView().findViewById<TextView>(R.id.order_send_pay_amount).text =
                "￥${orderBean.totalPackedPayAmount}"
            // At status 0 the packed amounts are hidden, both the labels and the values, while the
            // order and pay amounts stay visible.
            if (orderBean.status == 0) {
                requireView().findViewById<TextView>(R.id.order_send_amount_tv).visibility =
                    View.GONE
                requireView().findViewById<TextView>(R.id.order_send_pay_amount_tv).visibility =
                    View.GONE
                requireView().findViewById<TextView>(R.id.order_send_amount).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.order_send_pay_amount).visibility =
                    View.GONE
            }
            requireView().findViewById<TextView>(R.id.order_code).text = orderBean.mainOrderCode
            requireView().findViewById<TextView>(R.id.other_order_code).text = orderBean.soOrderNo
            requireView().findViewById<TextView>(R.id.order_description).text =
                orderBean.description
            // Builds the trace after the other fields are filled; each call appends rows to
            // layout_trace_detail and never removes earlier ones.
            setTraceView(orderBean)
        }
    }

    /**
     * The copy, dial and product-list handlers all read their values when they are clicked, so
     * they use whatever the response callback has written by then.
     */
    private fun initListener() {
        requireView().findViewById<TextView>(R.id.code_copy).setOnClickListener {
            val code = requireView().findViewById<TextView>(R.id.subcustomer_code).text.toString()
            // Copies only when a code has been loaded; before the response arrives the text is
            // empty and the tap does nothing.
            if (code.isNotEmpty()) {
                clipboardUtil(code)
                showToast("已复制发货单号")
            }
        }
        requireView().findViewById<TextView>(R.id.receive_phone).setOnClickListener {
            val receive_phone =
                requireView().findViewById<TextView>(R.id.receive_phone).text.toString()
            // ACTION_DIAL opens the dialer with the number already entered, so the user still
            // confirms the call themselves.
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$receive_phone"))
            startActivity(intent)
        }
        requireView().findViewById<TextView>(R.id.product_cl).setOnClickListener {
            val bundle = Bundle()
            // Passes the same sub-order id and flag that this fragment received on to
            // DcSubOrderDetailsActivity.
            bundle.putString("subOrderId", subOrderId)
            bundle.putBoolean("isShadePackQty", isShadePackQty)
            jumpNewPage(activity, DcSubOrderDetailsActivity::class.java, bundle)
        }
    }

    /**
     * Stages are checked in ascending threshold order (0, 3, 4, 5, 7), so the rows read from
     * oldest to newest. Every stage whose threshold the status has reached adds a row. The row
     * whose threshold equals the status hides trace_line1 and gets the highlighted oval
     * background. For example, status 4 adds three rows, for the thresholds 0, 3 and 4, and only
     * the third is highlighted; a negative status adds no rows.
     */
    private fun setTraceView(orderBean: DcSubOrderDetail) {
        // The first stage uses its own layout_item_trace_suborder_first layout and shows the
        // creation time and the creator's name.
        if (orderBean.status >= 0) {
            val statusView =
                LayoutInflater.from(activity).inflate(R.layout.layout_item_trace_suborder_first, null)
            val statusTab = statusView.findViewById<TextView>(R.id.trace_tab)
            val statusMsg = statusView.findViewById<TextView>(com.erp.qiyu.saas.R.id.order_msg)
            val statusTime = statusView.findViewById<TextView>(com.erp.qiyu.saas.R.id.order_time)
            val statusCreateEmP = statusView.findViewById<TextView>(R.id.order_create_emp_name)
            statusMsg.text = "发货单生成"
            statusTime.text = orderBean.createTime
            statusCreateEmP.text = orderBean.createEmpName
            val statusLine1 = statusView.findViewById<TextView>(R.id.trace_line1)
            // The connector line is hidden only on the newest row, so no line runs past the last
            // reached stage.
            if (orderBean.status == 0) {
                statusLine1.visibility = View.INVISIBLE
                statusTab.setBackgroundResource(R.drawable.shape_oval_12_1eb9ff)
            }
            // Each row is added to layout_trace_detail in the order its block runs, which sets the
            // order of the trace.
            requireView().findViewById<LinearLayout>(R.id.layout_trace_detail).addView(statusView)
        }
        // From this stage on, every row uses the second layout and shows its own time and employee
        // pair from the response.
        if (orderBean.status >= 3) {
            val statusView =
                LayoutInflater.from(activity).inflate(R.layout.layout_item_trace_suborder_second, null)
            val statusTab = statusView.findViewById<TextView>(R.id.trace_tab)
            val statusMsg = statusView.findViewById<TextView>(com.erp.qiyu.saas.R.id.order_msg)
            val statusTime = statusView.findViewById<TextView>(com.erp.qiyu.saas.R.id.order_time)
            val statusCreateEmP = statusView.findViewById<TextView>(R.id.order_create_emp_name)
            statusMsg.text = "验货完成"
            statusTime.text = orderBean.scanTime
            statusCreateEmP.text = orderBean.scanEmpName
            val statusLine1 = statusView.findViewById<TextView>(R.id.trace_line1)
            if (orderBean.status == 3) {
                statusLine1.visibility = View.INVISIBLE
                statusTab.setBackgroundResource(R.drawable.shape_oval_12_1eb9ff)
            }
            requireView().findViewById<LinearLayout>(R.id.layout_trace_detail).addView(statusView)
        }
        if (orderBean.status >= 4) {
            val statusView =
                LayoutInflater.from(activity).inflate(R.layout.layout_item_trace_suborder_second, null)
            val statusTab = statusView.findViewById<TextView>(R.id.trace_tab)
            val statusMsg = statusView.findViewById<TextView>(com.erp.qiyu.saas.R.id.order_msg)
            val statusTime = statusView.findViewById<TextView>(com.erp.qiyu.saas.R.id.order_time)
            val statusCreateEmP = statusView.findViewById<TextView>(R.id.order_create_emp_name)
            statusMsg.text = "物流单生成"
            statusTime.text = orderBean.deliverySheetCreateTime
            statusCreateEmP.text = orderBean.deliverySheetCreateEmpName
            val statusLine1 = statusView.findViewById<TextView>(R.id.trace_line1)
            if (orderBean.status == 4) {
                statusLine1.visibility = View.INVISIBLE
                statusTab.setBackgroundResource(R.drawable.shape_oval_12_1eb9ff)
            }
            requireView().findViewById<LinearLayout>(R.id.layout_trace_detail).addView(statusView)
        }
        if (orderBean.status >= 5) {
            val statusView =
                LayoutInflater.from(activity).inflate(R.layout.layout_item_trace_suborder_second, null)
            val statusTab = statusView.findViewById<TextView>(R.id.trace_tab)
            val statusMsg = statusView.findViewById<TextView>(com.erp.qiyu.saas.R.id.order_msg)
            val statusTime = statusView.findViewById<TextView>(com.erp.qiyu.saas.R.id.order_time)
            val statusCreateEmP = statusView.findViewById<TextView>(R.id.order_create_emp_name)
            statusMsg.text = "发货确认"
            statusTime.text = orderBean.deliverySheetDeliveryTime
            statusCreateEmP.text = orderBean.deliverySheetDeliveryEmpName
            val statusLine1 = statusView.findViewById<TextView>(R.id.trace_line1)
            if (orderBean.status == 5) {
                statusLine1.visibility = View.INVISIBLE
                statusTab.setBackgroundResource(R.drawable.shape_oval_12_1eb9ff)
            }
            requireView().findViewById<LinearLayout>(R.id.layout_trace_detail).addView(statusView)
        }
        // The final stage requires status 7 or higher and shows the receipt time and the name of
        // the employee who recorded it.
        if (orderBean.status >= 7) {
            val statusView =
                LayoutInflater.from(activity).inflate(R.layout.layout_item_trace_suborder_second, null)
            val statusTab = statusView.findViewById<TextView>(R.id.trace_tab)
            val statusMsg = statusView.findViewById<TextView>(com.erp.qiyu.saas.R.id.order_msg)
            val statusTime = statusView.findViewById<TextView>(com.erp.qiyu.saas.R.id.order_time)
            val statusCreateEmP = statusView.findViewById<TextView>(R.id.order_create_emp_name)
            statusMsg.text = "回单确认"
            statusTime.text = orderBean.receiptTime
            statusCreateEmP.text = orderBean.receiptEmpName
            val statusLine1 = statusView.findViewById<TextView>(R.id.trace_line1)
            if (orderBean.status == 7) {
                statusLine1.visibility = View.INVISIBLE
                statusTab.setBackgroundResource(R.drawable.shape_oval_12_1eb9ff)
            }
            requireView().findViewById<LinearLayout>(R.id.layout_trace_detail).addView(statusView)
        }
    }
}
