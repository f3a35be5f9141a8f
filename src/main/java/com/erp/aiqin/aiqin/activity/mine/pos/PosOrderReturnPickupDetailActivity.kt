/*
 * Shows the detail of one pickup order for the POS return flow and lets the user open its
 * settlement list or move on to confirmation. onCreate sets the layout, wires the click handlers,
 * then runs initData. initData reads orderId from the intent, attaches the presenter, binds the
 * recycler to the shared list and calls loadList. loadList refills that list from the presenter's
 * detail callback and fills the header fields. Both click handlers read orderId only when clicked,
 * so the order of initListener before initData is harmless.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager

import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.business.erp.PickUpProductBean
import com.velvevo.business.erp.PosCashPresenter
import com.velvevo.business.erp.PosReturnPickupDetailBean
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.createPosReturnSettleList

import java.text.DecimalFormat

class PosOrderReturnPickupDetailActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pos_order_return_pickup_detail)
        toolbarStyle(1, "寄存发货单明细", "结算明细")
        initListener()
        initData()
    }

    /**
     * Backing list handed to the adapter once; loadList mutates it in place so the adapter keeps
     * seeing the same reference.
     */
    private val list = arrayListOf<PickUpProductBean>()
    val posCashPresenter = PosCashPresenter()
    private fun initListener() {
        findViewById<TextView>(R.id.toolbar_text)!!.setOnClickListener {
            // An empty settlement-type result only shows a toast; otherwise the list is passed to
            // createPosReturnSettleList with an empty callback.
            posCashPresenter.getPosOrderSettleTypeList(orderId,1) {
                if (it.size <= 0) {
                    showToast("暂无数据！")
                } else
                    createPosReturnSettleList(this, it, "2") {
                    }
            }
        }
        findViewById<TextView>(R.id.deposit_confirm)!!.setOnClickListener {
            val bundle = Bundle()
            // The confirm page receives the same orderId under the key "orderId".
            bundle.putString("orderId", orderId)
            jumpNewPage(this, PosOrderReturnPickupConfirmActivity::class.java, bundle)
        }
    }

    /**
     * Stays empty until initData runs; the !! there throws if the launching intent has no
     * "orderId" extra, so every caller must supply it.
     */
    var orderId = ""
    private val mDateList = arrayListOf<String>()
    private fun initData() {
        // The presenter is attached here, before loadList issues the first request at the end of
        // initData.
        posCashPresenter.attachView(this)
        orderId = intent.getStringExtra("orderId")!!
        val isShadeConfirm = intent.getBooleanExtra("isShadeConfirm", false)
        // When isShadeConfirm is true the page becomes read-only: the confirm button is hidden and
        // the title is set directly.
        if (isShadeConfirm) {
            findViewById<TextView>(R.id.deposit_confirm)!!.visibility = View.GONE
            findViewById<TextView>(R.id.toolbar_title)!!.text = "寄存发货单明细"
        }
        val adapter = object :
            CommonAdapter<PickUpProductBean>(
                this,
                R.layout.recycler_item_pos_order_pickup_detail_item,
                PUBLIC_IMAGE_LOADER,
                list
            ) {
            override fun convert(holder: ViewHolder, t: PickUpProductBean, position: Int) {
                holder.setText(com.erp.qiyu.saas.R.id.product_code, t.productCode.toString())
                holder.setText(R.id.product_name, t.productName.toString())
                // The plain quantity view is hidden; the pickup quantity is shown in
                // deposit_send_qty instead.
                holder.setVisible(R.id.product_qty, false)
                // Spec and unit are joined with three spaces, e.g. "500g" and "box" give "500g
                // box".
                holder.setText(R.id.product_pack_uint, t.spec + "   " + t.unit)
                holder.setText(R.id.deposit_cost_price, "￥" + t.salePrice)
                holder.setText(R.id.deposit_rate, t.discountRate + "%")
                holder.setText(R.id.deposit_price, "￥" + t.price)
                holder.setText(R.id.net_price, "￥" + t.taxNetPrice)
                holder.setText(R.id.deposit_send_qty, t.pickUpQty)
                holder.setText(R.id.deposit_send_amount, "￥" + t.pickUpAmount)
                holder.setText(R.id.product_gift, t.giftTypeName.toString())
                holder.setText(R.id.product_unicode, t.uniqueCode.toString())
                // A null or empty salesperson name shows "-".
                holder.setText(com.erp.qiyu.saas.R.id.pos_sale_name, if (t.saleEmpName.isNullOrEmpty()) "-" else t.saleEmpName.toString())
            }
        }
        // A grid with one span lays the items out as a single-column list.
        findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView.layoutManager = GridLayoutManager(this, 1)
        findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView.addItemDecoration(SpaceGridLayoutDecoration(false, false, false))
        findViewById<VelveVoRecyclerView>(R.id.recycler).isShowReturnTop = false
        findViewById<VelveVoRecyclerView>(R.id.recycler).setAdapter(adapter)
        loadList()
    }


    private fun loadList() {
        posCashPresenter.getPosOrderPickupDetail(orderId, { detailBean: PosReturnPickupDetailBean ->
                list.clear()
                list.addAll(detailBean.details)
                // The recycler must be told to refresh after the backing list changes, or it keeps
                // showing the old rows.
                findViewById<VelveVoRecyclerView>(R.id.recycler).updateData()
                findViewById<TextView>(R.id.pos_order_code).text = detailBean.pickUpCode
                // For example, memberName "Li" and memberCode "001" display as "Li(001)".
                findViewById<TextView>(R.id.member_name).text = detailBean.memberName+"("+detailBean.memberCode+")"
                findViewById<TextView>(R.id.pos_sale_code).text = detailBean.pickUpCode
                findViewById<EditText>(R.id.pos_bottom_description).setText(detailBean.description)
                findViewById<TextView>(R.id.deposit_send_total_amount).text = "￥" + detailBean.pickUpAmount

        })
    }


    private var format = DecimalFormat("0.00")
}
