/*
 * Lists the sales records for one date and opens the detail screen for a tapped record. The date
 * comes from the fragment arguments in onAttach, which also attaches the presenter. The adapter,
 * layout and first request are set up in onActivityCreated. Results are appended to saleList and
 * the whole list is redrawn, because this list is not paged.
 */
package com.erp.aiqin.aiqin.activity.mine.coflow

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager

import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.business.erp.CustomerPresenter
import com.velvevo.business.erp.CustomerView
import com.velvevo.business.erp.SaleBean
import com.velvevo.pub.VelveVoFragment
import com.velvevo.pub.util.jumpNewPage
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.util.formatMoney
import kotlinx.android.synthetic.main.fragment_sales.*

class SalesFragment : VelveVoFragment(), CustomerView {
    private val customerPresenter: CustomerPresenter = CustomerPresenter()
    // Adapter data. Each successful load appends to it without clearing it first.
    private val saleList: java.util.ArrayList<SaleBean> = java.util.ArrayList()

    private lateinit var date: String

    override fun saleListSuccess(data: MutableList<SaleBean>) {
        saleList.addAll(data)
        recycler.notifyDataSetChanged()
    }

    override fun saleListFail() {
        // Shows the recycler's failure view. Its reload listener repeats the same query for date.
        recycler.failure(false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        customerPresenter.attachView(this)
        // Throws unless the host supplied a "date" string argument. SalesOrReturnsActivity
        // forwards its intent extras as these arguments.
        date = arguments!!.getString("date")!!
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_sales, null)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        object : CommonAdapter<SaleBean>(activity, R.layout.recycler_item_sales_returns, null, saleList) {
            override fun convert(holder: ViewHolder?, t: SaleBean?, position: Int) {
                holder?.setText(R.id.tv_code, t!!.code)
                holder?.setText(com.erp.qiyu.saas.R.id.tv_date, t!!.createTime)
                holder?.setText(R.id.tv_customer_value, t!!.memberName)
                holder?.setText(R.id.tv_number_value, t!!.orderDetailNum)
                holder?.setText(R.id.tv_salesman_value, t!!.saleEmpName)
                holder?.setText(R.id.tv_amount_value, formatMoney(activity, t!!.roundAmount))
                // Tapping a row passes its soOrderId under the key "id", which is the same key
                // SalesDetailActivity reads in onCreate.
                holder?.setItemOnClickListener(View.OnClickListener {
                    Bundle().let {
                        it.putString("id", t!!.soOrderId)
                        jumpNewPage(activity, SalesDetailActivity::class.java, it)
                    }
                })

            }
        }.let {
            recycler.recyclerView.layoutManager = GridLayoutManager(activity, 1)
            recycler.recyclerView.addItemDecoration(SpaceGridLayoutDecoration())
            recycler.adapter = it

            recycler.networkFail.setOnReloadListener {
                customerPresenter.saleList("https://android.shop.example/api/sale/querySaleRecords",date)
            }

            // First load, issued after the adapter is attached so that saleListSuccess can notify
            // it.
            customerPresenter.saleList("https://android.shop.example/api/sale/querySaleRecords",date)
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Mirrors attachView in onAttach, which ties the presenter's view to the fragment's
        // attachment.
        customerPresenter.detachView()
    }
}
