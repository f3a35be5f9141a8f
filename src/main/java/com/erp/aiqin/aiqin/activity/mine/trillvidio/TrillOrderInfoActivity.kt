/*
 * Shows the details of one order, identified by the "orderId" intent extra. The activity registers
 * itself with a TrillVidelPresenter, asks it for the order, fills the header text views from the
 * result and copies the order's product lines into a local list. The product lines are inflated
 * into a LinearLayout, with at most three shown until the user taps the expand row. That tap
 * toggles the row's label between "查看更多" and "收起" and rebuilds the list. When the
 * "allowCheckEntryPrice" preference is true, the total amount row and each line's price are
 * hidden.
 */
package com.erp.aiqin.aiqin.activity.mine.trillvidio

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.business.erp.DataView
import com.velvevo.business.erp.TrillOrderBean
import com.velvevo.business.erp.TrillOrderInfoBean
import com.velvevo.business.erp.TrillVidelPresenter
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.getSharedPreBoolean
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.formatMoney

class TrillOrderInfoActivity : BaseActivity(), DataView {
    private val mTrillVidelPresenter = TrillVidelPresenter()
    private val list = ArrayList<TrillOrderInfoBean>()
    /**
     * loadData sends pageIndex + 1, so with the value 0 the request asks for page 1.
     */
    private var pageIndex: Int = 0
    private var orderId = ""

    private var mAdapter: CommonAdapter<TrillOrderBean>? =
            null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_trill_order_detail)
        toolbarStyle(0, "订单详情")
        // The presenter gets this view before initData triggers the first request.
        mTrillVidelPresenter.attachView(this)
        initData()
        initListeners()
    }

    private fun initListeners() {
        findViewById<ConstraintLayout>(R.id.trill_order_info_show_cl).setOnClickListener {
            // The label text is the only record of whether the list is expanded, so the label is
            // compared to decide which state to switch to.
            if (findViewById<TextView>(R.id.trill_order_info_show_name).text.toString() == "查看更多") {
                findViewById<TextView>(R.id.trill_order_info_show_name).text = "收起"
                findViewById<ImageView>(R.id.trill_order_info_show_iv).setImageResource(R.mipmap.trill_up)
            } else {
                findViewById<ImageView>(R.id.trill_order_info_show_iv).setImageResource(R.mipmap.trill_down)
                findViewById<TextView>(R.id.trill_order_info_show_name).text = "查看更多"
            }
            // The label is read after the toggle: "查看更多" means collapsed, which passes true and
            // limits the list to three rows; "收起" passes false and shows every row.
            addTrillOrderView(findViewById<TextView>(R.id.trill_order_info_show_name).text.toString() == "查看更多")
        }
    }

    private fun initData() {
        // The `!!` throws if the activity is started without an "orderId" extra.
        orderId = intent.getStringExtra("orderId")!!
        // The preference defaults to true, so the total amount row is hidden unless the flag is
        // explicitly stored as false.
        if (getSharedPreBoolean("allowCheckEntryPrice", true)) {
            findViewById<RelativeLayout>(R.id.order_detail_total_amount_cl).visibility =
                    View.GONE
        }
        loadData()
    }

    private fun loadData(isShowDialog: Boolean = true) {
        mTrillVidelPresenter.getTrillOrderInfo(orderId, pageIndex + 1, isShowDialog) {
            findViewById<TextView>(R.id.order_detail_code).text = it.code
            findViewById<TextView>(R.id.order_detail_apply_people).text = it.buyName
            findViewById<TextView>(R.id.order_detail_apply_time).text = it.createTime
            findViewById<TextView>(R.id.order_detail_send_time).text = it.sendTime
            findViewById<TextView>(R.id.order_detail_finish_time).text = it.completeTime
            findViewById<TextView>(R.id.order_detail_total_amount).text =
                    formatMoney(this, it.totalAmount)
            findViewById<TextView>(R.id.order_detail_commission_amount).text =
                    formatMoney(this, it.commissionAmount)
            // The list is cleared before the detail lines are added, so a repeated load replaces
            // the rows instead of appending to them.
            list.clear()
            list.addAll(it.detail)
            addTrillOrderView()
        }
    }

    /*
    * 订单商品列表
    * */
    private fun addTrillOrderView(isLimitShowQty: Boolean = true) {
        // The expand row is only useful when there are more than three lines to hide.
        if (list.size > 3) {
            findViewById<ConstraintLayout>(R.id.trill_order_info_show_cl).visibility =
                    View.VISIBLE
        } else {
            findViewById<ConstraintLayout>(R.id.trill_order_info_show_cl).visibility =
                    View.GONE
        }
        // Old rows are removed first so that each toggle rebuilds the list instead of stacking
        // duplicates.
        findViewById<LinearLayout>(R.id.container).removeAllViews()
        for ((index, mTrillOrderInfoBean) in list.withIndex()) {
            val trillOrderView = AddTrillVideoOrderListView(mTrillOrderInfoBean)
            findViewById<LinearLayout>(R.id.container).addView(trillOrderView)
            // With five lines and the limit on, indices 0 to 2 are added, the divider under the
            // third row is hidden and the loop stops. With the limit off, all five are added and
            // only index 4 loses its divider.
            if (index == 2 && isLimitShowQty) {
                trillOrderView.findViewById<TextView>(com.erp.qiyu.saas.R.id.line).visibility = View.GONE
                break
            }
            if (index == list.size - 1) {
                trillOrderView.findViewById<TextView>(com.erp.qiyu.saas.R.id.line).visibility = View.GONE
            }
        }
    }

    private fun AddTrillVideoOrderListView(mTrillOrderInfoBean: TrillOrderInfoBean): View {
        val view = LayoutInflater.from(this@TrillOrderInfoActivity)
                .inflate(R.layout.recycler_item_trill_order_info, null)
        val mImageview = view.findViewById(com.erp.qiyu.saas.R.id.pro_image) as ImageView
        val mName = view.findViewById(com.erp.qiyu.saas.R.id.pro_name) as TextView
        val mNum = view.findViewById(com.erp.qiyu.saas.R.id.pro_qty) as TextView
        val mPrice = view.findViewById(com.erp.qiyu.saas.R.id.pro_price) as TextView
        // INVISIBLE hides the price but keeps its space, so the row layout stays the same.
        if (getSharedPreBoolean("allowCheckEntryPrice", true)) {
            mPrice.visibility = View.INVISIBLE
        }
        // The `!!` throws if the shared image loader has not been set.
        PUBLIC_IMAGE_LOADER!!.showImage(
                this@TrillOrderInfoActivity,
                mImageview,
                mTrillOrderInfoBean.productImg
        )
        mName.text = mTrillOrderInfoBean.productName
        mNum.text = mTrillOrderInfoBean.orderQty
        mPrice.text = formatMoney(this, mTrillOrderInfoBean.price)
        return view
    }


}
