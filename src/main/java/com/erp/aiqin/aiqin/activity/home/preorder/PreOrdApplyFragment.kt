/*
 * Shows a paged, filterable list of pre-orders in which each row has a status badge, up to four
 * thumbnails and summary text, and taps open detail or send-record screens. The presenter is
 * attached in onAttach and detached in onDetach, and its list callbacks come back to this
 * fragment. loadList builds each request from the filter fields and pageIndex.
 * preOrdApplyListSuccess then replaces or extends the shared list that the row adapter reads. The
 * isClickOther flag links the two: refresh, filter changes and events set it so the next request
 * asks for page 1, and only a successful response clears it.
 */
package com.erp.aiqin.aiqin.activity.home.preorder

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
import com.velvevo.business.erp.PreOrdDetailBean
import com.velvevo.business.erp.PreOrderPresenter
import com.velvevo.business.erp.PreOrderView
import com.velvevo.pub.VelveVoFragment
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.jumpNewPage
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.erp.aiqin.aiqin.util.formatMoney
import com.erp.qiyu.saas.R as SaasR

class PreOrdApplyFragment : VelveVoFragment(), PreOrderView {
    /**
     * When true, the next loadList resets paging and asks for page 1. It stays true after a failed
     * request, so a retry still starts from the top.
     */
    private var isClickOther:Boolean = false
    /**
     * Holds the last page number the server returned, not the next one to fetch. loadList requests
     * pageIndex + 1, so after page 2 arrives the next load-more asks for page 3.
     */
    private var pageIndex = 0
    private val preOrderPresenter: PreOrderPresenter = PreOrderPresenter()
    private var createEmpName: String = ""
    private var preOrderCode: String = ""
    private var begDate: String = ""
    private var endDate: String = ""
    private var orderType: String = ""
    private var status: String = ""
    /**
     * Backing data for the row adapter. The success callback mutates it in place and then notifies
     * the recycler, so the adapter always sees the same instance.
     */
    private val list: ArrayList<PreOrdDetailBean> = ArrayList()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        preOrderPresenter.attachView(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate (R.layout.fragment_pre_ord_apply,null)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The "status" argument must be present, otherwise the double-bang throws. An empty value
        // means no status filter.
        status = arguments!!.getString("status")!!
        // Any non-empty status selects send type "1". For example, status "" gives "2" and status
        // "3" gives "1".
        orderType = if (status.isEmpty()){
            "2"
        }else{
            "1"
        }
        val adapter = object :CommonAdapter<PreOrdDetailBean>(activity, R.layout.recycler_item_pre_order_apply, PUBLIC_IMAGE_LOADER,list){
            override fun convert(holder: ViewHolder?, t: PreOrdDetailBean?, position: Int) {
                holder!!.setText(R.id.item_adapter_pre_order_name,t!!.reserveName)
                val sendStatus = (holder.getView(R.id.item_adapter_pre_order_send_status) as TextView)
                val sendRecord = (holder.getView(R.id.item_adapter_pre_order_send_record) as RelativeLayout)
                // Rows are recycled, so both views are reset on every bind. Without this, a row
                // reused from a status-3 item would keep showing its send-record link.
                sendStatus.visibility = View.VISIBLE
                sendRecord.visibility = View.GONE
                var str = "已保存"
                var bg = R.drawable.item_adapter_pre_order_send_save_bg
                when (t!!.status){
                    0->{
                        //保存状态
                        str = "已保存"
                        bg = R.drawable.item_adapter_pre_order_send_save_bg
                    }
                    1->{
                        //1 已发送
                        str = "已发送"
                        bg = R.drawable.item_adapter_pre_order_send_ok_bg
                    }
                    2->{
                        //2 已确认
                        str = "已确认"
                        bg = R.drawable.item_adapter_pre_order_send_confirm_bg
                    }
                    3->{
                        //3 已审核
                        str = "已审核"
                        bg = R.drawable.item_adapter_pre_order_check_ok_bg
                        sendRecord.visibility = View.VISIBLE
                        // Only the status-3 branch adds this entry point. It passes the pre-order
                        // id so the record screen can look up what was sent.
                        sendRecord.setOnClickListener(object :View.OnClickListener{
                            override fun onClick(v: View?) {
                                val bundle = Bundle()
                                bundle.putString("preOrderId",t.id)
                                jumpNewPage(activity,PreOrdSenRecordActivity::class.java,bundle)
                            }
                        })
                    }
                    4->{
                        //4 已退回
                        str = "已退回"
                        bg = R.drawable.item_adapter_pre_order_send_return_bg
                    }
                    16->{
                        //16 已终止
                        str = "已终止"
                        bg = R.drawable.item_adapter_pre_order_send_over_bg
                    }
                    12->{
                        //12 已撤销
                        str = "已撤销"
                        bg = R.drawable.item_adapter_pre_order_send_revoke_bg
                    }
                    else->{
                        // Unknown status codes hide the badge entirely. The default text and
                        // background are still applied below, but to a hidden view.
                        sendStatus.visibility = View.GONE
                        sendRecord.visibility = View.GONE
                    }
                }
                sendStatus.text = str
                sendStatus.setBackgroundResource(bg)


                // At most the first four images are shown
                val preOrdSendAdapter = object : CommonAdapter<String>(activity, R.layout.recycler_item_image, PUBLIC_IMAGE_LOADER,
                        if (t.imgUrls.size<=4) t.imgUrls else t.imgUrls.subList(0,4) as MutableList<String>) {
                    override fun convert(holder: ViewHolder?, url: String?, position: Int) {
                        holder?.initImageData(R.id.image, url)
                        // Tapping a thumbnail opens the same detail screen with the same extras as
                        // tapping the row. The nested recycler would otherwise absorb the touch.
                        holder!!.setItemOnClickListener(object :View.OnClickListener{
                            override fun onClick(v: View?) {
                                val bundle = Bundle()
                                bundle.putString("preOrderId",t.id)
                                bundle.putString("reserveId",t.reserveId)
                                jumpNewPage(activity,PreOrdDetailActivity::class.java,bundle)
                            }
                        })
                    }
                }
                val itemRecycler = holder.getView(SaasR.id.item_recycler) as RecyclerView
                // A horizontal strip with overscroll disabled, so the thumbnails scroll sideways
                // inside the vertical list.
                itemRecycler.layoutManager =  LinearLayoutManager(activity,LinearLayoutManager.HORIZONTAL,false)
                itemRecycler.overScrollMode = View.OVER_SCROLL_NEVER
                itemRecycler.adapter = preOrdSendAdapter
                holder?.setText(SaasR.id.adapter_order_send_num, "共"+t.totalCount+"种")
                holder?.setText(R.id.item_adapter_pre_order_send_id, "预订单号:"+t.code)
                holder?.setText(R.id.imte_adapter_order_send_amount, formatMoney(activity,t.totalDepositAmount))
                holder?.setText(R.id.item_adapter_pre_order_send_time, t.createTime)
                holder!!.setItemOnClickListener(object :View.OnClickListener{
                    override fun onClick(v: View?) {
                        val bundle = Bundle()
                        bundle.putString("preOrderId",t.id)
                        bundle.putString("reserveId",t.reserveId)
                        jumpNewPage(activity,PreOrdDetailActivity::class.java,bundle)
                    }
                })

            }

        }

        // A one-column grid with zero-padding decoration, which lays the rows out like a plain
        // vertical list.
        view!!.findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView.layoutManager = GridLayoutManager(activity,1)
        val padding: Float = 0f
        val decoration = SpaceGridLayoutDecoration(padding, false, false, false, false)
        view!!.findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView.addItemDecoration(decoration)
        view!!.findViewById<VelveVoRecyclerView>(R.id.recycler).setAdapter(adapter, object : LoadMoreWrapper.OnLoadMoreListener {
            override fun onLoadMoreRequested() {
                // Load-more fetches the next page quietly, with no progress dialog, and leaves
                // isClickOther alone so paging continues.
                loadList(false)
            }
        })
        view!!.findViewById<VelveVoRecyclerView>(R.id.recycler).setEnabled(true)
        view!!.findViewById<VelveVoRecyclerView>(R.id.recycler).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Pull-to-refresh restarts from page 1 without a dialog.
                isClickOther = true
                loadList(false)
            }
        })
        view!!.findViewById<VelveVoRecyclerView>(R.id.recycler).getNetworkFail().setOnReloadListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The network-failure retry shows the dialog and does not touch the flag. It
                // repeats whatever the failed request would have fetched: page 1 if a reset was
                // pending, otherwise the next page.
                loadList()
            }
        })
        loadList()
    }



    /**
     * Exports the current filter values so another screen can prefill them. Status is included
     * only when it is non-empty, so an unfiltered list carries no "status" key.
     */
    fun getBundle(): Bundle {
        val b = Bundle()
        b.putString ("createEmpName",createEmpName)
        b.putString ("preOrderCode",preOrderCode)
        b.putString ("begDate",begDate)
        b.putString ("endDate",endDate)
        if (status.length>0){
            b.putString("status",status)
        }
        return b
    }

    /**
     * isClickOther is always set, so applying the filter restarts the list from page 1 even when no
     * value differs.
     */
    fun resetLoadList(lName: String, lCode: String, lStart: String, lEnd: String, lStatus: String = ""){
        if (this.createEmpName != lName){
            isClickOther = true
            this.createEmpName = lName
        }
        if (this.preOrderCode != lCode){
            isClickOther = true
            this.preOrderCode = lCode
        }
        if (this.begDate != lStart){
            isClickOther = true
            this.begDate = lStart
        }
        if (this.endDate != lEnd){
            isClickOther = true
            this.endDate = lEnd
        }
        isClickOther = true
        loadList()
    }

    /**
     * The "change_pre_order_apply" event forces a reload from page 1, so the list reflects changes
     * made on other screens. Other event types fall through to the superclass only.
     */
    override fun receive(type: String, list: MutableList<String>?, orderQty: String, index: Int, any: Any?) {
        super.receive(type, list, orderQty, index, any)
        when(type){
            "change_pre_order_apply"->{
                isClickOther = true
                loadList()
            }

        }
    }

    private fun loadList(isShowDialog: Boolean = true) {
        // Setting pageIndex to 0 makes the request below ask for page 1.
        if (isClickOther){
            pageIndex = 0
        }
        // Every filter field is sent each time, including empty ones, so the server always
        // receives the full current filter.
        preOrderPresenter.preOrdApplyList("https://shop-api.example/api/reserve/orderList/",pageIndex+1,sendType = orderType,preOrderCode = preOrderCode,begDate = begDate,endDate = endDate,createEmpName = createEmpName
        ,status = status,isShowDialog = isShowDialog)
    }

    override fun preOrdApplyListSuccess(pageDataBean: PageBean<PreOrdDetailBean>) {
        super.preOrdApplyListSuccess(pageDataBean)
        // Clearing the flag here rather than in loadList means only a response that actually
        // arrived ends a pending reset.
        isClickOther = false
        val pageIndex = pageDataBean.pageIndex
        // The server's page number overwrites the local counter, so later load-more requests
        // follow what the server reports.
        this.pageIndex = pageIndex
        // Page 1 replaces the whole list. Later pages are appended, and the recycler is told how
        // many pages exist so it can stop offering load-more.
        if (pageIndex == 1) {
            list.clear()
            list.addAll(pageDataBean.datas)
            view!!.findViewById<VelveVoRecyclerView>(R.id.recycler)!!.notifyDataSetChanged(pageDataBean.totalPage, pageIndex)
        } else {
            // Captured before addAll. For example, with 20 rows already shown and 10 arriving,
            // rows 20 to 29 are announced as inserted.
            val size = list.size
            val number = pageDataBean.datas.size
            list.addAll(pageDataBean.datas)
            view!!.findViewById<VelveVoRecyclerView>(R.id.recycler)!!.notifyItemRangeInserted(pageDataBean.totalPage, pageIndex, size, number)
        }
    }

    override fun preOrdApplyListFail() {
        super.preOrdApplyListFail()
        // isClickOther tells the recycler whether the failure came from a full reload or from a
        // load-more, so it can pick how to display the error.
        view!!.findViewById<VelveVoRecyclerView>(R.id.recycler)?.failure(isClickOther)
    }

    override fun onDetach() {
        super.onDetach()
        preOrderPresenter.detachView()
    }
}
