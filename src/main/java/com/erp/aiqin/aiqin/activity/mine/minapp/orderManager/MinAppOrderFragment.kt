/*
 * Shows one tab of mini-program orders as a paged, pull-to-refresh list, filtered by a status
 * taken from the fragment arguments plus search text, date range, delivery type and market type.
 * Every load goes through loadList, which asks the presenter for page pageIndex + 1 and, in its
 * success callback, either replaces the backing list (page 1) or appends to it, then notifies the
 * recycler wrapper. The isClickOther flag is state shared by all load triggers: search, clear,
 * refresh, filter changes and the refresh broadcast set it to force page 1, and a successful load
 * clears it. Row buttons call the presenter and, on success, broadcast NOTIFY_REFRESH_ORDER_LIST,
 * which receive handles by reloading from page 1.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.orderManager

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
import com.velvevo.business.erp.CompleteBean
import com.velvevo.business.erp.MinAppPresenter
import com.velvevo.business.erp.OrderMinAppBean
import com.velvevo.pub.VelveVoFragment
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.createMsgDialog
import com.velvevo.pub.util.hideKeyboard
import com.velvevo.pub.util.notifyReceivers
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.util.clipboardUtil
import com.erp.aiqin.aiqin.util.createInputOptionDialog
import com.erp.aiqin.aiqin.util.createInputOrderCheckDialog
import com.erp.aiqin.aiqin.util.createMinOrderDialog1
import com.erp.aiqin.aiqin.util.createMinOrderDialog2
import com.erp.aiqin.aiqin.util.formatMoney
import com.erp.aiqin.aiqin.util.InputClickListener
import kotlinx.android.synthetic.main.fragment_min_app_order.*

class MinAppOrderFragment : VelveVoFragment() {
    // These filter fields start empty and change only through resetLoadList. They go out with
    // every list request and are read back by getBundle.
    private var marketType: String = ""
    private var deliveryType: String = ""
    private var startDate: String = ""
    private var endDate: String = ""
    // Search text. It is set from the edit box on Enter or a search tap, and the clear button sets
    // it back to empty.
    private var orderStr: String = ""

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The presenter is bound to the host activity here, before onActivityCreated issues the
        // first request.
        minAppPresenter.attachView(activity)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflating with a null parent means the root view's layout_* attributes are not applied
        // against the container.
        return inflater.inflate(R.layout.fragment_min_app_order, null)
    }

    // This is created at construction time, so it already exists when onAttach calls attachView.
    var minAppPresenter = MinAppPresenter()

    // The adapter is handed this same list, and loadList changes it in place, so the adapter sees
    // every update.
    private val list: ArrayList<OrderMinAppBean> = ArrayList()
    // Status comes from the "sendType" argument. "0" makes each load push the total count to the
    // host tab; "1" hides the cancel and check buttons and can show the payout row.
    var status = ""
    // Last page number the server returned, with 0 meaning nothing is loaded yet. Requests always
    // ask for pageIndex + 1.
    private var pageIndex: Int = 0
    // When true, the next loadList restarts at page 1 instead of fetching the next page.
    private var isClickOther: Boolean = false

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This throws if the fragment has no arguments or no "sendType" string.
        status = arguments!!.getString("sendType")!!
        initListeners()
        val adapter = object : CommonAdapter<OrderMinAppBean>(
            activity,
            R.layout.recycler_item_min_app_order,
            PUBLIC_IMAGE_LOADER, list
        ) {
            override fun convert(holder: ViewHolder?, t: OrderMinAppBean?, position: Int) {
                // The adapter is expected to pass a non-null holder and item; both are asserted,
                // so a null crashes the bind.
                holder!!
                t!!
                holder.setText(R.id.send_tpye_name, t.deliveryTypeName)
                holder.setText(R.id.status_name, t.orderStatusName)
                holder.setText(R.id.order_code, "${t.orderCode}")
                holder.setText(R.id.total_amount, formatMoney(activity, t.totalAmount))
                holder.setText(R.id.member_info, "会员信息：${t.memberName ?: ""} ${t.memberCode ?: ""}")
                holder.setText(R.id.order_time, "下单时间：${t.createTime}")
                holder.setText(R.id.adapter_order_send_num, "共${t.detailNum}种")
                if (t.marketTypeName.isNullOrEmpty()) {
                    holder.setVisible(R.id.type_name_cl, false)
                } else {
                    holder.setVisible(R.id.type_name_cl, true)
                    holder.setText(R.id.type_name, "${t.marketTypeName}")
                }
                // Delivery types 2, 3 and 4 count as needing address info, and the flag is passed
                // to the detail screen.
                val isShowAddressInfo = t.deliveryType == "2" || t.deliveryType == "3" || t.deliveryType == "4"
                // Rows are recycled, so the buttons and check label are reset on every bind before
                // the per-type changes. Without this, a reused row would keep the previous order's
                // state.
                holder.setVisible(R.id.order_cancle, true)
                holder.setVisible(R.id.order_check, true)
                holder.setText(R.id.order_check, "订单核销")
                // 配送方式：到店自提 1  门店配送 2  总部配送 3  厂商直送 4
                when (t.deliveryType) {
                    "1" -> holder.setImageResource(R.id.send_tpye_iv, R.mipmap.min_app_daodianziti)
                    "2" -> {
                        holder.setText(R.id.order_check, "发货处理")
                        holder.setImageResource(R.id.send_tpye_iv, R.mipmap.min_app_mendianpeisong)
                    }
                    "3" -> {
                        holder.setInvisible(R.id.order_cancle, false)
                        holder.setImageResource(R.id.send_tpye_iv, R.mipmap.min_app_zongbupeisong)
                    }
                    "4" -> {
                        holder.setInvisible(R.id.order_cancle, false)
                        holder.setImageResource(R.id.send_tpye_iv, R.mipmap.min_app_changshangzhisong)
                    }
                }
                // The payout row is hidden by default. It shows only for status "1", delivery type
                // 1 or 2, and a non-empty settleAmount.
                holder.setVisible(R.id.get_pay_cl, false)
                if (status == "1") {
                    holder.setVisible(R.id.order_cancle, false)
                    holder.setVisible(R.id.order_check, false)
                    if (t.deliveryType == "1" || t.deliveryType == "2") {
                        if (t.settleAmount.isNullOrEmpty().not()) {
                            holder.setVisible(R.id.get_pay_cl, true)
                            holder.setText(
                                R.id.get_pay,
                                "打款合计：" + formatMoney(activity, t.settleAmount)
                            )
                        }
                    }
                }
                val velvevoRecyclerView = holder.getView<RecyclerView>(R.id.item_recycler)
                // At most four thumbnails are shown. For example, six images give subList(0, 4),
                // and three images pass through unchanged. A null productImgArr throws.
                val imgList =
                    if (t.productImgArr!!.size <= 4) t.productImgArr else t.productImgArr!!.subList(
                        0,
                        4
                    )
                val imageAdapter = object : CommonAdapter<String>(
                    activity,
                    R.layout.recycler_item_order_image,
                    PUBLIC_IMAGE_LOADER,
                    imgList
                ) {
                    override fun convert(holder: ViewHolder?, imgurl: String?, position: Int) {
                        holder?.initImageData(R.id.image, imgurl)
                    }
                }
                // Each bind gives the inner recycler a fresh horizontal layout manager and a new
                // image adapter.
                velvevoRecyclerView?.apply {
                    layoutManager = LinearLayoutManager(
                        activity,
                        LinearLayoutManager.HORIZONTAL,
                        false
                    )
                    overScrollMode = View.OVER_SCROLL_NEVER
                    adapter = imageAdapter
                }
                // Tapping the whole row and tapping the detail button open the same detail screen
                // with the same arguments.
                holder.setItemOnClickListener(View.OnClickListener {
                    (activity as MinAppOrderListActivity).gotoOrdDetailActivity(
                        t.orderId, status, t.deliveryType,
                        isShowAddressInfo
                    )
                })
                holder.setOnClickListener(R.id.order_detail, View.OnClickListener {
                    (activity as MinAppOrderListActivity).gotoOrdDetailActivity(
                        t.orderId, status, t.deliveryType,
                        isShowAddressInfo
                    )
                })
                holder.setOnClickListener(R.id.order_code_copy, View.OnClickListener {
                    // The code copied is the trimmed text shown in the row's view, not read from
                    // the bean.
                    var orderCode = holder.getView<TextView>(R.id.order_code).text.toString()
                    clipboardUtil(orderCode.trim())
                    showToast("已复制订单编号")
                })
                holder.setOnClickListener(R.id.get_pay_check, View.OnClickListener {
                    // The dialog depends on the two lists. If only complete entries exist, dialog
                    // 2 shows them. If any incomplete entries exist, dialog 1 gets both, with a
                    // null complete list replaced by an empty one. If both are null or empty,
                    // nothing is shown.
                    minAppPresenter.orderSeparateSheetDetail(
                        "https://api.shop.example/api/miniapp/order/separatesheetdetail",
                        t.orderId
                    ) { completeList: List<CompleteBean>?, incompleteList: List<CompleteBean>? ->
                        if (completeList != null && completeList.size > 0 && (incompleteList == null || incompleteList.size == 0)) {
                            createMinOrderDialog2(activity, t.settleAmount, completeList)
                        } else if (incompleteList != null && incompleteList.size > 0) {
                            val cp = completeList ?: ArrayList<CompleteBean>()
                            createMinOrderDialog1(activity, t.settleAmount, cp, incompleteList)
                        }
                    }
                })
                holder.setOnClickListener(R.id.order_cancle, View.OnClickListener {
                    // Cancelling takes two steps: first a confirmation message, then a reason
                    // input. The entered reason is what orderCancel sends.
                    createMsgDialog(activity, "温馨提示", "请与客户联系，确认该订单可以取消。") {
                        createInputOptionDialog(activity, "取消原因", null,
                            object : InputClickListener {
                                override fun onClick(msg: String) {
                                    super.onClick(msg)
                                    minAppPresenter.orderCancel(
                                        "https://api.shop.example/api/miniapp/order/cancel",
                                        t.orderId, msg
                                    ) {
                                        notifyReceivers("NOTIFY_REFRESH_ORDER_LIST")
                                        showToast("取消成功！")
                                    }
                                }
                            }
                        )
                    }
                })
                // The action depends on the delivery type. Type 1 asks for input and calls
                // orderConfirm. Types 3 and 4 confirm and call orderSend with a verification
                // toast. Any other type, including 2, calls orderSend with a shipping toast.
                holder.setOnClickListener(R.id.order_check, View.OnClickListener {
                    if (t.deliveryType == "1") {
                        createInputOrderCheckDialog(
                            activity,
                            confirm = object : InputClickListener {
                                override fun onClick(msg: String) {
                                    super.onClick(msg)
                                    minAppPresenter.orderConfirm(
                                        "https://api.shop.example/api/miniapp/order/verification",
                                        t.orderId, msg, success = {
                                            notifyReceivers("NOTIFY_REFRESH_ORDER_LIST")
                                            showToast("订单核销成功！")
                                        }
                                    )
                                }
                            }
                        )
                    } else if (t.deliveryType == "3" || t.deliveryType == "4") {
                        createMsgDialog(activity, "温馨提示", "确定进行订单核销？") {
                            minAppPresenter.orderSend(
                                "https://api.shop.example/api/miniapp/order/send",
                                t.orderId
                            ) {
                                notifyReceivers("NOTIFY_REFRESH_ORDER_LIST")
                                showToast("订单核销成功！")
                            }
                        }
                    } else {
                        createMsgDialog(activity, "温馨提示", "确定进行发货处理？") {
                            minAppPresenter.orderSend(
                                "https://api.shop.example/api/miniapp/order/send",
                                t.orderId
                            ) {
                                notifyReceivers("NOTIFY_REFRESH_ORDER_LIST")
                                showToast("发货处理成功！")
                            }
                        }
                    }
                })
            }
        }
        // A grid with one span lays out as a plain vertical list.
        recycler.recyclerView.layoutManager = GridLayoutManager(activity, 1)
        recycler.recyclerView.addItemDecoration(
            SpaceGridLayoutDecoration(
                isTop = false,
                isBottom = false,
                isRight = false
            )
        )
        // Load-more leaves isClickOther unchanged, so it normally requests the next page and
        // appends without a progress dialog.
        recycler.setAdapter(adapter, LoadMoreWrapper.OnLoadMoreListener {
            loadList(false)
        })
        recycler.setEnabled(true)
        // Refresh sets the flag, so the list restarts at page 1 and replaces its contents.
        recycler.setOnRefreshListener {
            isClickOther = true
            loadList(false)
        }
        // Reloading after a network failure shows the dialog and keeps the current pageIndex
        // unless the flag is set.
        recycler.networkFail.setOnReloadListener {
            loadList()
        }
        // The first load for status "1" skips the progress dialog; other statuses show it.
        if (status == "1") {
            loadList(false)
        } else {
            loadList()
        }
    }

    private fun initListeners() {
        search_content.editText.setOnKeyListener(View.OnKeyListener { view, keyCode, keyEvent ->
            //参数view:当前view，keyCode：按下按键的keyCode，keyEvent：keyEvent对象。
            when (keyCode) {
                KeyEvent.KEYCODE_ENTER -> {        //监听enter键
                    // Only ACTION_DOWN of Enter is handled and consumed. The matching ACTION_UP
                    // and all other keys return false, so they pass on. keyEvent is asserted
                    // non-null.
                    if (keyEvent!!.action == KeyEvent.ACTION_DOWN) {
                        //处理事件
                        LogUtil_d("EditTextUtil", "OnKeyListener")
                        hideKeyboard(search_content.editText)
                        orderStr = search_content.editText.text.toString()
                        isClickOther = true
                        loadList()
                        return@OnKeyListener true
                    }
                }
                else -> {
                }
            }
            false
        })
        search_tv.setOnClickListener {
            hideKeyboard(search_content.editText)
            orderStr = search_content.editText.text.toString()
            isClickOther = true
            loadList()
        }
        search_content.setClearListener(View.OnClickListener {
            orderStr = ""
            isClickOther = true
            loadList()
        })
    }

    // Returns the current filter values under fixed keys, so a caller can see which filters are in
    // effect.
    fun getBundle(): Bundle {
        val bundle = Bundle()
        bundle.putString("start", startDate)
        bundle.putString("end", endDate)
        bundle.putString("deliveryType", deliveryType)
        bundle.putString("marketType", marketType)
        return bundle;
    }

    override fun receive(
        type: String,
        list: MutableList<String>?,
        orderQty: String,
        index: Int,
        any: Any?
    ) {
        super.receive(type, list, orderQty, index, any)
        // Only the order-list refresh broadcast is handled here; every other type goes only to the
        // superclass.
        when (type) {
            "NOTIFY_REFRESH_ORDER_LIST" -> {
                isClickOther = true
                loadList(false)
            }
        }
    }

    // Each changed filter is stored and sets the flag. Requests happen only while the flag is
    // true. For example, the same dates with lStatus changing from "" to "2" reload from page 1.
    // If nothing changed and the last load succeeded, no request is made. A flag still set by an
    // earlier failed request triggers a load even with no changes.
    fun resetLoadList(lStart: String, lEnd: String, lStatus: String = "", lmarketType: String = "") {
        if (this.startDate != lStart) {
            isClickOther = true
            startDate = lStart
        }
        if (this.endDate != lEnd) {
            isClickOther = true
            endDate = lEnd
        }
        if (this.deliveryType != lStatus) {
            isClickOther = true
            deliveryType = lStatus
        }
        if (this.marketType != lmarketType) {
            isClickOther = true
            marketType = lmarketType
        }
        if (isClickOther) {
            loadList()
        }
    }

    private fun loadList(isShowDialog: Boolean = true) {
        // The flag stays set until the success callback clears it, so a failed request keeps the
        // next load at page 1.
        if (isClickOther) {
            pageIndex = 0
        }
        minAppPresenter.orderList(
            "https://api.shop.example/api/miniapp/order/list",
            pageIndex + 1,
            orderStr = orderStr, status = status,
            deliveryType = deliveryType, startDate = startDate, endDate = endDate,
            marketType = marketType, isShowDialog = isShowDialog
        ) {
            isClickOther = false
            // The host activity is cast and updated with the server's total, but only for status
            // "0".
            if (status == "0") (activity as MinAppOrderListActivity).changeTabText(it.totalCount)
            // The page number comes from the server response, not from the requested value.
            pageIndex = it.pageIndex
            // Page 1 replaces the list. Later pages append and report the inserted range starting
            // at the old size. For example, 20 rows plus a page of 10 give positionStart 20 and
            // count 10. A null datas throws.
            if (pageIndex == 1) {
                list.clear()
                list.addAll(it.datas!!)
                recycler.notifyDataSetChanged(it.totalPage, pageIndex)
            } else {
                val positionStart = list.size
                list.addAll(it.datas!!)
                recycler.notifyItemRangeInserted(
                    it.totalPage, pageIndex,
                    positionStart, it.datas!!.size
                )
            }
        }
    }
}
