/*
 * Shows the line items of one deposit order, identified by the "orderId" intent extra, in a
 * single-column list, and fills the header fields from the same response. onCreate sets the layout
 * and toolbar, wires the toolbar text button through initListener, then runs initData. initData
 * attaches the presenter, reads orderId, builds an adapter over the shared list and calls
 * loadList. The presenter callback in loadList refills that list and refreshes the recycler. Each
 * tap on the toolbar text fetches settle type rows for the same orderId and passes them to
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
import kotlinx.android.synthetic.main.activity_pos_order_all_deposit_detail.*

import java.text.DecimalFormat
import java.util.ArrayList

class PosOrderAllDepositDetailActivity : BaseActivity() {
    /**
     * The adapter is built over this same list, so loadList changes it in place and then calls
     * updateData.
     */
    private val list = ArrayList<PosDepositListDetail>()
    private val posCashPresenter = PosCashPresenter()
    /**
     * Empty until initData reads the extra; the click lambda reads the field at tap time, so it
     * sees the loaded id.
     */
    private var orderId = ""
    private val mDateList = ArrayList<String>()
    private var format = DecimalFormat("0.00")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pos_order_all_deposit_detail)
        toolbarStyle(1, "寄存订单明细", "结算明细")
        // The listener is registered before initData sets orderId; this works because orderId is
        // read only when the button is tapped.
        initListener()
        initData()
    }

    private fun initListener() {
        toolbar_text.setOnClickListener {
            posCashPresenter.getPosDepositSettleTypeList(orderId) { list ->
                if (list.size <= 0){
                    "暂无数据！".showToast()
                    return@getPosDepositSettleTypeList
                }
                createPosReturnSettleList(
                    this,
                    list
                ) { }
            }
        }
    }

    private fun initData() {
        posCashPresenter.attachView(this)
        // The !! throws if the activity is started without an "orderId" extra.
        orderId = intent.getStringExtra("orderId")!!
        val commonAdapter = object :
            CommonAdapter<PosDepositListDetail>(
                this,
                R.layout.recycler_item_pos_order_deposit_detail_item,
                PUBLIC_IMAGE_LOADER,
                list
            ) {
            override fun convert(holder: ViewHolder?, posItem: PosDepositListDetail?, position: Int) {
                // A null holder or item throws here instead of binding a blank row.
                holder!!
                posItem!!
                holder.setText(R.id.product_code, posItem.productCode.toString())
                holder.setText(R.id.product_name, posItem.productName.toString())
                holder.setText(R.id.product_pack_uint, posItem.spec + "   " + posItem.unit)

                holder.setText(R.id.deposit_cost_price, "￥${posItem.salePrice}")
                holder.setText(R.id.deposit_rate, "${posItem.discountRate}%")
                holder.setText(R.id.deposit_price, "￥${posItem.price}")
                holder.setText(R.id.deposit_net_price, "￥${posItem.taxNetPrice}")

                holder.setText(R.id.pos_deposit_qty, posItem.depositQty.toString())
                holder.setText(R.id.pos_deposit_amount, "￥${posItem.taxAmount}")
                holder.setText(R.id.deposit_discount_amount, posItem.discountAmount.toString())

                holder.setText(R.id.pos_deposit_send_qty, posItem.pickUpQty.toString())
                holder.setText(R.id.pos_deposit_refund_qty, posItem.refundQty.toString())

                // A null or empty gift type name shows "-" instead of an empty cell; the sales
                // employee name on the next bound line works the same way.
                holder.setText(R.id.pos_gift, if (posItem.giftTypeName.isNullOrEmpty()) "-" else posItem.giftTypeName.toString())

                holder.setText(R.id.pos_sale_name, if (posItem.saleEmpName.isNullOrEmpty())"-" else posItem.saleEmpName.toString())
            }
        }
        // A span count of 1 lays the grid out as a single column.
        recycler.recyclerView.layoutManager = GridLayoutManager(this, 1)
        recycler.recyclerView.addItemDecoration(
            SpaceGridLayoutDecoration(
                isLeft = false,
                isTop = false,
                isBottom = false
            )
        )
        recycler.isShowReturnTop = false
        recycler.setAdapter(commonAdapter)
        loadList()
    }

    private fun loadList() {
        // The callback passes the detail rows, then six header strings in a fixed order.
        posCashPresenter.getPosDepositDetailList1(orderId) { it, depositCode, soReturnCode, memberName, memberCode, saleEmpName, description ->
            list.clear()
            list.addAll(it)
            recycler.updateData()

            pos_depoist_code.text = depositCode
            pos_depoist_return_code.text = soReturnCode
            // For example, memberName "Li" and memberCode "7" display as "Li(7)".
            member_name.text = "$memberName($memberCode)"
            pos_sale_name.text = saleEmpName
            pos_description.text = description

        }
    }
}
