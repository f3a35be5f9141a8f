/*
 * Shows one parcel's logistics trace from a TraceBean that the host assigns before the
 * activity-created callback runs. It fills header fields and copy buttons for the logistics and
 * shipment numbers, then builds a vertical timeline. The timeline starts with a receive-address
 * row and then adds one row per trace detail, with the layout chosen by position. The two origin
 * flags decide whether the group view shows and whether tapping the product image opens the
 * sub-order screen.
 */
package com.erp.aiqin.aiqin.activity.mine.trace

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.velvevo.business.common.TraceBean
import com.velvevo.pub.VelveVoFragment
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.util.clipboardUtil

class TraceDetailFragment : VelveVoFragment() {
    lateinit var traceBean: TraceBean

    var index: Int = 0

    /**
     * When false, the header shows the label without a number.
     */
    var isShowIndex = true

    /**
     * Hides the group view and is passed on when the sub-order screen is opened.
     */
    var isFromMinAppOrder=false

    /**
     * When true, tapping the product image does nothing.
     */
    var isFromSupplyOrder=false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_trace_detail, null)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if(isFromMinAppOrder){
            requireView().findViewById<Group>(R.id.group).visibility=View.GONE
        }else{
            requireView().findViewById<Group>(R.id.group).visibility=View.VISIBLE
        }
        // The group visibility above is applied even when no bean was assigned; everything below
        // reads the bean.
        if (!this::traceBean.isInitialized) return
        // With index 2 this gives "包裹2:"; with isShowIndex false it gives "包裹:".
        requireView().findViewById<TextView>(R.id.trace_name).text =
            "包裹" + (if (isShowIndex) index else "") + ":"
        requireView().findViewById<TextView>(R.id.trace_status).text = traceBean.status
        PUBLIC_IMAGE_LOADER.showImage(
            this,
            requireView().findViewById(R.id.trace_img),
            traceBean.productImgUrl,
            R.drawable.pub_image_placeholder, R.drawable.pub_image_placeholder
        )
        requireView().findViewById<ImageView>(R.id.trace_img).setOnClickListener {
            if(isFromSupplyOrder){
                return@setOnClickListener
            }
            // Opens the sub-order detail for this trace's id and passes the min-app flag.
            gotoTraceSubOrderDetailActivity(requireActivity(), traceBean.id, isFromMinAppOrder)
        }
        requireView().findViewById<TextView>(R.id.trace_count).text = "共${traceBean.productCount}种商品"
        requireView().findViewById<TextView>(R.id.trace_company).text = traceBean.logisticsName
        requireView().findViewById<TextView>(R.id.trace_no).text = traceBean.logisticsNo
        requireView().findViewById<ImageView>(R.id.trace_copy_no).setOnClickListener {
            // An empty or missing number is not copied, so no toast appears.
            if (traceBean?.logisticsNo.isNullOrEmpty())
                return@setOnClickListener
            clipboardUtil(traceBean.logisticsNo)
            showToast("已复制物流单号")
        }
        requireView().findViewById<TextView>(R.id.trace_dc).text = traceBean.dcName
        requireView().findViewById<TextView>(R.id.trace_sub_order_code).text = traceBean.subOrderCode
        requireView().findViewById<ImageView>(R.id.trace_copy_soc).setOnClickListener {
            if (traceBean?.subOrderCode.isNullOrEmpty())
                return@setOnClickListener
            clipboardUtil(traceBean.subOrderCode)
            showToast("已复制发货单号")
        }
        // The receive-address row is always added first, even when the detail list is empty.
        val layoutFirstView = LayoutInflater.from(requireActivity()).inflate(R.layout.layout_item_trace_first, null)
        layoutFirstView.findViewById<TextView>(com.erp.qiyu.saas.R.id.order_msg).text = traceBean.receiveAddress
        requireView().findViewById<LinearLayout>(R.id.layout_trace_detail).addView(layoutFirstView)
        for (i in 0 until traceBean.details.size) {
            val detail = traceBean.details[i]
            // Three details get the second, center and last layouts in that order; a single detail
            // is both first and last, but it gets the second layout because the i == 0 check comes
            // first.
            val layoutItemView = if (i == 0) {
                LayoutInflater.from(requireActivity()).inflate(R.layout.layout_item_trace_second, null)
            } else if (i == traceBean.details.lastIndex) {
                LayoutInflater.from(requireActivity()).inflate(R.layout.layout_item_trace_last, null)
            } else {
                LayoutInflater.from(requireActivity()).inflate(R.layout.layout_item_trace_center, null)
            }
            val msg = layoutItemView.findViewById<TextView>(com.erp.qiyu.saas.R.id.order_msg)
            val time = layoutItemView.findViewById<TextView>(com.erp.qiyu.saas.R.id.order_time)
            // Here msg is used as a format pattern and code fills it, so msg "code %s" with code
            // "1234" gives "code 1234".
            if (detail.requireAppend){
                msg.text = String.format(detail.msg,detail.code)
            }else{
                msg.text = detail.msg
            }

            time.text = detail.traceTime
            // Rows are appended in list order, so the order of the details is the order of the
            // timeline.
            requireView().findViewById<LinearLayout>(R.id.layout_trace_detail).addView(layoutItemView)
        }
    }
}
