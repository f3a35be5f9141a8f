/*
 * Shows the detail of one deposit return order: `initData` reads the order id from the launching
 * intent, attaches the presenter and binds an adapter over `list`, then `loadList` fetches the
 * rows and header fields and fills both. A tap on the toolbar text asks the presenter for the
 * settlement entries of the same order and passes them to `createPosReturnSettleList`, or shows a
 * toast when there are none. Every request goes through the one `posCashPresenter` and uses the
 * shared `orderId`.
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
import kotlinx.android.synthetic.main.activity_pos_order_all_deposit_return_goods_detail.*
import java.text.DecimalFormat

class PosOrderAllDepositReturnGoodsDetailActivity : BaseActivity() {
    /**
     * The adapter holds this same list object, so `loadList` clears and refills it in place rather
     * than replacing it.
     */
    private val list = ArrayList<PosDepositListDetail>()
    val posCashPresenter = PosCashPresenter()
    var orderId = ""
    private val mDateList = ArrayList<String>()
    private var format = DecimalFormat("0.00")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pos_order_all_deposit_return_goods_detail)
        toolbarStyle(1, "寄存退货单明细", "结算明细")
        // The listener is set before `orderId` is assigned in `initData`, which works because the
        // click lambda reads `orderId` only when tapped.
        initListener()
        initData()
    }

    private fun initListener() {
        toolbar_text.setOnClickListener {
            posCashPresenter.getPosDepositSettleTypeList(orderId, 1) {
                // With an empty result the label return leaves only this callback, so no
                // settlement list is opened.
                if (it.size <= 0) {
                    showToast("暂无数据！")
                    return@getPosDepositSettleTypeList
                }
                createPosReturnSettleList(this@PosOrderAllDepositReturnGoodsDetailActivity, it, "2") {
                }
            }
        }
    }

    private fun initData() {
        // The presenter is attached here, before `loadList` sends the first request.
        posCashPresenter.attachView(this)
        // The `!!` throws at startup if the intent carries no "orderId" extra.
        orderId = intent.getStringExtra("orderId")!!
        var adapter = object : CommonAdapter<PosDepositListDetail>(this, R.layout.recycler_item_pos_order_deposit_return_goods_detail_item, PUBLIC_IMAGE_LOADER, list) {
            override fun convert(holder: ViewHolder?, t: PosDepositListDetail?, position: Int) {
                // Both `holder` and `t` are force-unwrapped, so a null from the adapter throws
                // here.
                holder!!.setText(R.id.product_code, t!!.productCode.toString())
                holder.setText(R.id.product_name, t.productName.toString())
                holder.setText(R.id.product_pack_uint, t.spec+"   "+t.unit)
                holder.setText(R.id.deposit_return_price, "￥" +t.price.toString())
                holder.setText(R.id.deposit_return_amount, "￥" +t.pickupReturnAmount.toString())
                holder.setText(R.id.deposit_return_qty, t.pickupReturnQty.toString())
                holder.setText(R.id.pos_unique_code, t.uniqueCode.toString())
                // A null or empty gift type shows "-" instead of a blank cell, and the sale
                // employee below follows the same rule.
                holder.setText(R.id.pos_gift, if (t.giftTypeName.isNullOrEmpty()) "-" else t.giftTypeName.toString())
                holder.setText(R.id.pos_sale_name, if (t.saleEmpName.isNullOrEmpty()) "-" else t.saleEmpName.toString())
            }
        }

        // A span count of 1 makes the grid a single vertical column.
        recycler.recyclerView.layoutManager = GridLayoutManager(this, 1)
        recycler.recyclerView.addItemDecoration(SpaceGridLayoutDecoration(0F, false, false, false, false))
        recycler.isShowReturnTop = false
        recycler.setAdapter(adapter)
        loadList()
    }

    private fun loadList() {
        // The callback hands over the row list and then the header values in a fixed order, so the
        // lambda parameters must keep that order.
        posCashPresenter.getPosDepositReturnDetailList(orderId) { it, returnCode, pickupCode, depositCode, memberName, memberCode, description, refundDetailNum, totalRefundQty, totalRefundAmount ->
            list.clear()
            list.addAll(it)
            // `updateData` runs after the list is refilled so the recycler redraws with the new
            // rows.
            recycler.updateData()
            pos_description.setText(description)
            pos_return_kind.setText(refundDetailNum)
            pos_return_qty.setText(totalRefundQty)
            pos_return_qty_amount.setText(totalRefundAmount)
            pos_depoist_return_code.setText(returnCode)
            pos_depoist_send_code.setText(pickupCode)
            pos_depoist_code.setText(depositCode)
            // The member is shown as name and code together, for example name "A" and code "M01"
            // give "A(M01)".
            member_name.setText("$memberName($memberCode)")
        }
    }
}
