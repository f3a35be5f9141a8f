/*
 * Shows return orders in a paged list that supports pull-to-refresh, load-more, and search by
 * order number or applicant, fetching each page through the presenter. The presenter is attached
 * in onAttach. onActivityCreated then reads the "sendType" argument, builds the row adapter, wires
 * the recycler callbacks and makes the first load. Every load goes through loadList, which asks
 * for the page after pageIndex, or for page 1 when isClickOther is set. Its callback replaces the
 * shared list on page 1 and appends to it otherwise. Refresh, search and the
 * "send_order_add_refresh" event all set isClickOther so the list restarts from page 1.
 */
package com.erp.aiqin.aiqin.activity.beALl.order

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
import com.velvevo.business.erp.BeAllPresenter
import com.velvevo.business.erp.DeliveryOrderView
import com.velvevo.business.erp.SubReturnOrderBean
import com.velvevo.pub.VelveVoFragment
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.util.formatMoney

class SubReturnOrderFragment : VelveVoFragment(), DeliveryOrderView {
    /**
     * When true, the next loadList resets pageIndex to 0 so page 1 is requested; the load callback
     * clears it again.
     */
    private var isClickOther = false //是否点击其他条目,列表置0，非翻页
    /**
     * Holds the page number the server last returned; the next load asks for pageIndex + 1.
     */
    private var pageIndex = 0
    /**
     * Filled from the "sendType" argument and passed with every list request.
     */
    private var queryFromType = ""
    /** 搜索条件 */
    private var createEmpName: String= "" //申请人
    private  var code: String= "" //业务单号
    private  var begDate: String= "" //调出日期-开始
    private  var endDate: String= "" //-结束


    /** 变量 */
    private val list = ArrayList<SubReturnOrderBean>()
    private val beAllPresenter = BeAllPresenter()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attached here so the presenter already has its view when onActivityCreated makes the
        // first load.
        beAllPresenter.attachView(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_delivery_order, null)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Both non-null assertions throw if the fragment has no arguments or no "sendType" string.
        queryFromType = arguments!!.getString("sendType")!!
        initListener()
        val adapter = object : CommonAdapter<SubReturnOrderBean>(activity, R.layout.recycler_item_sub_return_order, PUBLIC_IMAGE_LOADER, list) {
            override fun convert(holder: ViewHolder?, t: SubReturnOrderBean?, position: Int) {
                holder?.setText(R.id.item_return_order, "退货单号：" + t!!.code)
                holder?.setText(R.id.subcustomer_name, "订货单位："+t!!.customerName)
                holder?.setText(R.id.sub_dc_name, "配送中心："+t!!.dcName)
                holder?.setText(com.erp.qiyu.saas.R.id.order_code,"订单号："+t!!.orderCode)
                holder?.setText(R.id.apply_time,"申请时间："+t!!.createTime)
                holder?.setText(R.id.item_person,t!!.createEmpName)//申请人
                holder?.setText(R.id.item_price,formatMoney(activity,t!!.returnAmount))//金额
                // Shows "-" for a null or empty imgUrls, otherwise the count of URLs; six URLs
                // give "共6种".
                holder?.setText(com.erp.qiyu.saas.R.id.adapter_order_send_num,"共"+(if(t!!.imgUrls==null||t.imgUrls.size<=0)"-" else t.imgUrls.size)+"种")
                val recyclerView = holder?.getView<RecyclerView>(com.erp.qiyu.saas.R.id.item_recycler)
                //图片列表，最多显示4张
                var imgData =  if(t!!.imgUrls==null) ArrayList<String>() else if(t.imgUrls.size<=4) t.imgUrls else t.imgUrls.subList(0,4)
                val imgAdapter=object :CommonAdapter<String>(activity,R.layout.recycler_item_image,PUBLIC_IMAGE_LOADER,imgData){
                    override fun convert(holder1: ViewHolder?, imgurl: String?, position: Int) {
                        holder1?.initImageData(R.id.image,imgurl)
                        // Tapping an image opens the same detail as tapping the row; the cast
                        // fails unless the host is SubReturnOrderListActivity.
                        holder1?.setItemOnClickListener( View.OnClickListener {
                            (activity as SubReturnOrderListActivity).gotoOrdDetailActivity(t.id,t)
                        })
                    }
                }
                //状态
                holder?.setText(R.id.status_name,t.statusName)
                // Status values not listed here leave the text color as it is.
                when(t.status){
                    0->holder!!.setTextColorRes(R.id.status_name,R.color.tv_text_9)
                    1->holder!!.setTextColorRes(R.id.status_name,R.color.green)
                    3->holder!!.setTextColorRes(R.id.status_name,R.color.customer_green)
                    6->holder!!.setTextColorRes(R.id.status_name,R.color.customer_green)
                    4->holder!!.setTextColorRes(R.id.status_name,R.color.red)
                    12->holder!!.setTextColorRes(R.id.status_name,R.color.red)
                }
                recyclerView?.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
                //取消拖拽到头部的弹簧效果
                if (recyclerView != null) {
                    recyclerView.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
                }
                recyclerView?.adapter = imgAdapter

                holder?.setItemOnClickListener( View.OnClickListener {
                    (activity as SubReturnOrderListActivity).gotoOrdDetailActivity(t.id,t)
                })
            }
        }
        requireView().findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView.layoutManager = GridLayoutManager(activity, 1)
        requireView().findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView.addItemDecoration(SpaceGridLayoutDecoration(0F, false, false, false, false))
        // Load-more keeps pageIndex, so the next page is appended without a dialog.
        requireView().findViewById<VelveVoRecyclerView>(R.id.recycler).setAdapter(adapter, LoadMoreWrapper.OnLoadMoreListener { loadList(false) })
        requireView().findViewById<VelveVoRecyclerView>(R.id.recycler).isEnabled = true
        requireView().findViewById<VelveVoRecyclerView>(R.id.recycler).setOnRefreshListener {
            // Forces a reload from page 1 instead of fetching the next page.
            isClickOther = true
            loadList(false) }
        // Does not set isClickOther, so the retry asks for the page after the last one received,
        // with the dialog shown.
        requireView().findViewById<VelveVoRecyclerView>(R.id.recycler).networkFail.setOnReloadListener{ loadList() }
        loadList()
    }



    /**
     * 搜索
     */
    private var searchCondition=""
    /**
     * Returns the condition stored by the last searchOrderList call.
     */
    fun getSearchCondition(): String {
        return searchCondition
    }
    /**
     * Both filters are cleared first. A digits-only condition such as "10023" goes into code, any
     * other text into createEmpName, and an empty condition leaves both empty. The list then
     * reloads from page 1.
     */
    fun searchOrderList() {
        isClickOther = true
        searchCondition=  (activity as SubReturnOrderListActivity).searchCondition
        code=""
        createEmpName=""
        if(!searchCondition.isNullOrEmpty()){ //searchCondition 非空
            if (searchCondition!!.matches(("\\d+".toRegex()))) {//是数字,按单号搜索
                code=searchCondition
            } else {//否则按申请人搜索
                createEmpName=searchCondition
            }
        }
        loadList()
    }
    private fun initListener() {
    }

    private fun loadList(isShowDialog: Boolean=true) {
        if (isClickOther) pageIndex = 0
        // After a reset pageIndex is 0, so page 1 is requested; otherwise the request asks for the
        // page after the last one loaded.
        beAllPresenter.returnOrderList("https://erp.example/api/besapp/order/return/oc/dc/return/list", pageIndex + 1, 0, queryFromType , begDate, endDate,  code, createEmpName = createEmpName, isShowDialog = isShowDialog) { pageDataBean ->
            isClickOther = false
            pageIndex = pageDataBean.pageIndex
            // Page 1 replaces the list. A later page is appended: with 20 rows already shown and
            // 20 returned, rows are inserted from position 20 with a count of 20.
            if (pageIndex == 1) {
                list.clear()
                list.addAll(pageDataBean.datas)
                requireView().findViewById<VelveVoRecyclerView>(R.id.recycler).notifyDataSetChanged(pageDataBean.totalPage, pageIndex)
            }else{
                val size = list.size
                list.addAll(pageDataBean.datas)
                requireView().findViewById<VelveVoRecyclerView>(R.id.recycler).notifyItemRangeInserted(pageDataBean.totalPage, pageIndex, size, pageDataBean.datas.size)
            }
        }
    }

    /**
     * Only "send_order_add_refresh" is handled, reloading page 1 without a dialog; every other
     * type is ignored.
     */
    override fun receive(type: String, list: List<String>?, orderQty: String, index: Int, any: Any?) {
        when (type) {
            "send_order_add_refresh" -> {
                isClickOther = true
                loadList(false)
            }
        }
    }
}
