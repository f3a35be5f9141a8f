/*
 * Lists the return records for the date passed in the fragment arguments, and opens the detail
 * screen for a tapped record. onAttach attaches the presenter and reads the date.
 * onActivityCreated builds a single-column list over returnList, then requests the records once.
 * The network-failure reload sends the same request. A successful result is appended to returnList
 * and the whole list is refreshed. onDetach detaches the presenter.
 */
package com.erp.aiqin.aiqin.activity.mine.coflow

import android.annotation.SuppressLint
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
import com.velvevo.business.erp.ReturnBean
import com.velvevo.pub.VelveVoFragment
import com.velvevo.pub.util.jumpNewPage
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.util.formatMoney
import kotlinx.android.synthetic.main.fragment_returns.*

class ReturnsFragment : VelveVoFragment(), CustomerView {
    private val customerPresenter = CustomerPresenter()
    private lateinit var date: String
    // Shared with the adapter. Each successful response is appended to it.
    private val returnList = ArrayList<ReturnBean>()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        customerPresenter.attachView(this)
        // The date argument is required. A missing arguments bundle or key throws here.
        date = arguments!!.getString("date")!!
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_returns, null)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val sales = object : CommonAdapter<ReturnBean>(activity, R.layout.recycler_item_sales_returns, null, returnList) {
            override fun convert(holder: ViewHolder?, t: ReturnBean?, position: Int) {
                holder?.setText(R.id.tv_code, t!!.code)
                holder?.setText(com.erp.qiyu.saas.R.id.tv_date, t!!.createTime)
                holder?.setText(R.id.tv_customer_value, t!!.memberName)
                holder?.setText(R.id.tv_number_value, t!!.returnDetailNum)
                holder?.setText(R.id.tv_salesman_value, t!!.saleEmpName)
                holder?.setText(R.id.tv_amount_value, formatMoney(activity, t!!.returnAmount))
                // Tapping a row passes its soReturnId under "id", the key ReturnsDetailActivity
                // reads in onCreate.
                holder?.setItemOnClickListener(View.OnClickListener {
                    jumpNewPage(activity, ReturnsDetailActivity::class.java, Bundle().apply {
                        putString("id", t!!.soReturnId)
                    })
                })
            }
        }
        recycler.recyclerView.layoutManager = GridLayoutManager(activity, 1)
        recycler.recyclerView.addItemDecoration(SpaceGridLayoutDecoration())
        recycler.setAdapter(sales)
        // The retry repeats the initial request for the same date.
        recycler.networkFail.setOnReloadListener {
            customerPresenter.returnList("https://android.erp.example/api/sale/queryReturnRecords", date)
        }
        customerPresenter.returnList("https://android.erp.example/api/sale/queryReturnRecords", date)
    }

    override fun returnListSuccess(data: MutableList<ReturnBean>) {
        returnList.addAll(data)
        // No page data is passed, so the recycler refreshes the whole list at once.
        recycler.notifyDataSetChanged()
    }

    override fun returnListFail() {
        // Shows the recycler's failure state, from which the reload listener above can resend the
        // request.
        recycler.failure(false)
    }

    override fun onDetach() {
        super.onDetach()
        // The presenter is attached in onAttach, so it is released in the matching onDetach.
        customerPresenter.detachView()
    }
}
