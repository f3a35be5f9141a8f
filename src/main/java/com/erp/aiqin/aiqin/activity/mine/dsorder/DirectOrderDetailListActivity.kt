/*
 * Shows the line items of one direct-send order as a list, read-only by default and, when the
 * order type is "2", with an edit mode for changing quantities and deleting items. onCreate reads
 * the order id, order type and supply order type from the intent. doTimeTask builds two adapters
 * over the same shared list, attaches the presenter and loads the details. The toolbar button
 * swaps between the two adapters, while presenter callbacks refill or patch the shared list. Any
 * successful delete or quantity change sets a flag that makes clickBack broadcast change events
 * before the page closes.
 */
package com.erp.aiqin.aiqin.activity.mine.dsorder

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.LineLinearLayoutDecoration
import com.velvevo.business.erp.DirectSendOrderPresenter
import com.velvevo.business.erp.DirectSendOrderView
import com.velvevo.business.erp.ProductBean
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.createMsgDialog
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.notifyReceivers
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.home.ProDirectDetailActivity
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.base.isShadeAllPrice
import com.erp.aiqin.aiqin.util.formatMoney
import com.erp.aiqin.aiqin.util.initOrderDsNumButton

class DirectOrderDetailListActivity : BaseActivity(), DirectSendOrderView {
    /**
     * Attached in doTimeTask and detached in onDestroy; its results come back through the
     * DirectSendOrderView overrides below.
     */
    val directSendOrderPresenter = DirectSendOrderPresenter()
    /**
     * The single backing list for both adapters, so a change made in edit mode is already present
     * when the read-only adapter is swapped back in; selection state lives on each bean's
     * isSelected.
     */
    val list = ArrayList<ProductBean>()
    lateinit var orderId: String
    private lateinit var adapter: CommonAdapter<ProductBean>
    private lateinit var editAdapter: CommonAdapter<ProductBean>
    /**
     * Set only after a successful delete or quantity change, and read only in clickBack.
     */
    private var isProChange = false
    private lateinit var orderType: String//为"2"时订单明细可编辑

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_details)
        // The !! makes the activity crash at start if it is launched without the "send_type", "id"
        // or "supplyOrderType" extras.
        orderType = intent.getStringExtra("send_type")!!
        // In editable mode the toolbar gets the "编辑" (edit) button but hides it until the first
        // successful detail load makes it visible again.
        if (orderType == "2") {
            toolbarStyle(1, "订单明细", "编辑", "", null, true)
            findViewById<TextView>(R.id.toolbar_text).visibility = View.GONE
        } else {
            toolbarStyle(0, "订单明细", null, "", null, true)
        }
        orderId = intent.getStringExtra("id")!!
        // Passed to every presenter call; the value "1" also hides prices in both row layouts.
        supplyOrderType = intent.getStringExtra("supplyOrderType")!!
        initListener()
    }

    private fun initListener() {
        findViewById<TextView>(R.id.toolbar_text).setOnClickListener {
            // The button's own label holds the mode: "编辑" switches to the edit adapter and shows
            // the rl_detail bar with select-all and delete, and "完成" (done) switches back.
            when (findViewById<TextView>(R.id.toolbar_text).text.toString()) {
                "编辑" -> {
                    findViewById<TextView>(R.id.toolbar_text).text = "完成"
                    findViewById<RelativeLayout>(R.id.rl_detail).visibility = View.VISIBLE
                    findViewById<VelveVoRecyclerView>(R.id.recycler).setAdapter(editAdapter)
                }
                "完成" -> {
                    findViewById<TextView>(R.id.toolbar_text).text = "编辑"
                    findViewById<RelativeLayout>(R.id.rl_detail).visibility = View.GONE
                    findViewById<VelveVoRecyclerView>(R.id.recycler).setAdapter(adapter)
                }
            }
            // Setting a new adapter loses the scroll position, so the last position recorded by
            // the scroll listener is restored; -1 means no scroll has stopped yet.
            if (firstVisiblePosition != -1) {
                findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView.scrollToPosition(
                    firstVisiblePosition
                )
            }
        }
        findViewById<VelveVoImageState>(R.id.list_select).setListener(object :
            VelveVoImageState.OnCheckedChangeListener {
            // Select-all writes the same flag into every bean and redraws, so the row checkboxes
            // follow it.
            override fun onCheckedChanged(isChecked: Boolean) {
                list.forEach {
                    it.isSelected = isChecked
                }
                findViewById<VelveVoRecyclerView>(R.id.recycler).updateData()
            }
        })
        findViewById<TextView>(R.id.list_delete).setOnClickListener {
            // Collects the ids of selected rows; bulk delete sends ids, not positions.
            val selectedList = ArrayList<String>()
            list.forEach {
                if (it.isSelected) {
                    selectedList.add(it.id)
                }
            }
            if (selectedList.size > 0) {
                // An order may not lose all its items, so selecting everything only shows a
                // notice. With 3 items, 3 selected gives the notice and 2 selected gives the
                // confirm dialog.
                if (list.size == selectedList.size) {
                    createMsgDialog(
                        this,
                        "温馨提示",
                        "订单商品不可以全部删除，如果不需要本订单，请到订单详情点击“删除”按钮删除本订单。",
                        false
                    )
                } else {
                    createMsgDialog(
                        this,
                        "温馨提示",
                        "选中的商品删除后将无法恢复，是否确认删除？",
                        true,
                        null,
                        View.OnClickListener {
                            // Rows are not removed here; they are removed in
                            // orderProDeleteSuccess, using the ids the presenter reports back.
                            directSendOrderPresenter.orderProDelete(
                                "https://android.shop.example/api/order/supplier/deleteDetail/",
                                orderId,
                                selectedList,
                                supplyOrderType
                            )
                        }
                    )
                }
            } else {
                // With nothing selected, only a "please select" toast is shown.
                showToast("请选择!")
            }
        }
    }

    override fun doTimeTask() {
        directSendOrderPresenter.attachView(this)
        adapter =
            object : CommonAdapter<ProductBean>(this, R.layout.recycler_item_order_details_one, PUBLIC_IMAGE_LOADER, list) {
                override fun convert(holder: ViewHolder?, t: ProductBean?, position: Int) {
                    holder?.initImageData(R.id.item_img, t!!.productImgUrl)
                    holder?.setText(R.id.item_name, t!!.productName)
                    holder?.setText(R.id.item_price, formatMoney(this@DirectOrderDetailListActivity, t!!.taxPrice))
                    holder?.setText(R.id.item_num, "x${t!!.orderQty}${t!!.unit}")
                    //生产月份显示
                    if (t?.producePeriod.isNullOrEmpty() || t?.producePeriod == "null") {
                        holder?.setInvisible(com.erp.qiyu.saas.R.id.date_tv, false)
                    } else {
                        holder?.setInvisible(com.erp.qiyu.saas.R.id.date_tv, true)
                        holder?.setText(com.erp.qiyu.saas.R.id.date_tv, "生成月份：" + t?.producePeriod)
                    }
                    holder?.setVisible(R.id.adapter_order_listview_num_rl, false)
                    // Prices are hidden when isShadeAllPrice is set or the supply order type is
                    // "1".
                    if (isShadeAllPrice || supplyOrderType == "1") {
                        holder!!.setVisible(R.id.adapter_order_listview_bid_price_rl, false)
                    }
                    holder?.setItemOnClickListener(View.OnClickListener {
                        val bundle = Bundle()
                        bundle.putString("productId", t!!.productId)
                        bundle.putString("supplierId", t!!.supplierId)
                        bundle.putString("setBuryingPoint", "")
                        // Falls back to an empty string, so the next page never receives a null
                        // supplyOrderType extra.
                        val orderType = if (t!!.supplyOrderType.isNullOrEmpty()) {
                            ""
                        } else {
                            t!!.supplyOrderType
                        }
                        bundle.putString("supplyOrderType", orderType)
                        jumpNewPage(
                            this@DirectOrderDetailListActivity,
                            ProDirectDetailActivity::class.java,
                            bundle
                        )
                    })
                }
            }
        editAdapter =
            object : CommonAdapter<ProductBean>(this, R.layout.recycler_item_order_details, PUBLIC_IMAGE_LOADER, list) {
                override fun convert(holder: ViewHolder?, t: ProductBean?, position: Int) {
                    holder?.initImageData(com.erp.qiyu.saas.R.id.pro_image, t!!.productImgUrl)
                    holder?.setText(com.erp.qiyu.saas.R.id.pro_name, t!!.productName)
                    holder?.setText(
                        com.erp.qiyu.saas.R.id.pro_price,
                        formatMoney(
                            this@DirectOrderDetailListActivity,
                            t!!.taxPrice
                        )
                    )
                    //生产月份显示
                    if (t?.producePeriod.isNullOrEmpty() || t?.producePeriod == "null") {
                        holder?.setInvisible(com.erp.qiyu.saas.R.id.date_tv, false)
                    } else {
                        holder?.setInvisible(com.erp.qiyu.saas.R.id.date_tv, true)
                        holder?.setText(com.erp.qiyu.saas.R.id.date_tv, "生成月份：" + t?.producePeriod)
                    }
                    holder?.setInvisible(R.id.prefix_inventory_amount, false)
                    holder?.setInvisible(R.id.pro_can_inventory, false)
                    // initOrderDsNumButton wires the quantity controls with this row position;
                    // orderProNumSuccess later uses that position to update the list.
                    holder?.setText(R.id.tv_num, t!!.orderQty)
                    this@DirectOrderDetailListActivity.initOrderDsNumButton(
                        holder,
                        orderId,
                        t!!.id,
                        directSendOrderPresenter,
                        position,
                        supplyOrderType
                    )
                    // The checkbox shows and writes the bean's flag. Each toggle recomputes
                    // checkState, so the select-all box is checked only when every row is
                    // selected.
                    val proSelect = holder?.getView(R.id.pro_select) as VelveVoImageState?
                    proSelect?.setCheck(t.isSelected)
                    proSelect?.setListener(object : VelveVoImageState.OnCheckedChangeListener {
                        override fun onCheckedChanged(isChecked: Boolean) {
                            t.isSelected = isChecked
                            findViewById<VelveVoImageState>(R.id.list_select).setCheck(
                                checkState
                            )
                        }
                    })
                    if (isShadeAllPrice || supplyOrderType == "1") {
                        holder!!.setInvisible(R.id.prefix_inventory_cost_price, false)
                        holder!!.setInvisible(com.erp.qiyu.saas.R.id.pro_price, false)
                    }
                    // Long press deletes just this item after confirmation, but refuses when it is
                    // the last remaining item.
                    holder?.setItemOnLongClickListener {
                        if (list.size == 1) {
                            createMsgDialog(
                                this@DirectOrderDetailListActivity,
                                "温馨提示",
                                "订单商品不可以全部删除，如果不需要本订单，请到订单详情点击“删除”按钮删除本订单。",
                                false
                            )
                            return@setItemOnLongClickListener true
                        }
                        createMsgDialog(
                            this@DirectOrderDetailListActivity,
                            "温馨提示",
                            "选中的商品删除后将无法恢复，是否确认删除？",
                            true,
                            null,
                            View.OnClickListener {
                                directSendOrderPresenter.orderProDelete(
                                    "https://android.shop.example/api/order/supplier/deleteDetail/",
                                    orderId,
                                    listOf(t.id),
                                    supplyOrderType
                                )
                            }
                        )
                        true
                    }
                }
            }
        findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView.layoutManager =
            LinearLayoutManager(this)
        findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView.addItemDecoration(
            LineLinearLayoutDecoration(8f, 8f, true)
        )
        findViewById<VelveVoRecyclerView>(R.id.recycler).setAdapter(adapter)
        // After a network failure, the reload action requests the full list again.
        findViewById<VelveVoRecyclerView>(R.id.recycler).networkFail.setOnReloadListener {
            loadList()
        }
        findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The position is recorded only when scrolling stops, for use when the adapters
                // are swapped.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {//滑动停止
                    val linearLayoutManager =
                        recyclerView.layoutManager as LinearLayoutManager//获取第一个可见view的位置
                    firstVisiblePosition =
                        linearLayoutManager.findFirstVisibleItemPosition()
                }

            }
        })
        loadList()
    }

    /**
     * True only if every bean is selected; an empty list yields true.
     */
    val checkState: Boolean
        get() {
            list.forEach {
                if (!it.isSelected) return false
            }
            return true
        }

    override fun orderDetailListSuccess(detailList: List<ProductBean>) {
        super.orderDetailListSuccess(detailList)
        // Fresh details start with every item selected. The list is cleared and refilled rather
        // than replaced, so both adapters keep the same reference.
        initSelected(detailList)
        list.clear()
        list.addAll(detailList)
        findViewById<VelveVoRecyclerView>(R.id.recycler).notifyDataSetChanged()
        // Reveals the edit button hidden in onCreate once there are details to edit.
        if (findViewById<TextView>(R.id.toolbar_text).visibility == View.GONE && orderType == "2") {
            findViewById<TextView>(R.id.toolbar_text).visibility = View.VISIBLE
        }

    }

    private fun initSelected(detailList: List<ProductBean>) {
        detailList.forEach {
            it.isSelected = true
        }
    }

    override fun orderDetailListFail() {
        super.orderDetailListFail()
        // Shows the list's failure view, whose reload listener calls loadList.
        findViewById<VelveVoRecyclerView>(R.id.recycler).failure(false)
    }

    /**
     * Each returned id removes the first row with that id, and ids not in the list are ignored.
     * The break is needed because removeAt shifts later items: for [a,b,c] and id b, index 1 is
     * removed and c moves to index 1.
     */
    override fun orderProDeleteSuccess(detailIdList: List<String>) {
        detailIdList.forEach {
            for (index in 0 until list.size) {
                if (it == list[index].id) {
                    list.removeAt(index)
                    findViewById<VelveVoRecyclerView>(R.id.recycler).notifyItemRemoved(index)
                    break
                }
            }
        }
        findViewById<VelveVoRecyclerView>(R.id.recycler).updateData()
        isProChange = true
    }

    /**
     * The position comes from the quantity controls; only that row's quantity string is replaced
     * and redrawn.
     */
    override fun orderProNumSuccess(proNum: String, position: Int) {
        list.get(position).orderQty = proNum
        findViewById<VelveVoRecyclerView>(R.id.recycler).notifyItemChanged(position)
        isProChange = true
    }

    /**
     * Requests page 1 with a page size of Int.MAX_VALUE, so all details of the order arrive in one
     * call.
     */
    private fun loadList(isShowDialog: Boolean = true) {
        directSendOrderPresenter.dsOrderDetailList(
            "https://android.shop.example/api/order/supplier/details/",
            orderId,
            1,
            Int.MAX_VALUE,
            supplyOrderType,
            isShowDialog
        )
    }

    /**
     * Stays -1 until the first scroll comes to rest.
     */
    var firstVisiblePosition = -1

    /**
     * Other screens are told about the change only if an item was deleted or a quantity changed on
     * this page.
     */
    override fun clickBack() {
        if (isProChange) {
            notifyReceivers("change_order_detail")
            notifyReceivers("change_order_direct")
        }
        super.clickBack()
    }

    override fun onDestroy() {
        super.onDestroy()
        directSendOrderPresenter.detachView()
    }

    /**
     * Empty until onCreate copies it from the intent.
     */
    var supplyOrderType: String = ""
}
