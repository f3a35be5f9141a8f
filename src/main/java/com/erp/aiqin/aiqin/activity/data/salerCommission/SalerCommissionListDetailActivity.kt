/*
 * Shows the commission detail for one sales document. The launching intent supplies the header
 * values, and DataPresenter supplies one row per product. onCreate fills the header through
 * initData. doTimeTask attaches the presenter, builds the adapter over the shared list, wires
 * refresh and reload, and starts the first load. loadList fetches by soId and bizFormId, replaces
 * the contents of that same list and then notifies the recycler, so the adapter and the loader
 * must keep sharing one list instance.
 */
package com.erp.aiqin.aiqin.activity.data.salerCommission

import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.business.erp.DataPresenter
import com.velvevo.business.erp.SalerCommissionBean
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity

class SalerCommissionListDetailActivity : BaseActivity() {
    /**
     * Set only by pull-to-refresh and cleared when a load returns; while it is set, loadList
     * resets pageIndex to 0.
     */
    private var isClickOther = false
    private var pageIndex = 0
    /**
     * soId and bizFormId are the only values sent with the request; the other strings are shown in
     * the header only.
     */
    private var soId = ""
    private var bizFormId = ""
    private var bizFormCode = ""
    private var bizTypeName = ""
    private var memberName = ""
    private var qty = ""
    private var saleAmount = ""
    private var commissionAmount = ""
    /**
     * Mutated in place by loadList and read by the adapter built in doTimeTask, so it must never
     * be reassigned.
     */
    private val list = arrayListOf<SalerCommissionBean>()
    private val mDataPresenter = DataPresenter()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_saler_commission_list_detail)
        toolbarStyle(0, "提成明细")
        initData()
    }

    private fun initData() {
        findViewById<TextView>(R.id.user_name_tv).text = "客户："
        // Every extra is asserted with !!, so an intent missing any of these keys throws
        // NullPointerException here, before any header text is set.
        soId = intent.getStringExtra("soId")!!
        bizFormId = intent.getStringExtra("bizFormId")!!
        bizFormCode = intent.getStringExtra("bizFormCode")!!
        bizTypeName = intent.getStringExtra("bizTypeName")!!
        memberName = intent.getStringExtra("memberName")!!
        qty = intent.getStringExtra("qty")!!
        saleAmount = intent.getStringExtra("saleAmount")!!
        commissionAmount = intent.getStringExtra("commissionAmount")!!
        findViewById<TextView>(R.id.biz_form_code).text = bizFormCode
        findViewById<TextView>(R.id.biz_type_name).text = bizTypeName
        findViewById<TextView>(R.id.user_name).text = memberName
        findViewById<TextView>(R.id.pro_qty).text = qty
        // negative amounts show the currency sign after the minus sign
        findViewById<TextView>(R.id.sale_amount).text = if (saleAmount.contains("-")) saleAmount.replace("-", "￥-") else "￥${saleAmount}"
        // Example: "-12.50" becomes "￥-12.50" and "12.50" becomes "￥12.50"; replace acts on every
        // minus sign in the string, not only a leading one.
        findViewById<TextView>(R.id.commission_amount).text = if (commissionAmount.contains("-")) commissionAmount.replace("-", "￥-") else "￥${commissionAmount}"
        // The text color uses the same contains("-") test as the sign placement: color_E22B41 when
        // negative, color_1EB9FF otherwise.
        if (commissionAmount.contains("-")) {
            findViewById<TextView>(R.id.commission_amount).setTextColor(resources.getColor(R.color.color_E22B41))
        } else {
            findViewById<TextView>(R.id.commission_amount).setTextColor(resources.getColor(R.color.color_1EB9FF))
        }
    }

    override fun doTimeTask() {
        mDataPresenter.attachView(this)
        // A span count of 1 makes the grid a single-column list.
        val mManager = GridLayoutManager(this, 1)
        val mAdapter = object : CommonAdapter<SalerCommissionBean>(this, R.layout.recycler_item_saler_commission_detail, PUBLIC_IMAGE_LOADER, list) {
            override fun convert(holder: ViewHolder?, t: SalerCommissionBean?, position: Int) {
                // holder and t are forced non-null; the row layout mixes ids from
                // com.erp.qiyu.saas.R with ids from this app's R.
                holder!!.initImageData(com.erp.qiyu.saas.R.id.pro_image, t?.productImgUrl)
                holder.setText(com.erp.qiyu.saas.R.id.pro_name, t!!.productName)
                holder.setText(com.erp.qiyu.saas.R.id.pro_code, "商品编号：" + (t.productCode ?: ""))
                holder.setText(com.erp.qiyu.saas.R.id.pro_unit, "规格：" + (t.spec ?: ""))
                holder.setText(R.id.commission_type, "提成方式：" + (t.commissionTypeName ?: ""))
                holder.setText(R.id.commission_ratio, "提成系数：" + (t.commissionCoe ?: ""))
                holder.setText(R.id.qty_unit, t.qty.toString())
                holder.setText(R.id.commission_price, if (t.commissionPrice.contains("-")) t.commissionPrice.replace("-", "￥-") else "￥${t.commissionPrice}")
                holder.setText(com.erp.qiyu.saas.R.id.sale_amount, if (t.saleAmount.contains("-")) t.saleAmount.replace("-", "￥-") else "￥${t.saleAmount}")
                holder.setText(R.id.gift_description, t.giftTypeName ?: "")
                holder.setText(R.id.promotion_description, t.promotionName ?: "")
                holder.setText(R.id.saler_rate, t.saleCommissionRate ?: "")
                holder.setText(R.id.saler_rate_amount, if (t.saleCommissionAmount.contains("-")) t.saleCommissionAmount.replace("-", "￥-") else "￥${t.saleCommissionAmount}")
                holder.setText(R.id.member_saler_rate, t.ownerCommissionRate ?: "")
                holder.setText(R.id.member_saler_rate_amount, if (t.ownerCommissionAmount.contains("-")) t.ownerCommissionAmount.replace("-", "￥-") else "￥${t.ownerCommissionAmount}")
                holder.setText(R.id.rate_amount, if (t.commissionAmount.contains("-")) t.commissionAmount.replace("-", "￥-") else "￥${t.commissionAmount}")
                // Each amount is colored on its own: color_E22B41 when negative, otherwise
                // tv_text_3 for the two rate amounts and color_1EB9FF for the total commission and
                // sale amount.
                if (!t.saleCommissionAmount.isNullOrEmpty() && t.saleCommissionAmount.contains("-")) {
                    holder.setTextColorRes(R.id.saler_rate_amount, R.color.color_E22B41)
                } else {
                    holder.setTextColorRes(R.id.saler_rate_amount, R.color.tv_text_3)
                }
                if (!t.ownerCommissionAmount.isNullOrEmpty() && t.ownerCommissionAmount.contains("-")) {
                    holder.setTextColorRes(R.id.member_saler_rate_amount, R.color.color_E22B41)
                } else {
                    holder.setTextColorRes(R.id.member_saler_rate_amount, R.color.tv_text_3)
                }
                if (!t.commissionAmount.isNullOrEmpty() && t.commissionAmount.contains("-")) {
                    holder.setTextColorRes(R.id.rate_amount, R.color.color_E22B41)
                } else {
                    holder.setTextColorRes(R.id.rate_amount, R.color.color_1EB9FF)
                }
                if (!t.saleAmount.isNullOrEmpty() && t.saleAmount.contains("-")) {
                    holder.setTextColorRes(com.erp.qiyu.saas.R.id.sale_amount, R.color.color_E22B41)
                } else {
                    holder.setTextColorRes(com.erp.qiyu.saas.R.id.sale_amount, R.color.color_1EB9FF)
                }
                // The profit block appears only when showProfitAmount is exactly "true". Any other
                // value hides the container, which also resets a recycled row that showed it
                // earlier.
                if (!t.showProfitAmount.isNullOrEmpty() && t.showProfitAmount == "true") {
                    holder.setVisible(R.id.profit_amount_cl, true)
                    // A missing profit is written back into the bean as "0.00", so it displays as
                    // "￥0.00" in color_1EB9FF.
                    t.profitAmount = t.profitAmount ?: "0.00"
                    holder.setText(R.id.profit_amount, if (!t.profitAmount.isNullOrEmpty() && t.profitAmount.contains("-")) t.profitAmount.replace("-", "￥-") else "￥${t.profitAmount}")
                    if (!t.profitAmount.isNullOrEmpty() && t.profitAmount.contains("-")) {
                        holder.setTextColorRes(R.id.profit_amount, R.color.color_E22B41)
                    } else {
                        holder.setTextColorRes(R.id.profit_amount, R.color.color_1EB9FF)
                    }
                } else {
                    holder.setVisible(R.id.profit_amount_cl, false)
                }
            }
        }
        findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView.layoutManager = mManager
        findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView.addItemDecoration(SpaceGridLayoutDecoration())
        // The callback given with the adapter reloads without a progress dialog.
        findViewById<VelveVoRecyclerView>(R.id.recycler).setAdapter(mAdapter) {
            loadList(false)
        }
        findViewById<VelveVoRecyclerView>(R.id.recycler).isEnabled = true
        // Marks the reload as a refresh so loadList resets pageIndex, then loads without a dialog.
        findViewById<VelveVoRecyclerView>(R.id.recycler).setOnRefreshListener {
            isClickOther = true
            loadList(false)
        }
        // After a network failure the reload uses the default isShowDialog = true.
        findViewById<VelveVoRecyclerView>(R.id.recycler).networkFail.setOnReloadListener {
            loadList()
        }
        // The first load shows the progress dialog.
        loadList()
    }

    /**
     * isShowDialog is passed straight to the presenter; pageIndex is reset here but not sent with
     * the request.
     */
    private fun loadList(isShowDialog: Boolean = true) {
        if (isClickOther) {
            pageIndex = 0
        }
        // The callback clears and refills list, so repeated loads never append duplicate rows.
        // isClickOther is cleared only in this callback, so it stays set if the callback does not
        // run.
        mDataPresenter.getSalerCommissionDetail(isShowDialog, soId, bizFormId) {
            isClickOther = false
            list.clear()
            list.addAll(it)
            // Must follow the list update; the adapter reads list directly and would otherwise
            // show stale rows.
            findViewById<VelveVoRecyclerView>(R.id.recycler).notifyDataSetChanged()
        }
    }
}
