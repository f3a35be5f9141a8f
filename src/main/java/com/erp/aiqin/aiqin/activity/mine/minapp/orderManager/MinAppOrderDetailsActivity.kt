/*
 * Lists the line items of one mini-program order. doTimeTask reads the order id from the id extra,
 * attaches the presenter and binds an empty list to a vertical adapter with divider lines.
 * loadList then fetches the order info, appends its detailArr and redraws. Each row shows the
 * product image, name, formatted unit price and quantity.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.orderManager

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.LineLinearLayoutDecoration
import com.velvevo.business.erp.MinAppPresenter
import com.velvevo.business.erp.OrderInfoMinAppBean
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.formatMoney
import kotlinx.android.synthetic.main.activity_min_app_order_details.*

/**
 * 订单管理>订单明细
 *
 */
class MinAppOrderDetailsActivity : BaseActivity() {

    var minAppPresenter = MinAppPresenter()
    private var orderId = ""
    private val list =ArrayList<OrderInfoMinAppBean>()
    private lateinit var adapter: CommonAdapter<OrderInfoMinAppBean>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_min_app_order_details)
        toolbarStyle(0, "订单明细", null, null, null, true)
    }

    override fun doTimeTask() {
        // The id extra is required; !! throws when it is missing.
        orderId = intent.getStringExtra("id")!!

        minAppPresenter.attachView(this)

        adapter = object : CommonAdapter<OrderInfoMinAppBean>(this, R.layout.recycler_item_min_app_order_details, PUBLIC_IMAGE_LOADER, list) {
            override fun convert(holder: ViewHolder?, t: OrderInfoMinAppBean?, position: Int) {
                holder?.initImageData(R.id.item_img, t!!.productImg)//图片
                holder?.setText(R.id.item_name, t!!.productName)//名字
                // price is turned into a string before formatting. orderQty follows an x, so 3
                // appears as x3.
                holder?.setText(R.id.item_price, formatMoney(this@MinAppOrderDetailsActivity, t!!.price.toString()))//单价
                holder?.setText(R.id.item_num,"x${t!!.orderQty}")//数量
            }
        }

        recycler.recyclerView.layoutManager = LinearLayoutManager(this)
        recycler.recyclerView.addItemDecoration(LineLinearLayoutDecoration(8f, 8f, true))
        recycler.adapter = adapter
        loadList()
    }

    private fun loadList(){
        minAppPresenter.orderDetail("https://api.shop.example/api/miniapp/order/info",orderId){
                // Appends to the existing rows; the list holds one order's items because loadList
                // runs once per screen.
                list.addAll(it.detailArr)
                recycler.notifyDataSetChanged()
        }
    }
}
