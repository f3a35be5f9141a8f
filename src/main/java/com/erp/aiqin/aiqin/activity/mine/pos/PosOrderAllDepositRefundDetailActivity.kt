/*
 * Shows the detail of one deposit refund order. initData reads the order id from the launching
 * intent, attaches the presenter, binds a single-column list of refunded items and calls loadList.
 * The presenter's callback in loadList fills both the shared item list and the header text views.
 * Tapping the toolbar text fetches settlement types for the same order id and hands them to
 * createPosReturnSettleList.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

import android.os.Bundle

import androidx.recyclerview.widget.GridLayoutManager

import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.business.erp.PosCashPresenter
import com.velvevo.business.erp.PosDepositListDetail
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.createPosReturnSettleList
import kotlinx.android.synthetic.main.activity_pos_order_all_deposit_refund_detail.*

import java.text.DecimalFormat

class PosOrderAllDepositRefundDetailActivity : BaseActivity(){

    /**
     * The adapter holds this same list, and loadList clears and refills it in place so the adapter
     * keeps its reference.
     */
    private val list = ArrayList<PosDepositListDetail>()
    val posCashPresenter = PosCashPresenter()
    /**
     * Stays empty until initData reads the "orderId" extra; the !! there throws if the launching
     * intent lacks it.
     */
    var orderId = ""
    private val mDateList = ArrayList<String>()

    private var format: DecimalFormat = DecimalFormat("0.00")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pos_order_all_deposit_refund_detail)
        toolbarStyle(1, "寄存退款单明细", "结算明细")
        initListener()
        initData()
    }

    private fun initListener() {
        toolbar_text.setOnClickListener {

            // An empty result only shows a toast, so no settlement list is opened for an order
            // without settlement types.
            posCashPresenter.getPosDepositSettleTypeList(orderId, 1) { settleTypeList ->
                if (settleTypeList.size <= 0) {
                    showToast("暂无数据！")
                } else {
                    // The trailing lambda is empty, so nothing extra runs here once the list is
                    // created.
                    createPosReturnSettleList(this, settleTypeList, "2") {
                    }
                }
            }
        }

    }

    private fun initData() {
        // Attached before loadList sends the first request.
        posCashPresenter.attachView(this@PosOrderAllDepositRefundDetailActivity)

        orderId = intent.getStringExtra("orderId")!!
        val adapter = object : CommonAdapter<PosDepositListDetail>(this,
                R.layout.recycler_item_pos_order_deposit_refund_detail_item, PUBLIC_IMAGE_LOADER, list) {
            override fun convert(holder: ViewHolder?, item: PosDepositListDetail?, position: Int) {
                // The !! on holder and item throws if the adapter passes null, and lets the lines
                // below use both as non-null.
                holder!!
                item!!
                holder.setText(com.erp.qiyu.saas.R.id.product_code, "${item.productCode}")
                holder.setText(R.id.product_name, "${item.productName}")
                holder.setText(R.id.product_pack_uint, "${item.spec}   ${item.unit}")
                holder.setText(R.id.deposit_refund_price, "￥${item.price}")
                holder.setText(R.id.deposit_refund_amount, "￥${item.refundAmount}")
                holder.setText(R.id.deposit_refund_qty, "${item.refundQty}")
                // A null or empty gift type shows "-", and the sales name below follows the same
                // rule.
                holder.setText(R.id.pos_gift,if (item.giftTypeName.isNullOrEmpty()) "-" else "${item.giftTypeName}")
                holder.setText(com.erp.qiyu.saas.R.id.pos_sale_name,if (item.saleEmpName.isNullOrEmpty()) "-" else  "${item.saleEmpName}")
            }
        }
        // A grid with a span count of 1 lays the items out as a single column.
        recycler.recyclerView.layoutManager = GridLayoutManager(this, 1)
        recycler.recyclerView.addItemDecoration(SpaceGridLayoutDecoration(0F, false, false, false, false))
        recycler.isShowReturnTop = false
        recycler.setAdapter(adapter)

        loadList()
    }

    private fun loadList() {
        posCashPresenter.getPosDepositRefundDetailList(orderId) {
            // The callback's first parameter shadows the field, which is why the lines below write
            // this.list.
            list, refundCode, depositCode, memberName,memberCode,description, refundDetailNum, totalRefundQty, totalRefundAmount ->
            this.list.clear()
            this.list.addAll(list)
            // Called after the list is refilled so the view redraws with the new items.
            recycler.updateData()
            pos_description.text = description
            pos_rerund_kind.text = refundDetailNum
            pos_rerund_qty.text = totalRefundQty
            pos_rerund_qty_amount.text = totalRefundAmount
            pos_depoist_refund_code.text = refundCode
            pos_depoist_code.text = depositCode
            // A member name "A" with code "7" shows as "A(7)".
            member_name.text = memberName +"($memberCode)"
        }
    }

}
