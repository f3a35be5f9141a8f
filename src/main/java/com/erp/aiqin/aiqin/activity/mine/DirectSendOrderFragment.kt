/*
 * Shows a paged, filterable list of orders of one type, fetched through DirectSendOrderPresenter,
 * which calls back into dsOrderListSuccess or dsOrderListFail. onActivityCreated reads the order
 * type from the "sendType" argument, builds the row adapter over the shared list, and wires
 * load-more, pull-to-refresh and network-reload to loadList before making the first request. Each
 * request asks for page pageIndex + 1, and a success stores the page number the server returns.
 * The isClickOther flag marks that a refresh, a filter change or an outside notice needs the list
 * rebuilt, so the next request restarts at page 1. The flag stays set until a request succeeds.
 */
package com.erp.aiqin.aiqin.activity.mine

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
import com.velvevo.business.erp.DSOrderListBean
import com.velvevo.business.erp.DirectSendOrderPresenter
import com.velvevo.business.erp.DirectSendOrderView
import com.velvevo.pub.VelveVoFragment
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.getSharedPreBoolean
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.erp.aiqin.aiqin.util.formatMoney

/**
 * Acts as the presenter's view; the hosting activity must be a DirectSendOrderActivity, because
 * row clicks and tab counts cast velveVoActivity to it.
 */
class DirectSendOrderFragment : VelveVoFragment(), DirectSendOrderView{

    /**
     * Assigned in onActivityCreated; reading it earlier, for example through getBundle, throws
     * because the property is lateinit.
     */
    private lateinit var orderType: String //"2"--供应商要货订单，"3"--直配订单
    /**
     * When true, loadList resets pageIndex to 0, and failure() is told the load was a restart.
     * Refresh, resetLoadList and the "change_order_direct" notice set it; only a successful load
     * clears it.
     */
    private var isClickOther: Boolean = false
    /**
     * Last page number reported by the server; 0 means nothing is loaded yet, so the first request
     * asks for page 1.
     */
    private var pageIndex = 0

    private var createEmpName = "" //业务员
    private var code = ""           //供货单号
    private var supplierId = ""     //供应商id
    private var supplierName = ""   //供应商name
    private var begDate = ""        //开始时间
    private var endDate = ""        //截至时间
    private var provOrderNo = ""        //要货单号
    private var status = "-1" //单据状态
    private var soStatus = "-1" //配送状态

    private val directSendOrderPresenter = DirectSendOrderPresenter()
    /**
     * Backs the row adapter directly; dsOrderListSuccess mutates it in place and then notifies the
     * recycler view.
     */
    private val list = arrayListOf<DSOrderListBean>()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Pairs with detachView in onDetach.
        directSendOrderPresenter.attachView(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_direct_send_order, null)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Both non-null assertions throw if the fragment was created without a "sendType" string
        // argument.
        orderType = arguments!!.getString("sendType")!!
        val dsOrderAdapter = object : CommonAdapter<DSOrderListBean>(
                velveVoActivity,
                R.layout.recycler_item_direct_send_order,
                PUBLIC_IMAGE_LOADER,
                list
        ) {
            // Asserts the item is non-null; a null item throws when the row is bound.
            override fun convert(holder: ViewHolder?, t: DSOrderListBean?, position: Int) {
                holder?.setText(R.id.item_order, t!!.code)
                holder?.setText(R.id.item_time, t!!.createTime)
                holder?.setText(R.id.item_person, t!!.createEmpName)
                holder?.setText(R.id.item_price, formatMoney(velveVoActivity as Context, t!!.totalAmount))
                holder?.setText(com.erp.qiyu.saas.R.id.adapter_order_send_num, "共" + t!!.totalQty + "种")

                //======判断商品单价
                LogUtil_d("orderList", "=======t!!.supplyOrderType:"+(!t!!.supplyOrderType.isNullOrEmpty()&&t.supplyOrderType=="1"))
                // The shared preference defaults to true when unset, which hides the total-price
                // row. Only when it is false does the order type decide: supplyOrderType "1" hides
                // the row and any other value, null included, shows it.
                if (getSharedPreBoolean("allowCheckEntryPrice", true)) {
                    holder!!.setVisible(R.id.adapter_order_send_listview_total_price_rl, false)
                } else {
                    if (!t.supplyOrderType.isNullOrEmpty()&&t.supplyOrderType=="1"){  //带货订单
                     //不显示商品总价
                        holder!!.setVisible(R.id.adapter_order_send_listview_total_price_rl, false)
                    }else{//显示上单价
                        holder!!.setVisible(R.id.adapter_order_send_listview_total_price_rl, true)
                    }
                }

                // Clicking the row opens the detail screen with the order id, this fragment's
                // order type and the order's supplyOrderType.
                holder.setItemOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        (velveVoActivity as DirectSendOrderActivity).gotoOrdDetailActivity(t!!.id, orderType, t.supplyOrderType)
                    }
                })
                //单据状态显示相应的图片
                when (t.status) {
                    // Every branch of both status switches sets the icon's visibility, so a
                    // recycled row never keeps the previous order's icon. Status codes with no
                    // branch here, such as 4 or 6, fall to else and hide it.
                    0 -> {  //图标不显示
                        holder!!.setVisible(R.id.item_img, false)
                    }
                    1 -> {
                        holder!!.setVisible(R.id.item_img, true)
                        holder!!.setImageResource(R.id.item_img, R.drawable.adapter_order_status_revoke)
                    }
                    2 -> {
                        holder!!.setVisible(R.id.item_img, true)
                        holder!!.setImageResource(R.id.item_img, R.drawable.adapter_order_status_return)
                    }
                    3 -> {  //审核未通过  审核不通过
                        holder!!.setVisible(R.id.item_img, true)
                        holder!!.setImageResource(R.id.item_img, R.drawable.adapter_order_status_no)
                    }
                    5 -> {  //已完成
                        holder!!.setVisible(R.id.item_img, true)
                        holder!!.setImageResource(R.id.item_img, R.drawable.adapter_order_status_ok)
                    }
                    7 -> {  //已出库
                        holder!!.setVisible(R.id.item_img, true)
                        holder!!.setImageResource(R.id.item_img, R.drawable.adapter_order_sostatus_storage_out)
                    }
                    9 -> {  //已发货
                        holder!!.setVisible(R.id.item_img, true)
                        holder!!.setImageResource(R.id.item_img, R.drawable.adapter_order_sostatus_send)
                    }
                    11 -> { //已接收
                        holder!!.setVisible(R.id.item_img, true)
                        holder!!.setImageResource(R.id.item_img, R.drawable.adapter_order_sostatus_get)
                    }
                    13 -> { //已完成
                        holder!!.setVisible(R.id.item_img, true)
                        holder!!.setImageResource(R.id.item_img, R.drawable.adapter_order_sostatus_ok)
                    }
                    20 -> { //已关闭
                        holder!!.setVisible(R.id.item_img, true)
                        holder!!.setImageResource(R.id.item_img, R.drawable.adapter_order_sostatus_close)
                    }
                    else -> {
                        holder!!.setVisible(R.id.item_img, false)
                    }
                }
                //配送状态显示图片
                when (t.soStatus) {
                    // soStatus is nullable, and a null value hides the second icon just as an
                    // unlisted code does.
                    null -> {
                        holder!!.setVisible(R.id.item_img2, false)
                    }
                    0 -> {  //代发货(未发货)  -- 库存不足
                        holder!!.setVisible(R.id.item_img2, true)
                        holder!!.setImageResource(R.id.item_img2, R.drawable.adapter_order_sostatus_no)
                    }
                    5 -> {  //备货完成  -- "备货记录"
                        holder!!.setVisible(R.id.item_img2, true)
                        holder!!.setImageResource(R.id.item_img2, R.drawable.adapter_order_status_record)
                    }
                    7 -> {  //已出库       --"申请出库"
                        holder!!.setVisible(R.id.item_img2, true)
                        holder!!.setImageResource(R.id.item_img2, R.drawable.adapter_order_status_apply_srorage)
                    }
                    9 -> {  //已配送  --"出库记录"
                        holder!!.setVisible(R.id.item_img2, true)
                        holder!!.setImageResource(R.id.item_img2, R.drawable.adapter_order_status_srorage_ok)
                    }
                    else -> {
                        holder!!.setVisible(R.id.item_img2, false)
                    }
                }

                //=====设置横向图片list
                val recyclerView: RecyclerView? = holder.getView(com.erp.qiyu.saas.R.id.item_recycler)
                // At most four thumbnails are shown; with six URLs the row shows the first four,
                // taken as a subList view of the order's own list.
                val imgList: List<String> = if (t.imgUrls.size <= 4) t.imgUrls else t.imgUrls.subList(0, 4)
                // A new image adapter is built each time the row binds, and tapping a thumbnail
                // opens the same detail screen as tapping the row.
                val adapter = object : CommonAdapter<String>(
                        velveVoActivity,
                        R.layout.recycler_item_image,
                        PUBLIC_IMAGE_LOADER,
                        imgList
                ) {
                    override fun convert(holder: ViewHolder?, imgurl: String?, position: Int) {
                        holder?.initImageData(R.id.image, imgurl)
                        holder?.setItemOnClickListener(object : View.OnClickListener {
                            override fun onClick(p0: View?) {
                                (velveVoActivity as DirectSendOrderActivity).gotoOrdDetailActivity(t.id, orderType, t.supplyOrderType)
                            }

                        })
                    }
                }
                // The row's inner list is set up on every bind so that a recycled holder always
                // scrolls horizontally and shows this order's images.
                recyclerView?.layoutManager = LinearLayoutManager(velveVoActivity, LinearLayoutManager.HORIZONTAL, false)
                recyclerView?.overScrollMode = View.OVER_SCROLL_NEVER
                recyclerView?.adapter = adapter
            }
        }
        val recyclerView = requireView().findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView
        // A span count of 1 makes the grid a single-column list.
        recyclerView.layoutManager = GridLayoutManager(velveVoActivity, 1)
        // A decoration with zero spacing is added each time the activity is created, so
        // recreations stack further decorations on the same view.
        requireView().findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView.addItemDecoration(SpaceGridLayoutDecoration(0f, false, false, false, false))
        // Load-more requests the next page without a dialog; because isClickOther is normally
        // false here, pageIndex is kept and the request asks for pageIndex + 1.
        requireView().findViewById<VelveVoRecyclerView>(R.id.recycler).setAdapter(dsOrderAdapter, object : LoadMoreWrapper.OnLoadMoreListener {
            override fun onLoadMoreRequested() {
                loadList(false)
            }
        })
        requireView().findViewById<VelveVoRecyclerView>(R.id.recycler).setEnabled(true)
        requireView().findViewById<VelveVoRecyclerView>(R.id.recycler).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Setting the flag makes the refresh restart at page 1 instead of appending
                // another page.
                isClickOther = true
                loadList(false)
            }
        })
        // Reload after a network failure does not set the flag, so it retries the page after the
        // last one that loaded, which is page 1 when nothing has loaded.
        requireView().findViewById<VelveVoRecyclerView>(R.id.recycler).networkFail.setOnReloadListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                loadList()
            }
        })
        loadList()
    }

    /**
     * Packs the current filters into a Bundle. The keys differ from the field names: "supplier"
     * carries supplierId and "start"/"end" carry the dates.
     */
    fun getBundle(): Bundle {
        val bundle = Bundle()
        bundle.putString("orderType", orderType)
        bundle.putString("code", code)
        bundle.putString("createEmpName", createEmpName)
        bundle.putString("provOrderNo", provOrderNo)
        bundle.putString("supplier", supplierId)
        bundle.putString("supplierName", supplierName)
        bundle.putString("start", begDate)
        bundle.putString("end", endDate)
        bundle.putString("status", status)
        bundle.putString("soStatus", soStatus)
        return bundle
    }


    /**
     * Copies only the changed filters and reloads with a dialog if anything changed. If only lEnd
     * differs, endDate is updated and page 1 is fetched; if nothing differs, no request is sent. A
     * new lsupplierName alone neither updates supplierName nor triggers a reload. If a previous
     * load failed, the flag is still set, so even an unchanged call reloads.
     */
    fun resetLoadList(lName: String, lCode: String, lStart: String, lEnd: String, lStatus: String, lSoStatus: String, lsupplierId: String, lsupplierName: String, lprovOrderNo: String = "") {
        if (createEmpName != lName) {
            isClickOther = true
            createEmpName = lName
        }
        if (code != lCode) {
            isClickOther = true
            code = lCode
        }
        if (begDate != lStart) {
            isClickOther = true
            begDate = lStart
        }
        if (endDate != lEnd) {
            isClickOther = true
            endDate = lEnd
        }
        if (status != lStatus) {
            isClickOther = true
            status = lStatus
        }
        if (soStatus != lSoStatus) {
            isClickOther = true
            soStatus = lSoStatus
        }
        if (supplierId != lsupplierId) {
            isClickOther = true
            supplierId = lsupplierId
            supplierName = lsupplierName
        }

        if (provOrderNo != lprovOrderNo) {
            isClickOther = true
            provOrderNo = lprovOrderNo
        }
        if (isClickOther) loadList()
    }


    private fun loadList(isShowDialog: Boolean = true) {
        // Resetting to 0 before adding 1 turns a restart into a page-1 request. After page 2 has
        // loaded, load-more asks for page 3, while a refresh asks for page 1.
        if (isClickOther) pageIndex = 0
        directSendOrderPresenter.dsOrderList(
                "https://erp.example/api/order/supplier/list/",
                pageIndex + 1,
                0,
                orderType,
                begDate,
                endDate,
                code,
                createEmpName,
                status,
                soStatus,
                supplierId,
                provOrderNo,
                isShowDialog
        )
    }

    /**
     * The flag stays true after a failure, so the next request of any kind restarts at page 1.
     */
    override fun dsOrderListFail() {
        super.dsOrderListFail()
        requireView().findViewById<VelveVoRecyclerView>(R.id.recycler).failure(isClickOther)
    }

    override fun dsOrderListSuccess(dataBean: PageBean<DSOrderListBean>) {
        super.dsOrderListSuccess(dataBean)
        // Clearing the flag here means later load-more calls append pages instead of restarting.
        isClickOther = false
        // Only order type "2" pushes the server's total count to the activity's tab label.
        if (orderType == "2") {
            (velveVoActivity as DirectSendOrderActivity).changeTabText(dataBean.totalCount)
        }
        // The page number comes from the response rather than a local counter, so the next request
        // follows whatever page the server reports.
        pageIndex = dataBean.pageIndex
        // Page 1 replaces the whole list, which covers both the first load and every restart.
        if (pageIndex == 1) {
            list.clear()
            list.addAll(dataBean.datas)
            requireView().findViewById<VelveVoRecyclerView>(R.id.recycler).notifyDataSetChanged(dataBean.totalPage, pageIndex)
        } else {
            // Later pages are appended and only the new range is notified. With 20 rows already
            // shown and 20 more received, the inserted range starts at 20 and has a count of 20.
            val positionStart = list.size
            list.addAll(dataBean.datas)
            requireView().findViewById<VelveVoRecyclerView>(R.id.recycler).notifyItemRangeInserted(dataBean.totalPage, pageIndex, positionStart, dataBean.datas.size)
        }
    }

    override fun receive(type: String, list: List<String>?, orderQty: String, index: Int, any: Any?) {
        super.receive(type, list, orderQty, index, any)
        // Only "change_order_direct" is handled here: it forces a reload from page 1 with a
        // dialog. Other types reach only the superclass.
        when (type) {
            "change_order_direct" -> {
               isClickOther = true
               loadList()
            }
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Undoes the attachView call from onAttach.
        directSendOrderPresenter.detachView()
    }
}
