/*
 * Shows the delivery orders of one route as a paged, selectable list and lets the user move the
 * selected orders to another route or build a delivery task from them. The launching intent
 * supplies the route id, route name and header totals, and loadList fills the shared list page by
 * page through DcAllPresenter. Each row's check box writes its bean's isSelect, and the header
 * check box rewrites all rows; updateSelectBottom and updateSelectNum read the list back to sync
 * the header state and the count. The bottom actions collect the selected subOrderIds, run a chain
 * of presenter calls and dialogs, broadcast a refresh event and close the page.
 */
package com.erp.aiqin.aiqin.activity.dcAll

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
import com.velvevo.business.erp.DcAllPresenter
import com.velvevo.business.erp.DipatchRouteDetailBean
import com.velvevo.business.erp.DispatchRouteBean
import com.velvevo.business.erp.TaskCarsBean
import com.velvevo.business.erp.TaskDriverBean
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.notifyReceivers
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.changeDispatchRoute
import com.erp.aiqin.aiqin.util.clipboardUtil
import com.erp.aiqin.aiqin.util.generateTaskDialog

/**
 * Every selection, count and bottom action reads the flags stored on the beans in this list, so
 * the list is the single source of selection state.
 */
class DispatchDetailActivity : BaseActivity() {
    /**
     * Backing data of the adapter; loadList replaces or appends to it in place, because the
     * adapter keeps this same instance.
     */
    @JvmField
    val list = ArrayList<DipatchRouteDetailBean>()
    @JvmField
    val dcAllPresenter = DcAllPresenter()
    /**
     * Last page number the server reported; load-more asks for pageIndex + 1, and a refresh resets
     * it to 0 so page 1 is requested.
     */
    private var pageIndex = 0
    private var taskId = ""
    /**
     * Marks a reload that must restart from page 1; loadList resets pageIndex when it is set and
     * the response callback clears it.
     */
    private var isClickOther: Boolean = false
    @JvmField
    var routeName: String = ""
    /**
     * Read from the intent in initData before the first loadList, since every page request and
     * task creation sends it.
     */
    @JvmField
    var routeId = ""
    /**
     * Caches of id to plate number and id to driver name, kept in server order for the task
     * dialog; both are filled only when generating a task.
     */
    @JvmField
    var carsMap = LinkedHashMap<String, String>()
    @JvmField
    var driversMap = LinkedHashMap<String, String>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dispatch_detail)
        // The intent must carry routeName, or the !! throws during onCreate.
        routeName = intent.getStringExtra("routeName")!!
        toolbarStyle(0, routeName.toString())
        // Listeners are wired before initData fills the list, so they only act on rows present at
        // the time of the click.
        initListener()
        initData()
    }

    private fun initListener() {
        findViewById<VelveVoImageState>(R.id.pos_select_iv).setListener(object : VelveVoImageState.OnCheckedChangeListener {
            override fun onCheckedChanged(isCheck: Boolean) {
                // Sets the same flag on every selectable loaded row, then redraws the rows and the count.
                for (i in list.indices) {
                    val dipatchRouteDetailBean = list[i]
                    // Rows with status "0" are always left unselected, even when checking all, so
                    // they never reach an action.
                    dipatchRouteDetailBean.isSelect = isCheck && "0" != dipatchRouteDetailBean.status
                }
                findViewById<VelveVoRecyclerView>(R.id.recycler).updateData()
                updateSelectNum()
            }
        })
        findViewById<ConstraintLayout>(R.id.select_cl).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Tapping the wider area flips the check box, then pushes its new state to every
                // selectable row.
                findViewById<VelveVoImageState>(R.id.pos_select_iv).setCheck(!findViewById<VelveVoImageState>(R.id.pos_select_iv).isIsCheck)
                for (i in list.indices) {
                    val dipatchRouteDetailBean = list[i]
                    dipatchRouteDetailBean.isSelect = findViewById<VelveVoImageState>(R.id.pos_select_iv).isIsCheck && "0" != dipatchRouteDetailBean.status
                }
                findViewById<VelveVoRecyclerView>(R.id.recycler).updateData()
                updateSelectNum()
            }
        })
        findViewById<TextView>(R.id.dispatch_route).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val subOrderIdList = ArrayList<String>()
                // Gathers the ids of selected rows in list order; with none selected the action
                // stops after a toast.
                for (`val` in list) {
                    if (`val`.isSelect) {
                        subOrderIdList.add(`val`.subOrderId)
                    }
                }
                if (subOrderIdList.size == 0) {
                    showToast("请选择发货单！")
                    return
                }
                // Loads the candidate routes, hands their count and the number of selected orders
                // to the route dialog, and sends the change only after the user picks a route id.
                dcAllPresenter.getRouteTaskList("https://app.example/api/deliverytask/manage/app/route/list/foraddtask",
                        true) { pageDataBean ->
                    var dispatchRouteBean = ArrayList<DispatchRouteBean>()
                    dispatchRouteBean.clear()
                    dispatchRouteBean.addAll(pageDataBean.datas)
                    changeDispatchRoute(
                        this@DispatchDetailActivity, subOrderIdList.size, dispatchRouteBean
                    ) { selectedRouteId ->
                        dcAllPresenter.changeRoute(
                            "https://app.example/api/deliverytask/manage/app/set/suborderroute",
                            selectedRouteId, subOrderIdList
                        ) {
                            showToast("线路调整成功！")
                            // Broadcasts a refresh so other pages can reload before this one
                            // closes.
                            notifyReceivers("dispatch_route_refresh")
                            clickBack()
                        }
                    }
                }
            }
        })
        findViewById<TextView>(R.id.generate_task).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val subOrderIdList = ArrayList<String>()
                for (`val` in list) {
                    if (`val`.isSelect) {
                        subOrderIdList.add(`val`.subOrderId)
                    }
                }
                if (subOrderIdList.size == 0) {
                    showToast("请选择发货单！")
                    return
                }
                // Cars and drivers already loaded: open the dialog directly
                if (carsMap.size > 0 && driversMap.size > 0) {
                    generateTaskDialog(this@DispatchDetailActivity, subOrderIdList.size, carsMap, driversMap,
                        routeName,
                        dcAllPresenter
                    ) { code, name, logisticsCarId, deliveryEmpId, memo ->
                        dcAllPresenter.generateTask("https://app.example/api/deliverytask/manage/app/save/deliverytask",
                            code,
                            name,
                            logisticsCarId,
                            deliveryEmpId,
                            memo,
                            routeId,
                            subOrderIdList
                        ) {
                            notifyReceivers("dispatch_task_generate")
                            clickBack()
                        }
                    }
                    return
                }
                // Cars are fetched first and drivers only inside the cars callback, so both maps
                // are filled before the dialog opens.
                dcAllPresenter.getTaskCarsList("https://app.example/api/deliverytask/manage/app/logisticscar/list") { carsBean ->
                    getCarsMap(carsBean.datas)
                    dcAllPresenter.getTaskDriverList(
                        "https://app.example/api/deliverytask/manage/app/empinfo"
                    ) { driverBean ->
                        getDriversMap(driverBean.datas)
                        generateTaskDialog(this@DispatchDetailActivity, subOrderIdList.size,
                            carsMap, driversMap, routeName, dcAllPresenter
                        ) { code, name, logisticsCarId, deliveryEmpId, memo ->
                            dcAllPresenter.generateTask("https://app.example/api/deliverytask/manage/app/save/deliverytask",
                                code,
                                name,
                                logisticsCarId,
                                deliveryEmpId,
                                memo,
                                routeId,
                                subOrderIdList
                            ) {
                                // Same success path as the cached branch: broadcast the task
                                // event, then close.
                                notifyReceivers("dispatch_task_generate")
                                clickBack()
                            }
                        }
                    }
                }
            }
        })
        // The header's product summary opens the all-orders confirm page for the whole route.
        findViewById<TextView>(R.id.product_info).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val extras = Bundle()
                extras.putString("routeId", routeId)
                jumpNewPage(this@DispatchDetailActivity, DcSubOrderDetailsAllConfirmActivity::class.java,
                    extras)
            }
        })
    }

    /**
     * Rebuilds the car cache from scratch; a repeated id keeps its first position but takes the
     * last plate number.
     */
    fun getCarsMap(datas: List<TaskCarsBean>) {
        carsMap.clear()
        for (i in datas.indices) {
            val bean = datas[i]
            carsMap.put(bean.id, bean.plateNumber)
        }
    }

    /**
     * Same rebuild for drivers, keyed by id with the driver name as value.
     */
    fun getDriversMap(datas: List<TaskDriverBean>) {
        driversMap.clear()
        for (i in datas.indices) {
            val bean = datas[i]
            driversMap.put(bean.id, bean.name)
        }
    }

    /**
     * Counts selected rows across the whole loaded list, not just visible ones, and writes the
     * count to the footer.
     */
    private fun updateSelectNum() {
        var selectNum = 0
        for (i in list.indices) {
            val dipatchRouteDetailBean = list[i]
            if (dipatchRouteDetailBean.isSelect) {
                selectNum += 1
            }
        }
        findViewById<TextView>(R.id.select_num).setText(selectNum.toString())
    }

    private fun initData() {
        // The presenter is attached before any request is made, which the first loadList at the
        // end of this method depends on.
        dcAllPresenter.attachView(this)
        routeId = intent.getStringExtra("routeId")!!
        updateTopView()
        val adapter: CommonAdapter<DipatchRouteDetailBean?> =
            object : CommonAdapter<DipatchRouteDetailBean?>(
                this@DispatchDetailActivity,
                R.layout.recycler_item_dispatch_subcustomer,
                PUBLIC_IMAGE_LOADER, list as List<DipatchRouteDetailBean?>
            ) {
                // Called on every bind; holders are reused for other rows, so all text, drawables
                // and listeners are set again for row t each time.
                protected override fun convert(holder: ViewHolder?, t: DipatchRouteDetailBean?, position: Int) {
                    val select: VelveVoImageState = holder!!.getView<VelveVoImageState>(R.id.subcustomer_select)
                    val deliveryStatusName = holder.getView<TextView>(R.id.delivery_status_name)
                    val codeCopy = holder.getView<TextView>(R.id.code_copy)
                    holder.setText(R.id.customer_name, t!!.subCustomerName.toString())
                    holder.setText(R.id.subcustomer_code, t.subOrderCode.toString())
                    holder.setText(
                        R.id.product_info,
                        t.productNum.toString() + "种/" + t.totalPackedQty + "件/" + t.predictWeight + "吨"
                    )
                    // Amounts are shown as received, with the currency sign added in front and no
                    // formatting.
                    holder.setText(R.id.dispatch_amount, "￥" + t.totalAmount)
                    holder.setText(R.id.receive_user, t.receiver.toString())
                    holder.setText(R.id.receive_phone, t.receiveMobilePhone.toString())
                    holder.setText(R.id.receive_address, t.receiveAddress.toString())
                    holder.setOnClickListener(R.id.receive_phone, object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // ACTION_DIAL only opens the dialer with the number filled in; the
                            // user still places the call.
                            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + t.receiveMobilePhone))
                            startActivity(intent)
                        }
                    })
                    // Status "0" means not yet inspected: the item cannot be selected
                    if ("0" == t.status) {
                        select.setCheckedDrawable(R.mipmap.min_list_select_no)
                        select.setNoCheckedDrawable(R.mipmap.min_list_select_no)
                        select.setEnabled(false)
                        deliveryStatusName.setText("未验货")
                        deliveryStatusName.setBackgroundResource(
                            R.drawable.shape_corner15_half_left_solid_e2a89a)
                        deliveryStatusName.setTextColor(resources.getColor(R.color.tv_text_6))
                        holder.setVisible(R.id.confirm, true)
                    } else {
                        select.setCheckedDrawable(R.mipmap.min_list_select_ok)
                        select.setNoCheckedDrawable(R.mipmap.min_list_select_default)
                        select.setEnabled(true)
                        deliveryStatusName.setText("已验货")
                        deliveryStatusName.setBackgroundResource(
                            R.drawable.shape_corner15_half_left_solid_9ae2a4)
                        deliveryStatusName.setTextColor(resources.getColor(R.color.color_4ab30f))
                        holder.setVisible(R.id.confirm, false)
                    }
                    // The check state comes from the bean, so a recycled holder shows this row's
                    // selection, not the previous row's.
                    select.setCheck(t.isSelect)
                    select.setListener(object : VelveVoImageState.OnCheckedChangeListener {
                        override fun onCheckedChanged(isCheck: Boolean) {
                            // The row writes its own bean, then the header box and count are
                            // recomputed from the full list.
                            t.isSelect = isCheck
                            updateSelectBottom()
                        }
                    })
                    // Running this on each bind keeps the header box in step as pages are appended
                    // or rows rebound.
                    updateSelectBottom()
                    holder.setOnClickListener(R.id.confirm, object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            val extras = Bundle()
                            extras.putString("notReceivedAmount", t.notReceivedAmount)
                            extras.putString("subOrderId", t.subOrderId)
                            // The confirm button is visible only for status "0", so this flag is
                            // true whenever the button is tapped.
                            extras.putBoolean("isShadePackQty", "0" == t.status)
                            jumpNewPage(this@DispatchDetailActivity,
                                DcSubOrderDetailsConfirmActivity::class.java, extras)
                        }
                    })
                    // Tapping elsewhere on the row opens the repayment page with its payment
                    // section turned off.
                    holder.setItemOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            val extras = Bundle()
                            extras.putString("notReceivedAmount", t.notReceivedAmount)
                            extras.putString("subOrderId", t.subOrderId)
                            extras.putBoolean("isShowPayment", false)
                            jumpNewPage(this@DispatchDetailActivity,
                                DcSubOrderRepayActivity::class.java, extras)
                        }
                    })
                    codeCopy.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // An empty order code copies nothing and shows no toast.
                            if (!TextUtils.isEmpty(t.subOrderCode)) {
                                clipboardUtil(t.subOrderCode)
                                showToast("已复制发货单号")
                            }
                        }
                    })
                }
            }
        val velveVoRecyclerView = findViewById<VelveVoRecyclerView>(R.id.recycler)
        // A one-span grid gives a single-column list.
        velveVoRecyclerView.recyclerView.layoutManager = GridLayoutManager(this, 1)
        velveVoRecyclerView.recyclerView.addItemDecoration(
            SpaceGridLayoutDecoration(0f, false, false, false, false))
        velveVoRecyclerView.isShowReturnTop = false
        velveVoRecyclerView.setAdapter(adapter as RecyclerView.Adapter<RecyclerView.ViewHolder?>,
            object : LoadMoreWrapper.OnLoadMoreListener {
                // Load-more keeps pageIndex, so the next page after the last one loaded is
                // requested.
                override fun onLoadMoreRequested() {
                    loadList(false)
                }
            })
        velveVoRecyclerView.isEnabled = true
        velveVoRecyclerView.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Pull-to-refresh forces a restart from page 1 rather than appending.
                isClickOther = true
                loadList(false)
            }
        })
        velveVoRecyclerView.networkFail.setOnReloadListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Retry after a failure uses the current pageIndex; on first load that is 0, so
                // page 1 is requested.
                loadList()
            }
        })
        loadList()
    }

    private fun updateTopView() {
        // All eight header values are required extras; a missing one throws here.
        val plateNumber = intent.getStringExtra("plateNumber")!!
        val driverEmpName = intent.getStringExtra("driverEmpName")!!
        val subOrderNum = intent.getStringExtra("subOrderNum")!!
        val subCustomerNum = intent.getStringExtra("subCustomerNum")!!
        val totalAmount = intent.getStringExtra("totalAmount")!!
        val productNum = intent.getStringExtra("productNum")!!
        val totalPackedQty = intent.getStringExtra("totalPackedQty")!!
        val predictWeight = intent.getStringExtra("predictWeight")!!
        findViewById<TextView>(R.id.route_car).setText(plateNumber)
        findViewById<TextView>(R.id.route_driver).setText(driverEmpName)
        findViewById<TextView>(R.id.route_sendorder_num).setText(subOrderNum)
        findViewById<TextView>(R.id.subcustomer_num).setText(subCustomerNum)
        findViewById<TextView>(R.id.dispatch_amount).setText("￥" + totalAmount)
        // Builds the totals line, e.g. productNum 5, totalPackedQty 20, predictWeight 1.5 give
        // "5种/20件/1.5吨".
        findViewById<TextView>(R.id.product_info).setText(
            productNum.toString() + "种/" + totalPackedQty + "件/" + predictWeight + "吨")
    }

    /**
     * The header box is checked when every selectable row is selected; e.g. statuses "0","1","1"
     * with both "1" rows selected gives true.
     */
    fun updateSelectBottom() {
        // Items not yet inspected (status "0") do not prevent the select-all state
        var isSelectAll: Boolean = true
        for (i in list.indices) {
            val bean = list[i]
            if (!bean.isSelect && "0" != bean.status) {
                isSelectAll = false
            }
        }
        findViewById<VelveVoImageState>(R.id.pos_select_iv).setCheck(isSelectAll)
        updateSelectNum()
    }

    private fun loadList(isShowDialog: Boolean = true) {
        if (isClickOther) {
            pageIndex = 0
        }
        // Requests pageIndex + 1; after a reset that is page 1, after page 2 loaded it is page 3.
        dcAllPresenter.getRouteTaskDetailList("https://app.example/api/deliverytask/manage/app/suborder/list/fordispatch",
            routeId,
            pageIndex = pageIndex + 1
        ) { data ->
            isClickOther = false
            // The page number is taken from the response, not from the request, so later requests
            // continue from what the server returned.
            pageIndex = data.pageIndex
            val tPageDataBean = data
            // Page 1 replaces the whole list, which drops all earlier selections; later pages are
            // appended.
            if (tPageDataBean.pageIndex == 1) {
                list.clear()
                list.addAll(tPageDataBean.datas)
                findViewById<VelveVoRecyclerView>(R.id.recycler).notifyDataSetChanged(tPageDataBean.totalPage,
                    tPageDataBean.pageIndex)
            } else {
                // The old size is the insert start; e.g. 20 rows plus a page of 20 notifies an
                // insert of 20 at position 20.
                val selectionEnd = list.size
                list.addAll(tPageDataBean.datas)
                findViewById<VelveVoRecyclerView>(R.id.recycler).notifyItemRangeInserted(tPageDataBean.totalPage,
                    tPageDataBean.pageIndex, selectionEnd, tPageDataBean.datas.size)
            }
        }
    }

    /**
     * The parameter named list hides the field here; only the type string is used.
     */
    override fun receive(type: String, list: MutableList<String>?, orderQty: String, index: Int, any: Any?) {
        when (type) {
            "dispatch_suborder_list_refresh" -> {
                isClickOther = true
                loadList(false)
            }
            else -> {}
        }
    }
}
