/*
 * Shows the detail of one POS return order, read-only apart from two buttons. onCreate sets the
 * layout and toolbar, registers the click handlers, then runs initData. initData reads the
 * "orderId" extra, binds a one-column adapter to `list` and calls loadList. loadList fetches the
 * order through PosCashPresenter, refills `list`, refreshes the recycler and fills the header and
 * amount views. Both click handlers read `orderId` only when tapped, by which time initData has
 * set it.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.business.erp.PosCashPresenter
import com.velvevo.business.erp.PosOrdrProductDetailBean
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.createPosReturnSettleList
import java.math.BigDecimal
import java.text.DecimalFormat

class PosOrderReturnDetailActivity:BaseActivity() {
    /**
     * Backing list handed to the adapter once; loadList clears and refills it in place so the
     * adapter keeps the same reference.
     */
    private val list = arrayListOf<PosOrdrProductDetailBean>()
    val posCashPresenter = PosCashPresenter()
    var orderId = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pos_order_return_detail)
        toolbarStyle(1, "销售退货明细", "结算明细")
        initListener()
        initData()
    }

    private fun initListener() {
        findViewById<TextView>(R.id.toolbar_text).setOnClickListener {
            // An empty settlement list only shows a toast; a non-empty one is passed to
            // createPosReturnSettleList with a callback that does nothing.
            posCashPresenter.getPosOrderSettleTypeList(orderId){
                if(it.size <= 0){
                    showToast("暂无数据！")
                    return@getPosOrderSettleTypeList
                }
                createPosReturnSettleList(this, it) {
                }

            }

        }

        findViewById<TextView>(R.id.deposit_confirm).setOnClickListener {
            val bundle = Bundle()
            // The next page gets the same order under the same "orderId" key this activity was
            // opened with.
            bundle.putString("orderId", orderId)
            jumpNewPage(this, PosOrderReturnConfirmActivity::class.java,bundle)
        }
    }

    private fun initData() {
        // The view is attached before loadList sends the first presenter request.
        posCashPresenter.attachView(this)
        orderId = intent.getStringExtra("orderId")!!
        // When the caller passes "isShadeConfirm" as true, the confirm button is hidden and the
        // title text is replaced; without the extra the flag defaults to false.
        if(intent.getBooleanExtra("isShadeConfirm",false)){
            findViewById<TextView>(R.id.deposit_confirm).visibility = View.GONE
            findViewById<TextView>(R.id.toolbar_title).text = "订单明细"
        }
        // Optional discount, promotion amount and promotion name fall back to "-" when null or
        // empty, so those columns never show a bare currency sign.
        val commonAdapter: CommonAdapter<PosOrdrProductDetailBean> = object : CommonAdapter<PosOrdrProductDetailBean>(this, R.layout.recycler_item_pos_order_detail_item, PUBLIC_IMAGE_LOADER, list) {
            override fun convert(holder: ViewHolder, t: PosOrdrProductDetailBean, position: Int) {
                holder.setText(com.erp.qiyu.saas.R.id.product_code, t.productCode.toString())
                holder.setText(R.id.product_name, t.productName.toString())
                holder.setText(R.id.product_qty, "x${t.orderQty}")
                holder.setText(R.id.product_pack_uint, "${t.spec}   ${t.unit}")
                holder.setText(R.id.deposit_cost_price, "￥${t.salePrice}")
                holder.setText(R.id.deposit_rate, "${t.discountRate}%")
                holder.setText(R.id.deposit_price, "￥${t.price}")
                holder.setText(R.id.deposit_amount, "￥${t.orderAmount}")
                holder.setText(R.id.deposit_preferential_amount,if(t.disAmount.isNullOrEmpty())"-" else "￥${t.disAmount}")
                holder.setText(R.id.deposit_preferential_total_amount,if(t.promotionAmount.isNullOrEmpty())"-" else "￥${t.promotionAmount}")
                holder.setText(com.erp.qiyu.saas.R.id.pos_promotion_name,if(t.promotionName.isNullOrEmpty())"-" else t.promotionName.toString())
                holder.setText(R.id.product_gift, t.giftTypeName.toString())
                holder.setText(R.id.product_unicode, t.uniqueCode.toString())
                holder.setText(com.erp.qiyu.saas.R.id.pos_sale_name, t.saleEmpName.toString())
            }
        }
        // A span count of 1 makes the grid a plain single-column list.
        val gridLayoutManager = GridLayoutManager(this, 1)
        findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView.layoutManager = gridLayoutManager
        findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView.addItemDecoration(SpaceGridLayoutDecoration(0f))
        findViewById<VelveVoRecyclerView>(R.id.recycler).isShowReturnTop = false
        findViewById<VelveVoRecyclerView>(R.id.recycler).adapter = commonAdapter
        //根据自己的业务去加载刷新数据
        loadList()
    }
    /**
     * The "0.00" pattern always prints two decimals, e.g. 99.7 becomes "99.70".
     */
    private var format: DecimalFormat = DecimalFormat("0.00")
    private val mDateList = arrayListOf<String>()
    private fun loadList() {
        // The callback delivers the product rows and a header bean, and both are applied together.
        posCashPresenter.getPosOrderDetail(orderId) { it, bean ->
            list.clear()
            list.addAll(it)
            findViewById<VelveVoRecyclerView>(R.id.recycler).updateData()
            findViewById<TextView>(R.id.pos_order_code).text = bean.orderCode
            findViewById<TextView>(R.id.member_name).text = "${bean.memberName}(${bean.memberCode})"
            // The employee code is added in parentheses only when it is non-empty and not "-",
            // e.g. "Name(E01)" or just "Name".
            findViewById<TextView>(R.id.pos_sale_name).text = "${bean.saleEmpName}${if (!bean.saleEmpCode.isNullOrEmpty() && bean.saleEmpCode != "-") "(${bean.saleEmpCode})" else ""}"
            findViewById<TextView>(R.id.pos_total_amount).text = "￥${bean.totalAmount}"
            findViewById<TextView>(R.id.pos_promotion_name).text = "￥${bean.disCountAmount}"
            findViewById<TextView>(R.id.pos_clean_amount).text = "￥${bean.cleanAmount}"
            findViewById<TextView>(R.id.pos_clear_amount).text = "￥${bean.clearAmount}"
            findViewById<TextView>(R.id.pos_receive_amount).text = "￥${bean.settleAmount}"
            // Real receive amount is settleAmount minus clearAmount, parsed from text as
            // BigDecimal to avoid float error, e.g. "100.00" - "0.30" = 99.70, shown as "￥99.70".
            val clearAmount = BigDecimal(bean.settleAmount).subtract(BigDecimal(bean.clearAmount))
            findViewById<TextView>(R.id.pos_real_receive_amount).text = "￥${format.format(clearAmount)}"
        }

    }
}
