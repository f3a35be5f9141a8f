/*
 * Screen where the user picks a monthly order amount for a brand and pays the matching deposit.
 * onCreate reads the brand id and wires the confirm button. doTimeTask attaches the presenter,
 * builds a three-column grid adapter over list and fetches the amounts. Tapping a cell keeps at
 * most one bean selected, and updateView copies that bean's depositAmount into the footer, the
 * button and depositAmount. Confirm opens BrandCashActivity with that amount, and a returned
 * result closes this screen.
 */
package com.erp.aiqin.aiqin.activity.home.brand

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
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

class PaySaleAmountActivity : BaseActivity(), BrandDistributionView {
    private val mBrandPresenter = BrandDistributionPresenter()

    private lateinit var adapter:CommonAdapter<BrandDistributionBean>
    /**
     * Sent as transferAmount on confirm. It stays empty until updateView first runs. After that it
     * holds the selected bean's depositAmount, or "0.00" once nothing is selected.
     */
    private  var depositAmount=""
    /**
     * Shared by the adapter, the cell click handler and loadList. loadList clears and refills this
     * same instance.
     */
    val list  =ArrayList<BrandDistributionBean>()
    private var brandId=""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_brand_pay_sale_amount)
        toolbarStyle(0, "支付保证金")
        // The !! throws if the launching intent lacks a productId extra. The value is used both to
        // fetch amounts and as productId on confirm.
        brandId=intent.getStringExtra("productId")!!
        initListeners()
    }

    private fun initListeners() {
        changeToolBarBgBlack()
        changeToolbarHeight()
        changeTransparent(true)

        findViewById<TextView>(R.id.confirm).setOnClickListener {
            val bundle= Bundle()
            bundle.putString("productId",brandId)
            bundle.putString("transferAmount",depositAmount)
            // Request code 1 is the one onActivityResult checks before finishing.
            jumpNewPageForResult(this,
                    BrandCashActivity::class.java, bundle,1)
        }
    }

    override fun doTimeTask() {
        mBrandPresenter.attachView(this)
        adapter=object:CommonAdapter<BrandDistributionBean>(this,R.layout.recycler_item_grid_brand_amount_text,null,list){
            override fun convert(holder: ViewHolder?, t: BrandDistributionBean?, position: Int) {
                holder!!.setText(R.id.item_name,t!!.monthlyOrderAmount)
                // Each rebind restyles the cell from isClick alone: highlight colour, tick and
                // blue border when set, and the default look otherwise.
                if (t.isClick){
                    holder.setTextColorRes(R.id.item_name,R.color.color_1eb9ff)
                    holder.setVisible(R.id.mount_select_tag,true)
                    holder.setBackgroundRes(com.erp.qiyu.saas.R.id.amount_cl,R.drawable.shape_corner5_stroke_1eb9ff_solid_f1fbff)
                }else{
                    holder.setTextColorRes(R.id.item_name,R.color.tv_text_3)
                    holder.setVisible(R.id.mount_select_tag,false)
                    holder.setBackgroundRes(com.erp.qiyu.saas.R.id.amount_cl,R.drawable.shape_corner5_stroke_dddddd_solid_white)
                }
                // Single selection: clear every item, then toggle the clicked one
                holder.setItemOnClickListener(View.OnClickListener {
                    // Example: with A selected, tapping A gives isClick false, so every bean ends
                    // up cleared and the footer resets. Tapping B instead clears A and selects B.
                    val isClick = !t.isClick
                    for (bean in list) {
                        bean.isClick=false
                    }
                    t.isClick = isClick
                    updateView(isClick,t)
                    // Redraws every cell, because the clearing loop may have changed any of them
                    // and not just this one.
                    notifyDataSetChanged()
                })

            }
        }

        // The grid shows three amount cells per row.
        findViewById<RecyclerView>(R.id.recycler).layoutManager = androidx.recyclerview.widget.GridLayoutManager(this, 3)


        findViewById<RecyclerView>(R.id.recycler).addItemDecoration(LineLinearLayoutDecoration(0f,0f,false,R.color.white))
        findViewById<RecyclerView>(R.id.recycler).adapter=adapter

        loadList()

    }
      /**
       * Enables confirm only while click is true. Selected: shows t.depositAmount in
       * current_order_amount and in the button label, and stores it. Deselected: shows "--", a
       * zero label and a grey background.
       */
      fun updateView(click: Boolean,t :BrandDistributionBean) {
          findViewById<TextView>(R.id.confirm).isEnabled =click
        if (click){
            formatProductPrice(findViewById(R.id.current_order_amount),t.depositAmount)
            findViewById<TextView>(R.id.confirm).text="去支付(${formatMoney(this,t.depositAmount)})"
            findViewById<TextView>(R.id.confirm).setBackgroundResource(R.drawable.shape_corner3_solid_1eb9ff)
            depositAmount=t.depositAmount
        }else{
            findViewById<TextView>(R.id.current_order_amount).text="--"
            findViewById<TextView>(R.id.confirm).text="去支付(${formatMoney(this, "0.00")})"
            findViewById<TextView>(R.id.confirm).setBackgroundResource(R.drawable.shape_corner3_solid_bbbbbb)
            depositAmount="0.00"
        }

    }

    private fun loadList() {
      // The result replaces the list contents, dropping old beans and their isClick flags. Footer
      // and button state are not touched here.
      mBrandPresenter.applyMonthAmount("https://api.example/api/distribution/monthly/amount/list",brandId) {
            list.clear()
          list.addAll(it)
            adapter.notifyDataSetChanged()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any reply to request 1 that carries data closes this page, whatever resultCode is.
        if (requestCode==1&&data!=null){
         finish()
        }

    }

}
