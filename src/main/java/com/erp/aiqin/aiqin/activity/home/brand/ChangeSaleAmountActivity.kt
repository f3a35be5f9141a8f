/*
 * Lets the user choose a new monthly order quota for a brand from a three-column grid and pay the
 * matching deposit. onCreate reads the brand id from the "productId" extra, and doTimeTask
 * attaches the presenter, builds the adapter and loads the options. Tapping a cell keeps at most
 * one option selected, and updateView recomputes the amount to pay, the projected quota and the
 * confirm button. Confirm opens BrandCashActivity with the brand id and the chosen deposit under
 * request code 1. A returned result closes this screen.
 */
package com.erp.aiqin.aiqin.activity.home.brand

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.LineLinearLayoutDecoration
import com.velvevo.business.erp.BrandDistributionBean
import com.velvevo.business.erp.BrandDistributionPresenter
import com.velvevo.business.erp.BrandDistributionView
import com.velvevo.pub.util.jumpNewPageForResult
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.formatMoney
import com.erp.aiqin.aiqin.util.formatProductPrice
import kotlinx.android.synthetic.main.activity_brand_change_sale_amount.*
import java.math.BigDecimal
import java.text.DecimalFormat

class ChangeSaleAmountActivity : BaseActivity(),BrandDistributionView{

    private lateinit var adapter: CommonAdapter<BrandDistributionBean>
    private val mBrandPresenter = BrandDistributionPresenter()
    /**
     * Backs the adapter; loadList replaces its contents and the click handler toggles the isClick
     * flags on its items.
     */
    internal val list = ArrayList<BrandDistributionBean>()
    private var brandId = ""
    /**
     * Deposit of the selected option, sent to the cash page; updateView resets it to "0.00" when
     * nothing is selected.
     */
    private var depositAmount = ""
    /**
     * Base quota for the projected total; it stays empty until loadList returns, so a selection
     * made before then adds nothing to the total.
     */
    private var currentMonthlyOrderAmount = ""
    private val format = DecimalFormat("0.00")
    private var amount : BigDecimal = BigDecimal("0")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_brand_change_sale_amount)
        toolbarStyle(0,"调整月订货额度")
        brandId = intent.getStringExtra("productId")!!
        initListeners()
    }

    private fun initListeners() {
        changeToolBarBgBlack()
        changeToolbarHeight()
        changeTransparent(true)
        // confirm's enabled state is driven only by updateView, so whatever depositAmount holds at
        // that moment is sent.
        confirm.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("productId",brandId)
            bundle.putString("transferAmount",depositAmount)
            // Request code 1 is the one onActivityResult checks before finishing.
            jumpNewPageForResult(this,BrandCashActivity::class.java,bundle,1)
        }
    }

    override fun doTimeTask() {
        mBrandPresenter.attachView(this)

        // The lateinit adapter is assigned here, before loadList, because the load callback calls
        // notifyDataSetChanged on it.
        adapter = object :CommonAdapter<BrandDistributionBean>(
            this,
            R.layout.recycler_item_grid_brand_amount_text,null,
            list
        ){
            override fun convert(holder: ViewHolder?, t: BrandDistributionBean?, position: Int) {
               holder!!.setText(R.id.item_name,t!!.monthlyOrderAmount)
                if (t.isClick){
                    holder.setTextColorRes(R.id.item_name,R.color.color_1eb9ff)
                    holder.setVisible(R.id.mount_select_tag,true)
                    holder.setBackgroundRes(R.id.amount_cl,R.drawable.shape_corner5_stroke_1eb9ff_solid_f1fbff)
                } else{
                    holder.setTextColorRes(R.id.item_name,R.color.tv_text_3)
                    holder.setVisible(R.id.mount_select_tag,false)
                    holder.setBackgroundRes(R.id.amount_cl,R.drawable.shape_corner5_stroke_dddddd_solid_white)
                }
                // Saves the toggled state, clears every item, then sets the tapped one. Tapping
                // the selected cell deselects it and tapping another moves the selection. A full
                // refresh redraws all cells.
                holder.setItemOnClickListener(View.OnClickListener {
                    val isClick = !t.isClick
                    for (date in list){
                        date.isClick = false
                    }
                    t.isClick = isClick
                    updateView(isClick,t)
                    notifyDataSetChanged()
                })

            }

        }
        recycler.layoutManager = GridLayoutManager(this,3)
        recycler.addItemDecoration(LineLinearLayoutDecoration(0f, 0f, false, R.color.white))
        recycler.adapter = adapter

        loadList()
    }

    /**
     * Projected quota is the selected amount without its 元 suffix plus the current amount. For
     * example, "5000元" and "20000" become 25000, shown as "25000.00". If parsing the selection
     * fails, amount stays 0; if only the current value fails, amount holds just the selection.
     */
    internal fun updateView(click: Boolean,t: BrandDistributionBean) {
        confirm.isEnabled = click
        if (click){
            confirm.text = "去支付("+ formatMoney(this,t.depositAmount) +")"
            pay_amount.text = formatMoney(this,t.depositAmount)
            depositAmount = t.depositAmount
            amount = BigDecimal("0")
            try {
                amount = amount.add(BigDecimal(if (t.monthlyOrderAmount.contains("元")) t.monthlyOrderAmount.replace("元","") else t.monthlyOrderAmount))
                amount = amount.add(BigDecimal(currentMonthlyOrderAmount))
            } catch (e: Exception) {
            }
            formatProductPrice(change_order_amount,format.format(amount).toString())
            confirm.setBackgroundResource(R.drawable.shape_corner3_solid_1eb9ff)
        } else{
            confirm.text = "去支付("+ formatMoney(this,"0.00") +")"
            pay_amount.text = formatMoney(this,"0.00")
            change_order_amount.text = "--"
            confirm.setBackgroundResource(R.drawable.shape_corner3_solid_bbbbbb)
            depositAmount = "0.00"
        }

    }

    /**
     * On success, loadList replaces the options, shows the current deposit and monthly quota, and
     * keeps the quota as the base for updateView.
     */
    private fun loadList() {
        mBrandPresenter.changeMonthAmount("https://erp.example/api/distribution/adjust/monthly/amount/list",brandId){
                mList,currentDepositAmount,mCurrentMonthlyOrderAmount ->
            list.clear()
            list.addAll(mList)
            adapter.notifyDataSetChanged()
            current_amount.text = formatMoney(this,currentDepositAmount)
            formatProductPrice(current_order_amount,mCurrentMonthlyOrderAmount)
            currentMonthlyOrderAmount = mCurrentMonthlyOrderAmount
        }
    }



    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any non-null result data for request 1 closes the screen; resultCode is not checked.
        if (requestCode == 1 && data!= null){
            finish()
        }
    }
}
