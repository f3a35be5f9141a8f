/*
 * Shows one delivery task: a header filled from a DispatchTaskBean, and a paged, drag-reorderable
 * list of its sub-orders fetched through DcAllPresenter. The header must be supplied through
 * setDispatchTaskBean before onActivityCreated, because updateMyDeliveryView is what copies the
 * task id into taskId, and every list, confirm and sort request uses that id. loadList fills the
 * shared list page by page. The isClickOther flag makes the next load restart at page 1, and any
 * successful load clears it. Dragging an item reorders the rows, renumbers orderNo and sends the
 * new order to the server; confirming a delivery reloads the list and can report that the whole
 * task is done.
 */
package com.erp.aiqin.aiqin.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.business.erp.DcAllPresenter
import com.velvevo.business.erp.DipatchRouteDetailBean
import com.velvevo.business.erp.DispatchTaskBean
import com.velvevo.pub.VelveVoFragment
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.notifyReceivers
import com.velvevo.pub.util.showToast
import com.ccb.touch.adapter.CommonAdapter
import com.ccb.touch.adapter.CommonHolder
import com.ccb.touch.itemtouchhelper.ItemTouchHelperViewHolder
import com.ccb.touch.itemtouchhelper.OnStartDragListener
import com.ccb.touch.itemtouchhelper.SimpleItemTouchHelperCallback
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.erp.aiqin.aiqin.activity.dcAll.DcOrderAmountActivity
import com.erp.aiqin.aiqin.activity.dcAll.DcSubOrderRepayActivity
import com.erp.aiqin.aiqin.util.AddSpanStr
import com.erp.aiqin.aiqin.util.clipboardUtil
import com.erp.aiqin.aiqin.util.createCartDialog
import com.erp.aiqin.aiqin.util.startBaiduApp
import com.erp.aiqin.aiqin.util.startGaoDeApp
import com.erp.qiyu.saas.R
import java.math.BigDecimal
import java.util.Collections

//我的配送
class MyDeliveryFragment : VelveVoFragment(), OnStartDragListener {
    /**
     * The presenter is attached here, before onActivityCreated issues the first loadList request
     * through it.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        dcAllPresenter.attachView(this)
    }

    /**
     * Holds the "item" argument as a string; receive parses it to an Int to ask the parent
     * fragment whether this page is the visible one.
     */
    private var currentIndex = ""
    override fun anyLoad() {
        super.anyLoad()
        refreshData()
    }

    /**
     * This is lateinit and is set only by setDispatchTaskBean, so onActivityCreated checks
     * isInitialized before reading it.
     */
    private lateinit var dispatchTaskBean: DispatchTaskBean
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_dc_delivery_info, null)
    }

    /**
     * Backing rows for the adapter; loadList replaces them on page 1 and appends to them on later
     * pages.
     */
    private val list = ArrayList<DipatchRouteDetailBean>()

    private var itemTouchHelper: ItemTouchHelper? = null
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // If the bean is not set yet, the header stays empty and taskId stays "", so the first
        // request is sent with an empty task id.
        if (this::dispatchTaskBean.isInitialized) {
            updateMyDeliveryView()
        }
        // Both arguments are force-unwrapped, so the fragment must be created with "item" and
        // "isShowDialog" strings.
        currentIndex= arguments?.getString("item")!!
        val isShowDialog = arguments?.getString("isShowDialog")!!
        val adapter = object : CommonAdapter<DipatchRouteDetailBean>(activity, list, R.layout.recycler_item_delivery_customer) {
            override fun convert(position: Int, holder: CommonHolder?, t: DipatchRouteDetailBean) {
                val receivePayment = holder!!.getView(R.id.receive_payment) as TextView
                val subcustomerName = holder.getView(R.id.customer_name) as TextView
                holder.setText(R.id.customer_name, t.subCustomerName.toString())
                holder.setText(R.id.subcustomer_code, t.subOrderCode.toString())
                holder.setText(R.id.recharge_unpay_amount,"￥"+ t.notReceivedAmount)
                holder.setText(R.id.receive_user, t.receiver.toString())
                holder.setText(R.id.receive_phone, t.receiveMobilePhone.toString())
                holder.setText(R.id.receive_address, t.receiveAddress.toString())
                (holder.getView(R.id.receive_phone) as TextView)
                        .setOnClickListener {
                            val data = Uri.parse("tel:" + t.receiveMobilePhone)
                            val intent = Intent(Intent.ACTION_DIAL, data)
                            startActivity(intent)
                        }
                // The payment icon is prepended only when the received-but-unpaid amount is
                // strictly positive; for example "12.50" compares as 1, while "0" or "0.00"
                // compares as 0 and falls to the plain name.
                if ((!t.receivedUnPayAmount.isNullOrEmpty()) && (BigDecimal(t.receivedUnPayAmount).compareTo(BigDecimal.ZERO)) == 1) {
                    AddSpanStr(activity, subcustomerName, R.mipmap.dc_payment_received_pay_logo, "${t.subCustomerName} ")
                } else {
                    holder.setText(R.id.customer_name, t.subCustomerName.toString())
                }
                val customerDrag = holder.getView(R.id.customer_drag) as ImageView
                val mapNavigation = holder.getView(R.id.map_navigation) as TextView
                val codeCopy = holder.getView(R.id.code_copy) as TextView
                val sendAddress = holder.getView(R.id.send_address) as TextView
                val deliveryCustomerSend = holder.getView(R.id.delivery_customer_send) as ImageView
                val subcustomerCl = holder.getView(R.id.subcustomer_cl) as ConstraintLayout
                // INVISIBLE keeps the confirm button's space in the row, while GONE removes the
                // delivered icon from the layout entirely.
                if(t.confirmStatus==1){//已送达
                    sendAddress.visibility = View.INVISIBLE
                    deliveryCustomerSend.visibility =View.VISIBLE
                }else{//未送达
                    sendAddress.visibility = View.VISIBLE
                    deliveryCustomerSend.visibility = View.GONE
                }
                // A drag starts only on ACTION_DOWN on the handle, and only when there are at
                // least two rows. It goes through the listener registered with
                // setOnStartDragListener, which is this fragment's onStartDrag. Returning true
                // consumes the touch so the row does not also get it as a click.
                customerDrag.setOnTouchListener { v, event ->
                    if (event.action == MotionEvent.ACTION_DOWN && itemCount > 1) {
                        //开始移动 ACTION_DOWN:按下
                        if (startDragListener != null) {
                            Log.d("setOnTouchListener", "startDragListener.onStartDrag(holder)")
                            startDragListener.onStartDrag(holder as RecyclerView.ViewHolder)
                            return@setOnTouchListener true
                        }
                    }
                    return@setOnTouchListener false
                }
                // Offers two map apps and passes the receiving address to whichever one is chosen.
                mapNavigation.setOnClickListener {
                    createCartDialog(activity, "百度地图", "高德地图", View.OnClickListener {
                        startBaiduApp(activity, t.receiveAddress.toString())
                    }, View.OnClickListener {
                        startGaoDeApp(activity, t.receiveAddress.toString())
                    })
                }
                // Nothing is copied and no toast appears when the sub-order code is null or empty.
                codeCopy.setOnClickListener {
                    if (!t.subOrderCode.isNullOrEmpty()) {
                        clipboardUtil(t.subOrderCode)
                        showToast("已复制发货单号")
                    }
                }
                // After the server confirms the delivery, isClickOther forces the reload to start
                // at page 1. isClickSendOk lets loadList check whether every sub-order is now
                // delivered, and other screens are told to refresh their task data.
                sendAddress.setOnClickListener {
                    dcAllPresenter.confirmSend("https://erp.example/api/deliverytask/manage/app/confirm/suborder", t.subOrderId, taskId) {
                        isClickOther=true
                        loadList(true,true)
                        notifyReceivers("dispatch_task_generate")
                    }
                }
                // Opens the payment screen for this sub-order with its outstanding amount; any
                // exception while building or starting it is only printed.
                receivePayment.setOnClickListener {
                    try {
                        val bundle = Bundle()
                        bundle.putString("notReceivedAmount", t.notReceivedAmount)
                        bundle.putString("subOrderId", t.subOrderId)
                        jumpNewPage(activity, DcOrderAmountActivity::class.java, bundle)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // Tapping the row opens the repayment screen with the same amount and id, and
                // additionally sets isShowPayment.
                subcustomerCl.setOnClickListener {
                    try {
                        val bundle = Bundle()
                        bundle.putString("notReceivedAmount", t.notReceivedAmount)
                        bundle.putString("subOrderId", t.subOrderId)
                        bundle.putBoolean("isShowPayment", true)
                        jumpNewPage(activity, DcSubOrderRepayActivity::class.java, bundle)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
                // Between drag start and drag end, the fragment fields fromPosition and toPosition
                // record where the row started and where it was dropped.
                holder.setOnItemTouchListener(object : ItemTouchHelperViewHolder {
                    override fun onItemSelected() {
                        holder.itemView.setBackgroundColor(Color.parseColor("#33333333"))
                        fromPosition = holder.adapterPosition
                    }
                    // Dropping a row where it started sends nothing. Otherwise orderNo is
                    // rewritten from 0 in list order and that order is saved to the server, whose
                    // result callback is ignored.
                    override fun onItemClear() {
                        holder.itemView.setBackgroundColor(Color.parseColor("#ffffff"))
                        toPosition = holder.adapterPosition
                        if (fromPosition != toPosition) {
                            setSort()
                            dcAllPresenter.changeSuborderSort("https://erp.example/api/deliverytask/manage/app/save/suborder/sort", taskId, list) {
                            }
                        }
                    }
                })

            }

            // Jumps of more than one slot use remove-then-insert. For example, [A,B,C,D] moved
            // from 0 to 3 becomes [B,C,D,A], whereas a swap would give [D,B,C,A]. Adjacent moves
            // give the same result either way, so they use a swap.
            override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
                Log.d("onItemMove", "=============>>>>fromPosition:" + fromPosition)
                if (Math.abs(fromPosition - toPosition) > 1) {
                    val remove = mDatas.get(fromPosition)
                    mDatas.removeAt(fromPosition)
                    mDatas.add(toPosition, remove)
                } else {
                    Collections.swap(mDatas, fromPosition, toPosition)
                }
                notifyItemMoved(fromPosition, toPosition)
                return true
            }
        }
        // A single-column grid with zero-spacing decoration lays the rows out as a plain vertical
        // list.
        view!!.findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView.layoutManager = GridLayoutManager(activity, 1)
        view!!.findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView.addItemDecoration(SpaceGridLayoutDecoration(0f, false, false, false, false))
        view!!.findViewById<VelveVoRecyclerView>(R.id.recycler).adapter = adapter
        adapter.setOnStartDragListener(this)
        // The touch helper reports moves to the adapter's onItemMove, and onStartDrag uses it to
        // begin a drag from the handle.
        val callback = SimpleItemTouchHelperCallback(adapter)
        itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper!!.attachToRecyclerView(view!!.findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView)
        // The loading dialog is shown on the first load only when the "isShowDialog" argument is
        // exactly "1".
        loadList(isShowDialog == "1")
    }

    /**
     * Last page number returned by the server; 0 means the next request asks for page 1.
     */
    private var pageIndex = 0
    private var taskId = ""
    /**
     * Drag start and drop positions, compared in onItemClear to decide whether a new order must be
     * saved.
     */
    private var fromPosition = 0
    private var toPosition = 0
    private val dcAllPresenter = DcAllPresenter()
    /**
     * When true, the next loadList restarts at page 1; a successful load sets it back to false.
     */
    var isClickOther = false

    /**
     * Writes the task's summary fields into the header views, and the task's id into taskId for
     * all later requests.
     */
    fun updateMyDeliveryView() {
        if ((!dispatchTaskBean.receivedUnPayAmount.isNullOrEmpty()) && (BigDecimal(dispatchTaskBean.receivedUnPayAmount).compareTo(BigDecimal.ZERO)) == 1) {
            AddSpanStr(activity, view!!.findViewById<TextView>(R.id.delivery_address_name), R.mipmap.dc_payment_received_pay_logo, "${dispatchTaskBean.name} ")
        } else {
            view!!.findViewById<TextView>(R.id.delivery_address_name).text = dispatchTaskBean.name //配送点名称
        }
        view!!.findViewById<TextView>(R.id.delivery_task_code).text = "任务编码："+dispatchTaskBean.code//任务编号
        view!!.findViewById<TextView>(R.id.delivery_path).text = "配送线路："+dispatchTaskBean.routeName//配送线路
        view!!.findViewById<TextView>(R.id.delivery_transport).text = "配送车辆："+dispatchTaskBean.plateNumber//配送车辆
        view!!.findViewById<TextView>(R.id.delivery_suborder_num).text = dispatchTaskBean.subOrderNum//单量数
        view!!.findViewById<TextView>(R.id.delivery_subcustomer_num).text = dispatchTaskBean.subCustomerNum//送达客户数
        view!!.findViewById<TextView>(R.id.delivery_product_unit_pack).text = "${dispatchTaskBean.productNum}种/${dispatchTaskBean.totalPackedQty}件/${dispatchTaskBean.predictWeight}吨"//计量单位
        view!!.findViewById<TextView>(R.id.total_amount).text = "￥" + dispatchTaskBean.totalAmount//总金额
        view!!.findViewById<TextView>(R.id.recharge_ok_amount).text = "￥" + dispatchTaskBean.receivedAmount//已收款金额
        view!!.findViewById<TextView>(R.id.un_recharge_amount).text = "￥" + dispatchTaskBean.notReceivedAmount//待收款金额
        // Must run before loadList, since the list, confirm and sort requests all read taskId.
        taskId = dispatchTaskBean.id
    }

    /**
     * Called from the row's drag handle through the adapter; it hands that row's holder to the
     * ItemTouchHelper.
     */
    override fun onStartDrag(viewHolder: RecyclerView.ViewHolder?) {
        itemTouchHelper!!.startDrag(viewHolder!!)
        Log.d("setOnTouchListener", "onStartDrag")
    }

   /**
    * Reloads from page 1 with the dialog only while isClickOther is set; otherwise it does
    * nothing.
    */
   fun resetLoadList(lorderCode: String,lsaleEmpCode: String,lmemberCode:String){
       if (isClickOther){
           loadList()
       }
    }

    /**
     * Forces a first-page reload without the loading dialog.
     */
    private fun refreshData() {
        isClickOther = true
        loadList(false)
    }

    /**
     * Without isClickOther, this asks for the page after the last one loaded, so repeated calls
     * page forward. For example, after page 2 it requests page 3 and appends the rows.
     */
    fun loadList(isShowDialog: Boolean = true,isClickSendOk: Boolean =false) {
        if (isClickOther) {
            pageIndex=0
        }
        dcAllPresenter.getRouteTaskDetailList("https://erp.example/api/deliverytask/manage/app/suborder/list/foraddtask", taskId = taskId, pageIndex = pageIndex + 1, isShowDialog = isShowDialog, success = fun(pageDataBean: PageBean<DipatchRouteDetailBean>) {
            isClickOther = false
            try {
                // The page number is taken from the response rather than from the request, so
                // later loads continue from what the server returned.
                pageIndex = pageDataBean.pageIndex
                // Page 1 replaces all rows, which is how every isClickOther reload discards the
                // old list.
                if (pageIndex == 1) {
                    list.clear()
                    list.addAll(pageDataBean.datas)
                    view!!.findViewById<VelveVoRecyclerView>(R.id.recycler).notifyDataSetChanged(pageDataBean.totalPage, pageIndex)
                } else {
                    // Rows are appended after the current end, so only the new range is announced
                    // as inserted.
                    val indexStart = list.size
                    list.addAll(pageDataBean.datas)
                    view!!.findViewById<VelveVoRecyclerView>(R.id.recycler).notifyItemRangeInserted(pageDataBean.totalPage, pageIndex, indexStart, pageDataBean.datas.size)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // orderNo is renumbered after every load, even if the update above threw and was only
            // printed.
            setSort()
            // Only after a confirm: the task counts as finished when every loaded row has
            // confirmStatus 1 and the last page has been reached. For example, 10 of 10 rows
            // delivered with pageIndex 2 of totalPage 2 sends "1" to listeners, but the same rows
            // on page 1 of 2 send nothing.
            if (isClickSendOk) {
                var recordNumber =0
                list.forEach {
                    if (it.confirmStatus==1)recordNumber++
                }
                if (recordNumber==list.size && pageIndex >= pageDataBean.totalPage)  {
                    notifyReceivers("dispatch_task_confirm", str = "1")
                }
            }
            (parentFragment as DcDeliveryFragment).dissDialog()
        })
    }

    /**
     * Sets each row's orderNo to its current index as a string, so the first row gets "0".
     */
    fun setSort() {
        list.forEachIndexed { index, dipatchRouteDetailBean ->
            dipatchRouteDetailBean.orderNo = index.toString()
        }
    }

    /**
     * Only stores the bean; the header is filled from it in onActivityCreated.
     */
    fun setDispatchTaskBean(mDispatchTaskBean: DispatchTaskBean) {
        dispatchTaskBean = mDispatchTaskBean
    }

    /**
     * Only "dispatch_suborder_amount_refresh" is handled; every other broadcast type is ignored.
     */
    override fun receive(type: String, list: MutableList<String>?, orderQty: String, index: Int, any: Any?) {
        when (type) {
            "dispatch_suborder_amount_refresh" -> {
                 // Reloads from page 1 without the dialog only if the parent reports this
                 // fragment's index as current, so hidden pages do not refetch.
                 if ((parentFragment as DcDeliveryFragment).checkIsCurrentFragment(currentIndex.toInt())) {
                     isClickOther = true
                     loadList(false)
                 }
            }
        }
    }
}
