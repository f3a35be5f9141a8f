/*
 * Shows the package tracking for one order. onCreate reads the order's origin flags and "fromType"
 * from the intent. doTimeTask builds a one-column list adapter over mData, picks a trace endpoint
 * from the two flags and asks the presenter for the traces of the intent's "id". The presenter
 * answers through the TraceView callbacks: a single trace is shown in a TraceDetailFragment,
 * several traces fill the list, and a message-only reply swaps the list for one message and time.
 */
package com.erp.aiqin.aiqin.activity.mine.trace

import android.os.Bundle
import android.os.Parcelable
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.business.common.TDetailBean
import com.velvevo.business.common.TraceBean
import com.velvevo.business.common.TracePresenter
import com.velvevo.business.common.TraceView
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.clipboardUtil
import kotlinx.android.synthetic.main.activity_trace_list.*

class TraceListActivity : BaseActivity(), TraceView {

  // Attached to this activity in onCreate, so its results come back through getTraceListSuccess
  // and getTraceListMsg.
  private val mTracePresenter: TracePresenter = TracePresenter()
  var isFromMinAppOrder = false
  var isFromSupplyOrder = false
  var fromType: String = "0"
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_trace_list)
    toolbarStyle(0, "查看物流")
    mTracePresenter.attachView(this)
    // Both flags default to false when the extras are absent, and fromType falls back to "0".
    isFromMinAppOrder = intent.getBooleanExtra(BUNDLE_ODA_IS_FROM_MIN_APP_ORDER, false)
    isFromSupplyOrder = intent.getBooleanExtra(BUNDLE_ODA_IS_FROM_ORDER_TYPE, false)
    fromType = intent.getStringExtra(BUNDLE_ODA_IS_FROM_TYPE) ?: "0"
  }

  // The adapter holds this list, so adding to it and notifying the recycler updates the rows.
  private val mData = ArrayList<TraceBean>()

  override fun doTimeTask() {
    val mAdapter = object : CommonAdapter<TraceBean>(false, this, R.layout.recycler_item_trace, PUBLIC_IMAGE_LOADER, mData) {

      override fun convert(holder: ViewHolder?, bean: TraceBean?, position: Int) {
        // Only an explicit "1" hides R.id.group; "0" or any other value shows it.
        if (fromType == "1") {
          holder!!.setVisible(R.id.group, false)
        } else {
          holder!!.setVisible(R.id.group, true)
        }
        // Labels are 1-based, so position 0 shows 包裹1.
        holder.setText(R.id.trace_name, "包裹${position + 1}:")
        holder.setText(R.id.trace_status, bean!!.status)
        holder.setOnClickListener(R.id.trace_detail, View.OnClickListener {
          val bundle = Bundle()
          // Passes the same 1-based index and both origin flags, so the detail screen treats the
          // order the same way.
          bundle.putParcelable("trace_bean", bean as Parcelable)
          bundle.putInt("trace_index", position + 1)
          bundle.putBoolean(BUNDLE_ODA_IS_FROM_MIN_APP_ORDER, this@TraceListActivity.isFromMinAppOrder)
          bundle.putBoolean(BUNDLE_ODA_IS_FROM_ORDER_TYPE, this@TraceListActivity.isFromSupplyOrder)
          this@TraceListActivity.jumpNewPage(TraceDetailActivity::class.java, bundle)
        })

        holder.loadImageAnytime(R.id.trace_img, bean.productImgUrl ?: "", true, R.drawable.pub_image_placeholder)
        holder.setOnClickListener(R.id.trace_img, View.OnClickListener {
          // For supplier orders, a tap on the image does nothing; other orders open the sub-order
          // detail by bean.id.
          if (isFromSupplyOrder) {
            return@OnClickListener
          } else {
            gotoTraceSubOrderDetailActivity(this@TraceListActivity, bean.id, isFromMinAppOrder)
          }
        })
        holder.setText(R.id.trace_count, "共${bean.productCount}种商品")
        holder.setText(R.id.trace_company, bean.logisticsName)
        holder.setText(R.id.trace_no, bean.logisticsNo)
        holder.setOnClickListener(R.id.trace_copy_no, View.OnClickListener {
          // A null or empty number is not copied and shows no toast.
          if (!bean.logisticsNo.isNullOrEmpty()) {
            clipboardUtil(bean.logisticsNo)
            showToast("已复制物流单号")
          }
        })

        holder.setText(R.id.trace_dc, bean.dcName ?: "")
        holder.setText(R.id.trace_sub_order_code, bean.subOrderCode ?: "")
        holder.setOnClickListener(R.id.trace_copy_soc, View.OnClickListener {
          if (!bean.subOrderCode.isNullOrEmpty()) {
            clipboardUtil(bean.subOrderCode)
            showToast("已复制发货单号")
          }
        })

        // The summary line and its time come from details[0], so each bean needs at least one
        // detail entry.
        holder.setText(R.id.trace_last, bean.details[0].msg)
        holder.setText(R.id.trace_time, bean.details[0].traceTime)
      }
    }
    this.recycler.recyclerView.layoutManager = GridLayoutManager(this, 1)
    this.recycler.recyclerView.addItemDecoration(SpaceGridLayoutDecoration(isLeft = false, isTop = false, isRight = false, isBottom = false))
    this.recycler.adapter = mAdapter
    // A mini-app order uses the supplier trace when the supplier flag is set, otherwise the
    // package endpoint. Any other order uses the mall trace, and the supplier flag is then
    // ignored.
    var url = if (isFromMinAppOrder) {
      if (isFromSupplyOrder) {
        "https://android.trade.example/api/order/supplier/trace"
        //供应商订单展示物流详情
      } else {
        "https://android.trade.example/api/miniapp/order/orderpackage"
        //小程序订单包裹
      }
    } else {
      "https://android.trade.example/api/order/trace/"
      //商城订单包裹
    }
    // The "id" extra must be present, because the !! throws when it is missing.
    mTracePresenter.getTraceList(url, intent.getStringExtra("id")!!)


  }

  override fun getTraceListSuccess(traceList: List<TraceBean>) {
    // A single trace goes into the fragment without a package index, and the list stays empty.
    // Zero traces or several traces go to the list.
    if (traceList.size == 1) {
      this.fragment_container.visibility = View.VISIBLE

      val fragment = TraceDetailFragment()
      fragment.traceBean = traceList[0]
      fragment.isShowIndex = false
      fragment.isFromMinAppOrder = isFromMinAppOrder
      fragment.isFromSupplyOrder = isFromSupplyOrder
      supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commit()
    } else {
      mData.addAll(traceList)
      this.recycler.notifyDataSetChanged()
    }
  }

  // Hides the list and shows only the first detail's message and time, so details must not be
  // empty.
  override fun getTraceListMsg(details: List<TDetailBean>) {
    this.group_msg.visibility = View.VISIBLE
    this.recycler.visibility = View.GONE
    this.layout.setBackgroundColor(resources.getColor(R.color.pub_white))
    this.order_msg.text = details[0].msg
    this.order_time.text = details[0].traceTime
  }


}
