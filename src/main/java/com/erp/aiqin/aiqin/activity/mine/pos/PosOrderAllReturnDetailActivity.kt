/*
 * Shows the detail of one POS return order: `initData` reads the order id from the intent,
 * attaches the presenter and binds a one-column adapter over `list`. `loadList` then fills the
 * rows and the header code, total amount and item count. Tapping the toolbar text loads the
 * settlement entries for the same order and opens them with `createPosReturnSettleList`, or shows
 * a toast when the list is empty.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.business.erp.PosCashPresenter
import com.velvevo.business.erp.PosOrdrProductDetailBean
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.createPosReturnSettleList
import kotlinx.android.synthetic.main.activity_pos_order_all_return_detail.*
import java.text.DecimalFormat

class PosOrderAllReturnDetailActivity : BaseActivity() {
    /**
     * The adapter keeps this same list, so `loadList` refills it in place before asking the
     * recycler to redraw.
     */
    private val list = ArrayList<PosOrdrProductDetailBean>()
    val posCashPresenter = PosCashPresenter()
    var orderId = ""
    private val mDateList = ArrayList<String>()
    private var format = DecimalFormat("0.00")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pos_order_all_return_detail)
        toolbarStyle(1, "POS退单明细", "结算明细")
        initListener()
        initData()
    }

    /**
     * `orderId` is read at click time, after `initData` has set it, even though this listener is
     * set up first.
     */
    private fun initListener() {
        toolbar_text.setOnClickListener {
            // Unlike the deposit return screen, this settlement request takes only the order id.
            posCashPresenter.getPosOrderSettleTypeList(orderId) {
                if (it.size <= 0) {
                    showToast("暂无数据！")
                    return@getPosOrderSettleTypeList
                }
                createPosReturnSettleList(this@PosOrderAllReturnDetailActivity, it, "2") {
                }
            }
        }
    }

    private fun initData() {
        posCashPresenter.attachView(this)
        // The `!!` makes the activity fail at startup when the "orderId" extra is missing.
        orderId = intent.getStringExtra("orderId")!!
        var adapter = object : CommonAdapter<PosOrdrProductDetailBean>(this, R.layout.recycler_item_pos_order_all_detail_item, PUBLIC_IMAGE_LOADER, list) {
            override fun convert(holder: ViewHolder?, t: PosOrdrProductDetailBean?, position: Int) {
                holder!!.setText(R.id.product_code, t!!.productCode.toString())
                holder.setText(R.id.product_name, t.productName.toString())
                holder.setText(R.id.order_return_qty, t.returnQty.toString())
                holder.setText(R.id.product_pack_uint, t.spec + "   " + t.unit)
                holder.setText(R.id.order_return_price, "￥" + t.price.toString())
                holder.setText(R.id.order_return_amount, "￥" + t.returnAmount.toString())
                holder.setText(R.id.order_return_description, t.returnCause.toString())
                // A null or empty unique code shows "-", and so does a missing sale employee name
                // below.
                holder.setText(R.id.product_unicode, if (t.uniqueCode.isNullOrEmpty()) "-" else t.uniqueCode.toString())
                holder.setText(R.id.pos_sale_name, if (t.saleEmpName.isNullOrEmpty()) "-" else t.saleEmpName.toString())
            }
        }

        recycler.recyclerView.layoutManager = GridLayoutManager(this, 1)
        recycler.recyclerView.addItemDecoration(SpaceGridLayoutDecoration(0F, false, false, false, false))
        recycler.isShowReturnTop = false
        recycler.setAdapter(adapter)
        loadList()
    }

    private fun loadList() {
        // The callback supplies the product rows and a bean with the header values.
        posCashPresenter.getPosOrderAllReturnDetail(orderId) { mList, bean ->
            list.clear()
            list.addAll(mList)
            recycler.updateData()
            pos_order_code.setText(bean.returnCode)
            order_total_amount.setText("￥" + bean.totalAmount.toString())
            // The item count comes from the number of returned rows, not from the bean, so three
            // rows show "3".
            order_total_kind.setText("" + mList.size)
        }
    }
}
