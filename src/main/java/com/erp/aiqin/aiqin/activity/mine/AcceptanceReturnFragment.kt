/*
 * Shows a paged, pull-to-refresh list of acceptance-return records fetched through a presenter,
 * and opens a detail screen when a record is tapped. The fragment registers itself as the
 * presenter's view on attach and unregisters on detach, so results arrive through the success and
 * fail callbacks. Paging state lives in pageIndex: loadList always asks for pageIndex + 1, and
 * each success stores the page number the response reports. The name, code and date-range filters
 * are kept in fields, read through getBundle and replaced through resetLoadList, which restarts
 * from the first page when any of them changed.
 */
package com.erp.aiqin.aiqin.activity.mine

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager

import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.AcceptanceReturnBean
import com.velvevo.business.erp.DeliveryReturnPresenter
import com.velvevo.business.erp.DeliveryReturnView
import com.velvevo.pub.VelveVoFragment
import com.velvevo.pub.util.getCurrentDate
import com.velvevo.pub.util.getLastMonth
import com.velvevo.pub.util.jumpNewPage
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.erp.aiqin.aiqin.activity.mine.delreturn.AcceptanceReturnDetailActivity
import kotlinx.android.synthetic.main.fragment_acceptance_return.*

class AcceptanceReturnFragment : VelveVoFragment(), DeliveryReturnView {
    // Set when a pull-to-refresh or a filter change restarts the list, cleared on each successful
    // page, and passed to accRecycler.failure when a request fails.
    private var isClickOther:Boolean= false
    private var pageIndex=0
    private val deliveryReturnPresenter = DeliveryReturnPresenter()
    // The default query range runs from getLastMonth() to getCurrentDate() until resetLoadList
    // replaces it.
    private var start=getLastMonth()
    private var end=getCurrentDate()
    private var code = ""
    private var empName=""
    private val list = ArrayList<AcceptanceReturnBean>()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        deliveryReturnPresenter.attachView(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_acceptance_return, null)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val adapter = object :
            CommonAdapter<AcceptanceReturnBean>(activity, R.layout.recycler_item_acceptance_return, null, list) {

            override fun convert(holder: ViewHolder?, t: AcceptanceReturnBean?, position: Int) {
                // Each bound item is assumed non-null; a null item would throw here.
                holder?.setText(R.id.acceptance_id,t!!.code)
                holder?.setText(R.id.acceptance_time,t!!.createTime)
                holder?.setText(R.id.acceptance_amount,t!!.totalReturnAmount)
                holder?.setText(R.id.real_acceptance_amount,t!!.totalReceiptAmount)
                holder?.setText(com.erp.qiyu.saas.R.id.acceptance_num,t!!.returnQty)
                holder?.setText(R.id.real_acceptance_num,t!!.receiptQty)
                holder?.setOnClickListener(R.id.acceptance_detailinfo_rl,object :View.OnClickListener{
                    override fun onClick(v: View?) {
                        val bundle= Bundle();
                        // The detail screen receives the record's dcReturnCheckId as a string
                        // under the key "id".
                        bundle.putString("id",t!!.dcReturnCheckId.toString())
                        jumpNewPage(activity, AcceptanceReturnDetailActivity::class.java,bundle)
                    }

                })

            }

        }
        accRecycler.recyclerView.layoutManager = GridLayoutManager(activity, 1)
        accRecycler.recyclerView.addItemDecoration(SpaceGridLayoutDecoration(isLeft = false, isTop = false, isRight = false, isBottom = false))
        // The callback given to setAdapter requests the page after the last loaded one, without
        // the progress dialog.
        accRecycler.setAdapter(adapter) {
            loadList(false)
        }
        accRecycler.isEnabled = true
        // Resetting pageIndex to 0 makes loadList ask for page 1, so the next success replaces the
        // list instead of appending to it.
        accRecycler.setOnRefreshListener {
            isClickOther = true
            pageIndex=0
            loadList(false)
        }
        accRecycler.networkFail.setOnReloadListener {
            loadList()
        }
        loadList()

    }

    override fun searchAcceptanceReturnSuccess(pageDataBean: PageBean<AcceptanceReturnBean>) {

        isClickOther = false
        pageIndex=pageDataBean.pageIndex
        // For page 1 the list is rebuilt. For a later page the new rows go after the existing
        // ones; for example, with 20 rows held and 10 arriving, the insert starts at 20 and covers
        // 10 rows.
        if (pageIndex == 1) {
            list.clear()
            list.addAll(pageDataBean.datas)
            accRecycler.notifyDataSetChanged(pageDataBean.totalPage, pageIndex)

        } else {
            val size = list.size
            list.addAll(pageDataBean.datas)
            accRecycler.notifyItemRangeInserted(pageDataBean.totalPage, pageIndex, size, pageDataBean.datas.size)

        }
    }

    override fun searchAcceptanceReturnFail() {
        super.searchAcceptanceReturnFail()
        accRecycler.failure(isClickOther)
    }
    fun getBundle(): Bundle {
        val bundle= Bundle()
        bundle.putString("name",empName)
        bundle.putString("code",code)
        bundle.putString("start",start)
        bundle.putString("end",end)
        return bundle
    }

    // Only fields whose value differs are stored and trigger a reload from page 1; calling it with
    // the current values sends no request unless isClickOther is still set.
    fun resetLoadList(lName: String, lCode: String, lStart: String, lEnd: String) {
        if (empName!=lName){
            isClickOther = true
            empName=lName
        }
        if (code!=lCode){
            isClickOther = true
            code=lCode
        }
        if (start!=lStart){
            isClickOther = true
            start=lStart
        }
        if (end!=lEnd){
            isClickOther = true
            end=lEnd
        }
        if (isClickOther){
            pageIndex=0
            loadList()
        }
    }
    // Callers omit the argument to show the dialog on first load, on reload after a network
    // failure and on filter changes.
    private fun loadList(isShowDialog: Boolean = true) {
        deliveryReturnPresenter.searchAcceptanceReturn("https://android.erp.example/api/sale/queryReturnCheckRecords",
            pageIndex + 1,
            start = start,
            end = end,
            code = code,
            empName = empName,
            isShowDialog = isShowDialog)
    }

    override fun onDetach() {
        super.onDetach()
        deliveryReturnPresenter.detachView()
    }

}
