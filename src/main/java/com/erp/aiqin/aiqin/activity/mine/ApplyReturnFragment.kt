/*
 * Lists return applications page by page and opens a detail page when one is tapped. The fragment
 * sends its filter values and a page number to DeliveryReturnPresenter, which calls back
 * searchApplyReturnSuccess or searchApplyReturnFail. On success the fragment either replaces or
 * appends to the shared list that the adapter reads. pageIndex holds the last page the server
 * confirmed, so each request asks for pageIndex + 1, and isClickOther marks a request that starts
 * a fresh result set until a success clears it. The presenter is attached in onAttach and released
 * in onDetach.
 */
package com.erp.aiqin.aiqin.activity.mine

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
import com.velvevo.business.erp.AccRetProBean
import com.velvevo.business.erp.AccReturnDetailBean
import com.velvevo.business.erp.AcceptanceReturnBean
import com.velvevo.business.erp.AppRetDetailBean
import com.velvevo.business.erp.AppRetProBean
import com.velvevo.business.erp.ApplyReturnBean
import com.velvevo.business.erp.DeliveryReturnPresenter
import com.velvevo.business.erp.DeliveryReturnView
import com.velvevo.pub.VelveVoFragment
import com.velvevo.pub.util.getCurrentDate
import com.velvevo.pub.util.getLastMonth
import com.velvevo.pub.util.getSharedPreBoolean
import com.velvevo.pub.util.jumpNewPage
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.erp.aiqin.aiqin.activity.mine.delreturn.ApplyReturnDetailActivity
import kotlinx.android.synthetic.main.fragment_apply_return.*

class ApplyReturnFragment : VelveVoFragment(), DeliveryReturnView {

    // True from a refresh or filter change until the next success; its value is what
    // searchApplyReturnFail hands to recycler.failure.
    private var isClickOther = false
    // Last page loaded; 0 means nothing is loaded yet, so the next request is for page 1.
    private var pageIndex = 0
    private val deliveryReturnPresenter = DeliveryReturnPresenter()
    // Filter values sent with every request and exported by getBundle; start and end begin as the
    // values getLastMonth() and getCurrentDate() return.
    private var start = getLastMonth()
    private var end = getCurrentDate()
    private var code = ""
    private var empName = ""
    // Backing data of the adapter built in onActivityCreated; only searchApplyReturnSuccess
    // changes it.
    private val list = arrayListOf<ApplyReturnBean>()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        deliveryReturnPresenter.attachView(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_apply_return, null)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val adapter = object : CommonAdapter<ApplyReturnBean>(activity, R.layout.recycler_item_apply_return, null, list) {
            override fun convert(holder: ViewHolder?, t: ApplyReturnBean?, position: Int) {
                // t is force-unwrapped, so every item bound here must be non-null.
                holder?.setText(R.id.apply_id, t!!.code)
                holder?.setText(R.id.apply_amount, t!!.totalReturnAmount)
                holder?.setText(R.id.apply_kind, t!!.totalReturnQty)
                holder?.setText(R.id.apply_time, t!!.createTime)
                holder?.setText(com.erp.qiyu.saas.R.id.apply_num, t!!.productNum)
                // The amount row is hidden whenever the stored flag allowCheckEntryPrice reads
                // true, and true is also what it reads when the flag was never stored.
                if (getSharedPreBoolean("allowCheckEntryPrice", true)) holder!!.setVisible(R.id.apply_amount_cl, false)
                holder?.setOnClickListener(R.id.rl_detailinfo, object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val bundle = Bundle()
                        // The detail page receives the item's dcReturnId under the key "id".
                        bundle.putString("id", t!!.dcReturnId)
                        jumpNewPage(activity, ApplyReturnDetailActivity::class.java, bundle)
                    }
                })
            }
        }
        recycler.recyclerView.layoutManager = GridLayoutManager(activity, 1)
        recycler.recyclerView.addItemDecoration(SpaceGridLayoutDecoration(isLeft = false, isTop = false, isRight = false, isBottom = false))
        // Load-more asks for pageIndex + 1 without a dialog, so once page 2 has loaded it requests
        // page 3.
        recycler.setAdapter(adapter, object : LoadMoreWrapper.OnLoadMoreListener {
            override fun onLoadMoreRequested() {
                loadList(false)
            }
        })
        recycler.isEnabled = true
        recycler.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Resetting pageIndex to 0 makes the next request page 1, so the success callback
                // replaces the list instead of appending to it.
                isClickOther = true
                pageIndex = 0
                loadList(false)
            }
        })
        recycler.networkFail.setOnReloadListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Reload keeps pageIndex, so it retries the same page that failed, this time with
                // a dialog.
                loadList()
            }
        })
        // First load: pageIndex is 0, so page 1 is requested with a dialog.
        loadList()
    }

    override fun searchApplyReturnSuccess(pageDataBean: PageBean<ApplyReturnBean>) {
        isClickOther = false
        // The page number comes from the response, not from a local counter.
        pageIndex = pageDataBean.pageIndex
        // Page 1 replaces the contents and any other page appends. Example: 20 rows are shown and
        // page 2 brings 15, so 15 rows are announced as inserted from position 20.
        if (pageIndex == 1) {
            list.clear()
            list.addAll(pageDataBean.datas)
            recycler.notifyDataSetChanged(pageDataBean.totalPage, pageIndex)
        } else {
            val start = list.size
            list.addAll(pageDataBean.datas)
            recycler.notifyItemRangeInserted(pageDataBean.totalPage, pageIndex, start, pageDataBean.datas.size)
        }
    }

    override fun searchApplyReturnFail() {
        recycler.failure(isClickOther)
    }

    // The fragment only handles the apply-return search; the remaining DeliveryReturnView
    // callbacks run the interface's own bodies.
    override fun searchAcceptanceReturnSuccess(pageDataBean: PageBean<AcceptanceReturnBean>) {
        super<DeliveryReturnView>.searchAcceptanceReturnSuccess(pageDataBean)
    }

    override fun searchAcceptanceReturnFail() {
        super<DeliveryReturnView>.searchAcceptanceReturnFail()
    }

    override fun appRetDetailListSuccess(pageDataBean: PageBean<AppRetProBean>) {
        super<DeliveryReturnView>.appRetDetailListSuccess(pageDataBean)
    }

    override fun appRetDetailListFail() {
        super<DeliveryReturnView>.appRetDetailListFail()
    }

    override fun accRetDetailListSuccess(pageDataBean: PageBean<AccRetProBean>) {
        super<DeliveryReturnView>.accRetDetailListSuccess(pageDataBean)
    }

    override fun accRetDetailListFail() {
        super<DeliveryReturnView>.accRetDetailListFail()
    }

    override fun applyReturnDetailSuccess(appRetDetailBean: AppRetDetailBean) {
        super<DeliveryReturnView>.applyReturnDetailSuccess(appRetDetailBean)
    }

    override fun acceptanceReturnDetailSuccess(accReturnDetailBean: AccReturnDetailBean) {
        super<DeliveryReturnView>.acceptanceReturnDetailSuccess(accReturnDetailBean)
    }

    // Packs the current filter under the keys name, code, start and end.
    fun getBundle(): Bundle {
        val bundle = Bundle()
        bundle.putString("name", empName)
        bundle.putString("code", code)
        bundle.putString("start", start)
        bundle.putString("end", end)
        return bundle
    }

    // Reloads from page 1 only when at least one of the four values differs from the stored one.
    // isClickOther is not cleared first, so while an earlier fresh query is still unconfirmed, a
    // call with identical values also reloads.
    fun resetLoadList(lName: String, lCode: String, lStart: String, lEnd: String) {
        if (empName != lName) {
            isClickOther = true
            empName = lName
        }
        if (code != lCode) {
            isClickOther = true
            code = lCode
        }
        if (start != lStart) {
            isClickOther = true
            start = lStart
        }
        if (end != lEnd) {
            isClickOther = true
            end = lEnd
        }
        if (isClickOther) {
            pageIndex = 0
            loadList()
        }
    }

    // Requests page pageIndex + 1 with the current filter; isShowDialog defaults to true, while
    // refresh and load-more pass false.
    private fun loadList(isShowDialog: Boolean = true) {
        deliveryReturnPresenter.searchApplyReturn("https://android.example/api/sale/queryReturnApplyRecords", pageIndex + 1,
                start = start, end = end, code = code, empName = empName, isShowDialog = isShowDialog)
    }

    override fun onDetach() {
        super.onDetach()
        // Undoes the attach made in onAttach.
        deliveryReturnPresenter.detachView()
    }
}
