/*
 * Shows the line items and totals of one delivery sub-order. The sub-order id and a pack-quantity
 * flag come from the launching intent. initData builds a one-column list adapter over the shared
 * details list, then loadList asks DcAllPresenter for the sub-order detail. Its callback fills the
 * total text views, swaps the contents of details and refreshes the recycler.
 */
package com.erp.aiqin.aiqin.activity.dcAll

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
import com.velvevo.business.erp.DcAllPresenter
import com.velvevo.business.erp.DcOrderDetails
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.checkDcProductImageList
import kotlinx.android.synthetic.main.activity_dc_suborder_details.*

class DcSubOrderDetailsActivity : BaseActivity() {
    private val list = ArrayList<DcOrderDetails>()
    private val dcAllPresenter = DcAllPresenter()
    private var subOrderId = ""
    // The adapter keeps this same list instance, so loadList must change its contents in place;
    // assigning a new list would leave the adapter showing the old rows.
    private var details = ArrayList<DcOrderDetails>()
    // Read from the intent extra and false when the extra is absent.
    var isShadePackQty = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dc_suborder_details)
        toolbarStyle(0, "商品信息")
        initListener()
        initData()
    }

    private fun initData() {
        // The presenter is attached before loadList first calls it.
        dcAllPresenter.attachView(this)
        // The !! throws if the launching intent lacks "subOrderId", so callers must always pass
        // it.
        subOrderId = intent.getStringExtra("subOrderId")!!
        isShadePackQty = intent.getBooleanExtra("isShadePackQty",false)

        // Each row binds one DcOrderDetails; item_num joins quantity and unit, so orderQty 3 with
        // unit 箱 shows "x3箱".
        val orderAdapter = object : CommonAdapter<DcOrderDetails>(this, R.layout.recycler_item_dc_suborder_details, PUBLIC_IMAGE_LOADER, details) {
            override fun convert(holder: ViewHolder?, t: DcOrderDetails?, position: Int) {
                holder!!.setText(R.id.item_num, "x" + t!!.orderQty + t.unit)
                holder.setText(R.id.item_name, t.productName)
                holder.setText(R.id.product_pack, "规格：" + t.spec)
                holder.setText(R.id.product_order_qty, "订货数量：" + t.orderQty)

                if(isShadePackQty){
                    holder.setInvisible(R.id.product_pack_qty,true)
                    holder.setText(R.id.product_pack_qty, "发货数量：" + t.packedQty)
                }else{
                    holder.setInvisible(R.id.product_pack_qty,true)
                    holder.setText(R.id.product_pack_qty, "发货数量：" + t.packedQty)
                }

                holder.setText(R.id.product_weight, "重量：" +  t.predictWeight + "吨")
                // A null or empty periodKey shows only the label instead of the text "null".
                holder.setText(R.id.product_date, "生产期间：" + if (t.periodKey.isNullOrEmpty()) "" else t.periodKey)
                holder.setText(R.id.item_price, "￥" + t.price)
                // Tapping the photo opens the image list of this row's product.
                holder.setOnClickListener(R.id.product_photo) { checkDcProductImageList(this@DcSubOrderDetailsActivity, t.licenceUrlList as MutableList<String>) }
            }
        }
        // A span count of 1 lays the rows out as a single column, and the decoration adds zero
        // spacing.
        recycler.recyclerView.layoutManager = GridLayoutManager(this, 1)
        recycler.recyclerView.addItemDecoration(SpaceGridLayoutDecoration(0f, false, false, false, false))
        recycler.isShowReturnTop = false
        // A load-more request refetches the whole detail, because loadList replaces the rows
        // rather than appending a page.
        recycler.setAdapter(orderAdapter, object : LoadMoreWrapper.OnLoadMoreListener {
            override fun onLoadMoreRequested() {
                loadList(false)
            }
        })
        recycler.isEnabled = false
        // A retry after a network failure reloads with the default isShowDialog of true.
        recycler.networkFail.setOnReloadListener { loadList() }
        loadList()
    }

    private fun loadList(isShowDialog: Boolean = true) {
        dcAllPresenter.getSubOrderDetail("https://erp.api.example/api/deliverytask/manage/app/detail", subOrderId) { orderBean ->
            product_num.text = orderBean.totalQty
            pack_num.text = orderBean.totalPackedQty
            product_amount.text = "￥" + orderBean.totalAmount
            pack_amount.text = "￥" + orderBean.totalPackedAmount
            // Clearing first means each reload replaces the rows instead of duplicating them;
            // updateData then redraws the list.
            details.clear()
            details.addAll(orderBean.details)
            recycler.updateData()
        }


    }


    private fun initListener() {

    }

}
