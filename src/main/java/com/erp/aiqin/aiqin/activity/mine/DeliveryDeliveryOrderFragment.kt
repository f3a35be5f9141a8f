/*
 * Shows a paged list of delivery orders for one send type, fetched through DeliveryOrderPresenter,
 * and lets the user tick several orders and merge them. The presenter is attached in onAttach and
 * detached in onDetach, and it answers each request with orderListSuccess or orderListFail. The
 * filter fields are set by resetLoadList, read back by getBundle and sent with every loadList
 * request. The isClickOther flag tells the next load to restart at page 1. showBottomView switches
 * manager mode, which the row adapter reads to show check images, and ticked rows collect in
 * selectedList for the merge button.
 */
package com.erp.aiqin.aiqin.activity.mine

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
import com.velvevo.business.erp.DeliveryOrderPresenter
import com.velvevo.business.erp.OrderListBean
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.VelveVoFragment
import com.velvevo.pub.util.createMsgDialog
import com.velvevo.pub.util.getSharedPreBoolean
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.erp.aiqin.aiqin.util.formatMoney
import com.velvevo.business.erp.DeliveryOrderView

class DeliveryDeliveryOrderFragment : VelveVoFragment(), DeliveryOrderView {

    /**
     * Set when filters change, on pull to refresh, after a merge or on a change message. loadList
     * then resets pageIndex to 0 so page 1 is fetched, and orderListSuccess clears the flag again.
     */
    private var isClickOther = false //是否点击其他的条件
    /**
     * While true, rows show the check image and the order type badge, and only the date part of
     * createTime.
     */
    var isManagerOrder: Boolean = false
    /**
     * Comes from the "sendType" argument in onActivityCreated and is sent with every list request.
     */
    private lateinit var orderType: String
    /**
     * Last page number returned by orderListSuccess; the next request asks for pageIndex + 1, so
     * after page 2 arrives, load more asks for page 3.
     */
    private var pageIndex = 0
    private var createEmpName = "" //制单人名称
    private var code = ""
    private var begDate = ""
    private var endDate = ""
    private var status = ""
    private var productBrandName = ""//品牌名称
    private var productBrandId = ""
    /**
     * Backing list of the row adapter; page 1 replaces it and later pages append to it.
     */
    private val list = arrayListOf<OrderListBean>()
    /**
     * Holds the same bean objects as list whose isSelected is true; the row listener checks
     * contains before adding or removing, so no order appears twice.
     */
    val selectedList = arrayListOf<OrderListBean>()//选中订单
    val deliveryOrderPresenter = DeliveryOrderPresenter()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attached here, before the views exist, so presenter callbacks have a target; undone in
        // onDetach.
        deliveryOrderPresenter.attachView(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_delivery_order, null)
    }

    private fun initListener(){
        // Cancel leaves manager mode and shows the activity's manager icon again.
        requireView().findViewById<TextView>(R.id.cancle).setOnClickListener {
            showBottomView(false)
            (activity as DeliveryOrderActivity).managerImageView.visibility = View.VISIBLE
        }
        requireView().findViewById<TextView>(R.id.confirm).setOnClickListener {
            // A merge needs at least two ticked orders, all with the same sodcOrderType; their ids
            // are joined with commas.
            var ids = ""
            if (selectedList.size == 0){
                showToast("请选择要合并的订单！")
            }else if (selectedList.size == 1){
                showToast("请至少选择两个订单进行合并！")
            }else {
                var isSame = true
                val selectOne = selectedList[0]
                // Example: ids 5 and 9 build "5,9,", and the trailing comma is cut below to give
                // "5,9".
                selectedList.forEach {
                    ids += "${it.id},"
                    if (selectOne.sodcOrderType != it.sodcOrderType){
                        isSame = false
                    }
                }
                if (!isSame){
                    createMsgDialog(activity,"温馨提示","您选择的订单包含了配送和特卖订单，请选择相同类型订单进行合并！",false)
                    return@setOnClickListener
                }
                // With two or more orders ticked the string always ends in a comma, so only the
                // last character is removed.
                if (ids.contains(",")){
                    ids = ids.substring(0,ids.lastIndex)
                }
                createMsgDialog(activity,"温馨提示","您确定要合并订单吗？", confirm = View.OnClickListener {
                    // The merge result is passed to gotoOrdDetailActivity. The selection is then
                    // cleared, manager mode ends, and the list reloads from page 1 without a
                    // dialog and scrolls to the top.
                    deliveryOrderPresenter.mergeOrder("https://android.shop.example/api/order/merge/detail",ids){
                        selectedList.clear()
                        showBottomView(false)
                        (activity as DeliveryOrderActivity).managerImageView.visibility = View.VISIBLE
                        (activity as DeliveryOrderActivity).gotoOrdDetailActivity(it,orderType)
                        // Must be set before loadList so that pageIndex is reset and page 1
                        // replaces the list.
                        isClickOther = true
                        loadList(false)
                        requireView().findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView.scrollToPosition(0)
                    }
                })
            }
        }
    }

    /**
     * 显示/隐藏合并订单底栏
     */
    fun showBottomView(isShowBottom: Boolean = true){
        // Stored before updateData so that convert reads the new mode when the rows rebind.
        isManagerOrder = isShowBottom
        if (isShowBottom){
            requireView().findViewById<TextView>(R.id.order_merge_option).visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.bottom_cl).visibility = View.VISIBLE
        }else{
            requireView().findViewById<TextView>(R.id.order_merge_option).visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.bottom_cl).visibility = View.GONE
        }
        // Rebinds the rows so the check images and badges appear or disappear at once.
        requireView().findViewById<VelveVoRecyclerView>(R.id.recycler).updateData()
    }

    /**
     * The label shows the ticked count; with three ticked orders it reads "合并订单（3）".
     */
    fun updateBottomView(isShowBottom: Boolean = true){
        if (selectedList.size > 0){
            requireView().findViewById<TextView>(R.id.confirm).text = "合并订单（${selectedList.size}）"
        }else{
            requireView().findViewById<TextView>(R.id.confirm).text = "合并订单"
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Throws if the arguments or the "sendType" key are missing.
        orderType = arguments!!.getString("sendType")!!
        // Type "1" starts with status "-1". That status goes into every request and into
        // getBundle.
        if (orderType == "1"){
            status = "-1"
        }
        initListener()
        // convert runs for each bound row. Because rows are recycled, the check state and the
        // listener are set again on every bind.
        val orderAdapter = object : CommonAdapter<OrderListBean>(activity, R.layout.recycler_item_order, PUBLIC_IMAGE_LOADER, list) {
            override fun convert(holder: ViewHolder?, t: OrderListBean?, position: Int) {
                holder?.setText(R.id.item_order, "订单号:${t!!.code}")
                holder?.setText(R.id.item_person, t!!.createEmpName)
                holder?.setText(R.id.item_price, formatMoney(activity, t!!.totalAmount))
                holder?.setText(com.erp.qiyu.saas.R.id.adapter_order_send_num, "共${t!!.totalQty}种")
                if (getSharedPreBoolean("allowCheckEntryPrice", true)) {
                    holder!!.setVisible(R.id.adapter_order_send_listview_total_price_rl, false)
                }
                if (isManagerOrder){
                    holder?.setText(R.id.item_time, t!!.createTime.split(" ")[0])
                    holder?.setVisible(R.id.order_select, true)
                }else{
                    holder?.setText(R.id.item_time, t!!.createTime)
                    holder?.setVisible(R.id.order_select, false)
                }
                // The check state is restored from the bean before the listener is replaced, so a
                // recycled row does not show a stale tick.
                val imageView = holder!!.getView(R.id.order_select) as VelveVoImageState
                imageView?.let {
                    it.isCheck = t!!.isSelected
                }
                imageView.setListener(object : VelveVoImageState.OnCheckedChangeListener{
                    override fun onCheckedChanged(isCheck: Boolean) {
                        // Writes the choice into the bean, keeps selectedList in step with it, and
                        // then refreshes the button label.
                        t!!.isSelected = isCheck
                        if (isCheck){
                            if (!selectedList.contains(t)){
                                selectedList.add(t)
                            }
                        }else{
                            if (selectedList.contains(t)){
                                selectedList.remove(t)
                            }
                        }
                        updateBottomView()
                    }
                })
                // Status values 12, 1, 4, 6 and 3 each show their own status image, and 0 hides
                // the image.
                when (t!!.status) {
                    12 -> {
                        holder?.setVisible(R.id.item_img, true)
                        holder?.setImageResource(R.id.item_img, R.drawable.adapter_order_status_revoke)
                    }
                    1 -> {
                        holder?.setVisible(R.id.item_img, true)
                        holder?.setImageResource(R.id.item_img, R.drawable.adapter_order_status_no)
                    }
                    4 -> {
                        holder?.setVisible(R.id.item_img, true)
                        holder?.setImageResource(R.id.item_img, R.drawable.adapter_order_status_return)
                    }
                    6 -> {
                        holder?.setVisible(R.id.item_img, true)
                        holder?.setImageResource(R.id.item_img, R.mipmap.adapter_order_status_send)
                    }
                    3 -> {
                        holder?.setVisible(R.id.item_img, true)
                        holder?.setImageResource(R.id.item_img, R.drawable.adapter_order_status_ok)
                    }
                    0 -> {
                        holder?.setVisible(R.id.item_img, false)
                    }
                }
                // The badge appears only in manager mode when sodcOrderType is not empty; "1"
                // picks the common image and any other value the special one.
                if (!t.sodcOrderType.isNullOrEmpty() && isManagerOrder) {
                    holder?.setVisible(R.id.socd_order_type, true)
                    if (t.sodcOrderType == "1") {
                        holder.setImageResource(R.id.socd_order_type, R.mipmap.order_delivery_common)
                    } else {
                        holder.setImageResource(R.id.socd_order_type, R.mipmap.order_delivery_special)
                    }
                } else {
                    holder?.setVisible(R.id.socd_order_type, false)
                }
                val itemRecycler = holder?.getView(com.erp.qiyu.saas.R.id.item_recycler) as RecyclerView?
                val data = if (t.imgUrls.size <= 4) t.imgUrls else t.imgUrls.subList(0, 4)
                val listAdapter = object : CommonAdapter<String>(activity, R.layout.recycler_item_image, PUBLIC_IMAGE_LOADER, data) {
                    override fun convert(holder: ViewHolder?, imgurl: String?, position: Int) {
                        holder?.initImageData(R.id.image, imgurl)
                        // Tapping a thumbnail opens the same order detail as tapping the row.
                        holder?.setItemOnClickListener(View.OnClickListener { (activity as DeliveryOrderActivity).gotoOrdDetailActivity(t.id, orderType) })
                    }
                }
                itemRecycler?.let {
                    it.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
                    it.overScrollMode = View.OVER_SCROLL_NEVER
                    it.adapter = listAdapter
                }
                holder?.setItemOnClickListener(View.OnClickListener { (activity as DeliveryOrderActivity).gotoOrdDetailActivity(t.id, orderType) })//订单详情
            }
        }
        val recycler = requireView().findViewById<VelveVoRecyclerView>(R.id.recycler)
        recycler.recyclerView.layoutManager = GridLayoutManager(activity, 1)
        // Type "1" leaves out right spacing and other types leave out left spacing.
        if (orderType == "1") {
            recycler.recyclerView.addItemDecoration(SpaceGridLayoutDecoration(isTop = false, isBottom = false, isRight = false))
        } else {
            recycler.recyclerView.addItemDecoration(SpaceGridLayoutDecoration(isTop = false, isBottom = false, isLeft = false))
        }
        // Load more fetches the next page without a dialog; isClickOther stays as it is, so the
        // list appends.
        recycler.setAdapter(orderAdapter, object : LoadMoreWrapper.OnLoadMoreListener {
            override fun onLoadMoreRequested() {
                loadList(false)
            }
        })
        recycler.isEnabled = true
        // Pull to refresh restarts at page 1 without a dialog.
        recycler.setOnRefreshListener { //刷新或重新加载listview
            isClickOther = true
            loadList(false)
        }
        // The retry after a network failure shows the dialog and does not set isClickOther, so it
        // asks for pageIndex + 1 again.
        recycler.networkFail.setOnReloadListener {//网络错误，点击重新加载
            loadList()
        }
        // First load: pageIndex is 0, so page 1 is requested.
        loadList()
    }

    /**
     * Packs the current filters under fixed keys; status is added only when it is not empty.
     */
    fun getBundle(): Bundle {
        val bundle = Bundle()
        bundle.putString("name", createEmpName)
        bundle.putString("code", code)
        bundle.putString("start", begDate)
        bundle.putString("end", endDate)
        bundle.putString("brandId", productBrandId)
        bundle.putString("brandName", productBrandName)
        if (status.isNotEmpty())
            bundle.putString("status", status)
        return bundle
    }

    /**
     * Each field that differs sets isClickOther, and the list reloads only when the flag is set.
     * The brand name is updated only when the brand id changes. The flag may still be true after a
     * failed load, in which case unchanged filters reload too.
     */
    fun resetLoadList(lName: String, lCode: String, lStart: String, lEnd: String, lStatus:String = "",lProductBrandId:String = "",lProductBrandName:String = "") {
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
        if (status != lStatus){
            isClickOther = true
            status = lStatus
        }
        if (lProductBrandId != productBrandId) {
            isClickOther = true
            productBrandId = lProductBrandId
            productBrandName = lProductBrandName
        }
        if (isClickOther) {
            loadList()
        }
    }

    /**
     * The "change_order_delivery" message forces a reload from page 1 with the dialog.
     */
    override fun receive(type: String, list: List<String>?, orderQty: String, index: Int, any: Any?) {
        super.receive(type, list, orderQty, index, any)
        when (type) {
            "change_order_delivery"
            -> {
                isClickOther = true
                loadList()
            }
        }
    }

    override fun orderListSuccess(pageDataBean: PageBean<OrderListBean>) {
        // Cleared so that later load-more calls go on paging from pageIndex.
        isClickOther = false
        // Only type "2" updates the activity's tab text with totalCount.
        if (orderType == "2") {
            (activity as DeliveryOrderActivity).changeTabText(pageDataBean.totalCount)
        }
        pageIndex = pageDataBean.pageIndex
        val recycler = requireView().findViewById<VelveVoRecyclerView>(R.id.recycler)
        // Page 1 replaces the list. A later page appends and notifies only the new range, so with
        // 20 rows, a page of 10 inserts at 20 with a count of 10.
        if (pageIndex == 1) {
            list.clear()
            list.addAll(pageDataBean.datas)
            recycler.notifyDataSetChanged(pageDataBean.totalPage, pageIndex)
        } else {
            val oldSize = list.size
            list.addAll(pageDataBean.datas)
            recycler.notifyItemRangeInserted(pageDataBean.totalPage, pageIndex, oldSize, pageDataBean.datas.size)
        }

    }

    override fun orderListFail() {
        // Passes isClickOther, which is still true when the failed load was a restart from page 1.
        requireView().findViewById<VelveVoRecyclerView>(R.id.recycler).failure(isClickOther)
    }

    /**
     * isShowDialog defaults to true; refresh, load more and the post-merge reload pass false.
     */
    private fun loadList(isShowDialog: Boolean = true) {
        if (isClickOther) {
            pageIndex = 0
        }
        val pageNumber = pageIndex + 1
        // All current filters and the send type go with every request, including load-more pages.
        deliveryOrderPresenter.orderList("https://android.shop.example/api/order/list/", pageNumber, sendType = orderType, begDate = begDate, endDate = endDate, code = code, createEmpName = createEmpName, status = status, productBrandId = productBrandId, isShowDialog = isShowDialog)
    }

    override fun onDetach() {
        super.onDetach()
        // Stops presenter callbacks from reaching this fragment once it has left its activity.
        deliveryOrderPresenter.detachView()
    }
}
