/*
 * Lists every product of one return record in a vertical list that can be refreshed. doTimeTask
 * attaches the presenter, builds the adapter over the shared mList, wires the list view and
 * listeners, and then runs the first load. Every load fetches the whole return record again and
 * replaces the contents of mList before the list is notified. Loads are triggered by the first
 * open, by pull-to-refresh and by a reload after a network failure.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.returns

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.LineLinearLayoutDecoration
import com.velvevo.business.erp.MinAppPresenter
import com.velvevo.business.erp.ProductBean
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.formatMoney
import kotlinx.android.synthetic.main.activity_min_app_return_detail_pro_list.*

class MinAppReturnDetailProListActivity : BaseActivity() {
    // Assigned in doTimeTask, so any use before that throws an uninitialized-property error.
    private lateinit var adapter: CommonAdapter<ProductBean>
    var minAppPresenter: MinAppPresenter = MinAppPresenter()
    private var returnId = ""
    // The adapter keeps this exact list instance, so loads change it in place rather than
    // assigning a new list.
    private val mList = ArrayList<ProductBean>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_min_app_return_detail_pro_list)
        toolbarStyle(
            0,
            title = "查看售后商品",
            isChangeBackground = true
        )
        returnId = intent.getStringExtra("returnId")!!
    }

    override fun doTimeTask() {
        minAppPresenter.attachView(this)
        adapter = object : CommonAdapter<ProductBean>(
            this,
            R.layout.recycler_item_min_app_return_detail_pro, PUBLIC_IMAGE_LOADER, mList
        ) {
            override fun convert(holder: ViewHolder?, t: ProductBean?, position: Int) {
                holder?.initImageData(R.id.item_img, t!!.productImg)
                holder?.setText(R.id.item_name, t!!.productName)
                holder?.setText(
                    R.id.item_price,
                    formatMoney(
                        this@MinAppReturnDetailProListActivity, t!!.realReturnPrice
                    )
                )
                holder?.setText(R.id.return_price,
                    "应退价：" + formatMoney(this@MinAppReturnDetailProListActivity, t!!.returnPrice))
                // item_num shows the ordered quantity and return_qty shows the returned quantity.
                // For example, an orderQty of 5 and a returnQty of 2 give "X5" and "退款数量2".
                holder?.setText(R.id.item_num, "X" + t!!.orderQty)
                holder?.setText(R.id.return_qty, "退款数量" + t!!.returnQty)
                // Both branches set visibility because rows are reused, and without that a reused
                // row would keep the previous item's attribute label state.
                if (t!!.attribute.isNullOrEmpty()) {
                    holder?.setVisible(R.id.order_details_period_tv, false)
                } else {
                    holder?.setVisible(R.id.order_details_period_tv, true)
                    holder?.setText(
                        R.id.order_details_period_tv, t
                            .attribute
                    )
                }
            }
        }
        recycler.recyclerView.layoutManager = LinearLayoutManager(this);
        recycler.recyclerView.addItemDecoration(
            LineLinearLayoutDecoration(
                8F, 8F, true
            )
        )
        recycler.adapter = adapter
        // The reload and refresh listeners are set before the first load, so they are already in
        // place if that load fails.
        setRefreshAndOnReload()
        loadList()
    }

    private fun setRefreshAndOnReload() {
        recycler.isEnabled = true
        recycler.networkFail.setOnReloadListener {
            loadList()
        }
        recycler.setOnRefreshListener {
            // Pull-to-refresh passes false, while the first load and the network-failure reload
            // use the default of true.
            loadList(false)
        }
    }

    private fun loadList(isShowDialog: Boolean = true) {
        minAppPresenter.returnDetail(
            "https://erp-api.example/api/miniapp/return/info",
            returnId
        ) {
            // Clearing before adding means repeated refreshes replace the items instead of
            // stacking duplicates.
            mList.clear()
            mList.addAll(it.detailArr)
            recycler.notifyDataSetChanged()
        }
    }
}
