/*
 * Shows the product lines of one delivery order as a paged list and, for send type "2", lets the
 * user switch to an edit mode to change quantities and to select and delete lines. onCreate reads
 * the intent extras and styles the toolbar, and initListener wires the toolbar and footer buttons.
 * doTimeTask attaches the presenter, builds a read-only adapter and an edit adapter over the same
 * product list, and requests the first page. The presenter answers through orderProListSuccess,
 * orderProDeleteSuccess and orderProNumSuccess, which change the shared list and notify the
 * recycler. Any deletion or quantity change sets isProChange, and clickBack then broadcasts
 * refresh events.
 */
package com.erp.aiqin.aiqin.activity.mine.delorder

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.LineLinearLayoutDecoration
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
import com.velvevo.business.erp.DeliveryOrderPresenter
import com.velvevo.business.erp.DeliveryOrderView
import com.velvevo.business.erp.ProductBean
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.createMsgDialog
import com.velvevo.pub.util.getSharedPreBoolean
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.notifyReceivers
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.analysis.MetaAnalysisActivity
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.erp.aiqin.aiqin.activity.gotoProductActivity
import com.erp.aiqin.aiqin.activity.home.SpecialProDetailActivity
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.changeDcDistQtyTextColor
import com.erp.aiqin.aiqin.util.formatMoney
import com.erp.aiqin.aiqin.util.initOrderProNumButton
import com.tencent.mm.opensdk.utils.Log

class DeliveryOrderDetailsActivity : BaseActivity(), DeliveryOrderView {

    /**
     * Callbacks from this presenter reach the DeliveryOrderView overrides below; it is attached in
     * doTimeTask before the first request is sent.
     */
    private val deliveryOrderPresenter = DeliveryOrderPresenter()
    /**
     * Both adapters render this one list, so selection flags and quantity changes made in edit
     * mode are still there after switching back.
     */
    private val list = ArrayList<ProductBean>()
    private lateinit var adapter: CommonAdapter<ProductBean>
    private lateinit var editAdapter: CommonAdapter<ProductBean>
    /**
     * Last page number the server reported; 0 means nothing is loaded yet. loadList asks for
     * pageIndex + 1, so after page 1 the next load-more asks for page 2.
     */
    private var pageIndex = 0
    //商品有删除或数量修改时，返回时通知刷新
    private var isProChange = false
    //列表停止滚动时首个可见的position
    private var firstVisiblePosition = -1
    //配送类型，来自 send_type
    private lateinit var orderType: String
    //订单Id
    private lateinit var orderId: String

    /**
     * When this is "1", neither adapter touches the period badge and tapping an item always opens
     * the product through gotoProductActivity.
     */
    private lateinit var orderCategoryType: String

    /**
     * The extras send_type, orderCategoryType and id are force-unwrapped, so a missing one throws
     * before any view is wired.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_details)
        orderType = intent.getStringExtra("send_type")!!
        orderCategoryType = intent.getStringExtra("orderCategoryType")!!
        // Only type "2" gets an "编辑" toolbar button, and it starts hidden until
        // orderProListSuccess shows it after the first page arrives.
        if (orderType == "2"){
            toolbarStyle(1,"订单明细","编辑",null,null,true)
            findViewById<TextView>(R.id.toolbar_text).visibility = View.GONE
        }else{
            toolbarStyle(0,"订单明细",null,null,null,true)
        }
        orderId = intent.getStringExtra("id")!!

        initListener()
    }

    private fun initListener() {
        findViewById<TextView>(R.id.toolbar_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // The button's own text serves as the mode flag. "编辑" enters edit mode and "完成"
                // leaves it, and each switch sets the other adapter with a fresh load-more
                // listener.
                when (findViewById<TextView>(R.id.toolbar_text).text.toString()) {
                    "编辑" -> {
                        findViewById<TextView>(R.id.toolbar_text).text = "完成"
                        // rl_detail holds the footer controls (select-all and delete), so it is
                        // visible only in edit mode.
                        findViewById<RelativeLayout>(R.id.rl_detail).visibility = View.VISIBLE
                        findViewById<VelveVoRecyclerView>(R.id.recycler).setAdapter(editAdapter,object : LoadMoreWrapper.OnLoadMoreListener {
                            override fun onLoadMoreRequested() {
                                loadList(false)
                            }
                        })
                    }
                    "完成" -> {
                        findViewById<TextView>(R.id.toolbar_text).text = "编辑"
                        findViewById<RelativeLayout>(R.id.rl_detail).visibility = View.GONE
                        findViewById<VelveVoRecyclerView>(R.id.recycler).setAdapter(adapter,object : LoadMoreWrapper.OnLoadMoreListener {
                            override fun onLoadMoreRequested() {
                                loadList(false)
                            }
                        })
                    }
                }

                //恢复切换前的滚动位置
                if (firstVisiblePosition != RecyclerView.NO_POSITION) {
                    // firstVisiblePosition is only written when scrolling settles. It stays -1
                    // (NO_POSITION) until the first idle scroll, and in that case no scroll is
                    // attempted.
                    findViewById<VelveVoRecyclerView>(R.id.recycler).getRecyclerView().scrollToPosition(firstVisiblePosition);
                }
            }
        })

        //全选框
        findViewById<VelveVoImageState>(R.id.list_select).setListener(object : VelveVoImageState.OnCheckedChangeListener {
            // Only items already loaded are changed. Pages appended later are marked selected by
            // initSelected regardless of this box.
            override fun onCheckedChanged(isChecked: Boolean) {
                for (proBean in list) {
                    proBean.isSelected = isChecked
                }
                findViewById<VelveVoRecyclerView>(R.id.recycler).updateData()
            }
        })

        //订单 分析  点击事件
        findViewById<ImageView>(R.id.iv_analyse).setOnClickListener(  object : View.OnClickListener{
            // The analysis page gets this order's id under "ids", the type "order" and an empty
            // reserveId.
            override fun onClick(v: View?) {
                val bundle = Bundle()
                bundle.putString("orderType","order")
                bundle.putString("ids",orderId)
                bundle.putString("reserveId","")
                jumpNewPage(this@DeliveryOrderDetailsActivity, MetaAnalysisActivity::class.java, bundle)
            }
        })

        //删除选中商品
        findViewById<TextView>(R.id.list_delete).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Each selected line becomes a "detailId,periodId" key with an empty period when
                // it is null. For example, detail "D1" with no period gives "D1,".
                val mainBodyStr = ArrayList<String>()
                for (pro in list) {
                    if(pro.isSelected){
                        mainBodyStr.add(pro.detailId + "," + (pro.periodId ?: ""))
                    }
                }
                if (mainBodyStr.size > 0) {
                    //如果选中的数量等于列表的总数 则提示不可以 只能删除订单
                    if (list.size == mainBodyStr.size){
                        createMsgDialog(this@DeliveryOrderDetailsActivity, "温馨提示", "订单商品不可以全部删除，如果不需要本订单，请到订单详情点击“删除”按钮删除本订单。", false)
                    } else{
                        createMsgDialog(this@DeliveryOrderDetailsActivity, "温馨提示", "选中的商品删除后将无法恢复，是否确认删除？", true, null, object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                // The request is sent only after the user confirms. Removal from
                                // the list happens later in orderProDeleteSuccess using the ids
                                // passed back.
                                deliveryOrderPresenter.orderProDelete("https://erp-api.example/api/order/deleteDetail/", orderId, mainBodyStr)
                            }
                        })
                    }
                } else {
                    showToast("请选择!")
                }
            }
        })

    }

    /**
     * Sets up everything that needs the presenter and the adapters, then triggers the first load
     * with a progress dialog.
     */
    override fun doTimeTask() {
        deliveryOrderPresenter.attachView(this)
        // Read-only rows, shown by default and after leaving edit mode.
        adapter = object : CommonAdapter<ProductBean>(this,
                R.layout.recycler_item_del_order_details_one,
                PUBLIC_IMAGE_LOADER,
                list) {

            override fun convert(holder: ViewHolder?, t: ProductBean?, position: Int) {

                holder?.initImageData(R.id.item_img, t!!.imgUrl)
                holder?.setText(R.id.item_name, t!!.productName)
                holder?.setText(R.id.item_price, formatMoney(this@DeliveryOrderDetailsActivity,t!!.orderPrice))
                // Quantity and unit are joined after an "x". For example, qty "3" and unit "box"
                // give "x3box".
                holder?.setText(R.id.item_num, "x${t!!.orderQty}${t.unit}")
                holder?.setText(R.id.dist_inventory_tv, "可配库存：")

                if (t!!.productDescription.isNullOrEmpty()) {
                    holder?.setVisible(R.id.order_details_period_tv, false)
                } else {
                    holder?.setVisible(R.id.order_details_period_tv, true)
                    holder?.setText(R.id.order_details_period_tv, t.productDescription)
                }

                if (!t.minProduceDate.isNullOrEmpty()){
                    holder?.setVisible(R.id.date_tv,true)
                    holder?.setText(R.id.date_tv,"生成月份：${t.minProduceDate}")
                }else{
                    holder?.setVisible(R.id.date_tv,false)
                }
                // The period badge is only managed when the order category is not "1". Otherwise
                // whatever the layout shows is left as is.
                if("1" != orderCategoryType){
                    if (t.periodKey.isNullOrEmpty()) {
                        holder?.setVisible(R.id.special_validity,false)
                    } else {
                        holder?.setVisible(R.id.special_validity,true)
                        holder?.setText(R.id.special_validity, t.periodKey)
                    }
                }

                // For type "1" the inventory row is reused to show the production month instead of
                // stock. date_tv is hidden so the month is not shown twice.
                if (orderType == "1") {
                    holder?.setVisible(R.id.date_tv,false)
                    if (!t.minProduceDate.isNullOrEmpty()){
                        holder?.setVisible(R.id.dist_inventory_tv,true)
                        holder?.setVisible(R.id.dist_inventory,true)
                        holder?.setText(R.id.dist_inventory_tv, "生成月份：")
                        holder?.setText(R.id.dist_inventory, "${t.minProduceDate}")
                    }else{
                        holder?.setInvisible(R.id.dist_inventory_tv,false)
                        holder?.setInvisible(R.id.dist_inventory,false)
                        holder?.setText(R.id.dist_inventory,"")
                    }
                } else {
                    //可配库存
                    val diskDcQty = t.dcDistQty
                    val warnDistQty = t.warnDistQty
                    // Stock text and colour are delegated to changeDcDistQtyTextColor. The
                    // showDistQty preference defaults to true when unset.
                    val showDistQty = getSharedPreBoolean("showDistQty", true)
                    val distInventoryTv = holder?.getView(R.id.dist_inventory_tv) as TextView?
                    val distInventory = holder!!.getView(R.id.dist_inventory) as TextView
                    changeDcDistQtyTextColor(diskDcQty, warnDistQty, showDistQty, distInventoryTv, distInventory,t)
                }
                //allowCheckEntryPrice 为 true 时隐藏商品的单价
                if (getSharedPreBoolean("allowCheckEntryPrice", true)) {
                    holder!!.setVisible(R.id.item_price, false)
                }

                holder?.setItemOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        // A blank distDCId or the literal string "null" both mean the line cannot
                        // be ordered from the distribution centre, so no detail page opens.
                        if (t.distDCId.isNullOrEmpty() || t.distDCId == "null") {
                            showToast("本商品不可以从配送中心订货")
                        } else {
                            if (!t.productId.isNullOrEmpty()) {
                                val bundle = Bundle()
                                // Routing: an order category of "1" on the page or on the item
                                // opens the normal product page. Otherwise the special product
                                // detail gets product, period, sale attribute and DC ids, with
                                // null replaced by empty strings.
                                if("1" == orderCategoryType){
                                    gotoProductActivity(this@DeliveryOrderDetailsActivity,t.productId)
                                }else{
                                    if (t.orderCategoryType != null && "1".equals(t.orderCategoryType)) {
                                        gotoProductActivity(this@DeliveryOrderDetailsActivity,t.productId)
                                    }else{
                                        bundle.putString("productId", t.productId)
                                        bundle.putString("periodId", t.periodId ?: "")
                                        bundle.putString("saleAttributeId", t.saleAttributeId ?: "")
                                        bundle.putString("dcId", t.distDCId ?: "")
                                        jumpNewPage(this@DeliveryOrderDetailsActivity, SpecialProDetailActivity::class.java, bundle)
                                    }
                                }
                            } else {
                                showToast("本商品不可以从配送中心订货")
                            }
                        }
                    }
                })
            }
        }

        // Edit-mode rows. These carry the quantity stepper, the selection box and long-press
        // delete, and are bound to the same list as adapter.
        editAdapter = object : CommonAdapter<ProductBean>(this, R.layout.recycler_item_delivery_order_details, PUBLIC_IMAGE_LOADER, list) {
            override fun convert(holder: ViewHolder?, t: ProductBean?, position: Int) {

                // initOrderProNumButton below receives the row position, which the presenter later
                // hands back to orderProNumSuccess to update that list entry.
                holder?.initImageData(R.id.pro_image, t!!.imgUrl)

                holder?.setText(R.id.pro_name, t!!.productName)
                holder?.setText(R.id.pro_price,formatMoney(this@DeliveryOrderDetailsActivity, t!!.orderPrice))
                holder?.setText(R.id.tv_num, t!!.orderQty)
                if (t!!.productDescription.isNullOrEmpty()) {
                    holder?.setVisible(R.id.order_details_period_tv, false)
                } else {
                    holder?.setVisible(R.id.order_details_period_tv, true)
                    holder?.setText(R.id.order_details_period_tv, t.productDescription)
                }

                if (!t.minProduceDate.isNullOrEmpty()){
                    holder?.setVisible(R.id.date_tv,true)
                    holder?.setText(R.id.date_tv,"生成月份："+t.minProduceDate)
                }else{
                    holder?.setVisible(R.id.date_tv,false)
                }

                if("1" != orderCategoryType){
                    if (t.periodKey.isNullOrEmpty()) {
                        holder?.setVisible(R.id.special_validity,false)
                    } else {
                        holder?.setVisible(R.id.special_validity,true)
                        holder?.setText(R.id.special_validity, t.periodKey)
                    }

                }

                //数量的增减
                initOrderProNumButton(this@DeliveryOrderDetailsActivity, holder, orderId,
                        t.detailId ?: "", deliveryOrderPresenter, position, t)



                //可配库存
                val diskDcQty = t.dcDistQty
                // Here the stock row always uses the inventory helper, with no type "1"
                // production-month variant.
                val warnDistQty = t.warnDistQty
                val showDistQty = getSharedPreBoolean("showDistQty", true)
                val distInventoryTv = holder?.getView(R.id.prefix_inventory_amount) as TextView?
                val distInventory = holder!!.getView(R.id.pro_can_inventory) as TextView
                changeDcDistQtyTextColor(diskDcQty, warnDistQty, showDistQty, distInventoryTv, distInventory,t)


                // The box mirrors the item's isSelected flag. Ticking it updates the item and
                // re-derives the header select-all box from checkState, so the header is checked
                // only while every loaded item is selected.
                val selectProductImage = holder!!.getView(R.id.pro_select) as VelveVoImageState?
                if (selectProductImage != null) {
                    selectProductImage!!.setCheck(t.isSelected)
                }
                if (selectProductImage != null) {
                    selectProductImage!!.setListener(object : VelveVoImageState.OnCheckedChangeListener {
                        override fun onCheckedChanged(isChecked: Boolean) {
                            t.isSelected = isChecked
                            findViewById<VelveVoImageState>(R.id.list_select).setCheck(checkState)
                        }
                    })
                }

                //商品单价和成本价选择设置
                if (getSharedPreBoolean("allowCheckEntryPrice", true)) {
                    // With allowCheckEntryPrice set (default true), both the cost-price prefix and
                    // the price are hidden in edit rows.
                    holder!!.setInvisible(R.id.prefix_inventory_cost_price, false)
                    holder?.setInvisible(R.id.pro_price, false)
                }

                // Long press deletes just this line. It is refused when the loaded list has a
                // single item, matching the batch-delete rule.
                holder!!.setItemOnLongClickListener(object : View.OnLongClickListener {
                    override fun onLongClick(p0: View?): Boolean {
                        if (list.size == 1) {
                            createMsgDialog(this@DeliveryOrderDetailsActivity, "温馨提示", "订单商品不可以全部删除，如果不需要本订单，请到订单详情点击“删除”按钮删除本订单。", false)
                            return true
                        }
                        createMsgDialog(this@DeliveryOrderDetailsActivity, "温馨提示", "选中的商品删除后将无法恢复，是否确认删除？", true, null, object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                // Same "detailId,periodId" key format as the batch delete, sent as
                                // a one-element list.
                                val proBeanIds = t.detailId + "," + (t.periodId ?: "")
                                deliveryOrderPresenter.orderProDelete("https://erp-api.example/api/order/deleteDetail/", orderId, listOf(proBeanIds))
                            }
                        })
                        return true
                    }
                })
            }
        }

        // The recycler starts with the read-only adapter. Load-more always requests the next page
        // without a dialog.
        findViewById<VelveVoRecyclerView>(R.id.recycler).getRecyclerView().layoutManager = LinearLayoutManager(this)
        findViewById<VelveVoRecyclerView>(R.id.recycler).getRecyclerView().addItemDecoration(LineLinearLayoutDecoration(8f, 8f, true))
        findViewById<VelveVoRecyclerView>(R.id.recycler).setAdapter(adapter, object : LoadMoreWrapper.OnLoadMoreListener {
            override fun onLoadMoreRequested() {
                loadList(false)
            }
        })
        findViewById<VelveVoRecyclerView>(R.id.recycler).setEnabled(true)
        // Resetting pageIndex to 0 makes the next request ask for page 1, and that page replaces
        // the list in orderProListSuccess.
        findViewById<VelveVoRecyclerView>(R.id.recycler).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                pageIndex = 0
                loadList(false)
            }
        })
        // The retry keeps pageIndex, so it re-requests the page after the last one that succeeded,
        // this time with a dialog.
        findViewById<VelveVoRecyclerView>(R.id.recycler).getNetworkFail().setOnReloadListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                loadList()
            }
        })

        // Remembers the first visible row whenever scrolling stops, so the Edit/Done switch can
        // restore it after swapping adapters.
        findViewById<VelveVoRecyclerView>(R.id.recycler).getRecyclerView().addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val linearLayoutManager = (recyclerView.layoutManager as LinearLayoutManager)
                    firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition()
                }
            }
        })
        loadList()
    }

    /**
     * True when every loaded item is selected. The loop stops at the first unselected one, and an
     * empty list yields true.
     */
    private val checkState: Boolean
        get() {
            var isCheck = true
            for (proBean in list) {
                if (!proBean.isSelected) {
                    isCheck = false
                    break
                }
            }
            return isCheck
        }


    /**
     * Incoming items are marked selected first. Page 1 replaces the whole list; later pages are
     * appended and announced as an inserted range at the old end. For example, with 50 loaded, a
     * 20-item page 2 inserts positions 50 to 69.
     */
    override fun orderProListSuccess(pageDataBean: PageBean<ProductBean>) {
        super.orderProListSuccess(pageDataBean)

        Log.d("orderProListSuccess", "==pageDataBean.datas:${pageDataBean.datas}")
        initSelected(pageDataBean.datas)
        pageIndex = pageDataBean.pageIndex
        if (pageIndex == 1) {
            list.clear()
            list.addAll(pageDataBean.datas)
            findViewById<VelveVoRecyclerView>(R.id.recycler).notifyDataSetChanged(pageDataBean.totalPage, pageIndex)
        } else {
            val oldSize = list.size
            list.addAll(pageDataBean.datas)
            findViewById<VelveVoRecyclerView>(R.id.recycler).notifyItemRangeInserted(pageDataBean.totalPage, pageIndex, oldSize, pageDataBean.datas.size)
        }

        // The Edit and analysis buttons for type "2" are revealed after the first successful load.
        // The GONE check makes this happen only once.
        if (findViewById<TextView>(R.id.toolbar_text).visibility == View.GONE){
            if (orderType == "2"){
                findViewById<TextView>(R.id.toolbar_text).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_analyse).visibility = View.VISIBLE
            }
        }


    }

    /**
     * Every newly loaded product starts selected, which also affects the select-all state and
     * batch delete.
     */
    private fun initSelected(datas: List<ProductBean>) {
        for (bean in datas) {
            Log.d("orderProListSuccess", "==orderCategoryType:${bean.orderCategoryType}")
            bean.isSelected = true
        }
    }

    /**
     * Puts the recycler into its failure view, whose reload button calls loadList again.
     */
    override fun orderProListFail() {
        super.orderProListFail()
        findViewById<VelveVoRecyclerView>(R.id.recycler).failure(false)
    }

    /**
     * Each returned id removes the first matching line, matched either exactly on detailId or on
     * the part before the comma. For example, key "D7,P2" does not equal "D7", so it is split and
     * matches detailId "D7". The break after each removal keeps the index within the shrunken
     * list.
     */
    override fun orderProDeleteSuccess(detailIdList: List<String>) {
        for (i in detailIdList) {
            val size = list.size
            for (index in 0 until size) {
                if (i == list.get(index).detailId) {
                    list.removeAt(index)
                    findViewById<VelveVoRecyclerView>(R.id.recycler).notifyItemRemoved(index)
                    break
                } else if (i.contains(",")){
                    val orderDetailId = i.split(",")[0]
                    if (!orderDetailId.isNullOrEmpty() && orderDetailId == list.get(index).detailId) {
                        list.removeAt(index)
                        findViewById<VelveVoRecyclerView>(R.id.recycler).notifyItemRemoved(index)
                        break
                    }
                }
            }
        }
        // Redraws the rows after all removals so the remaining rows rebind with their new
        // positions.
        findViewById<VelveVoRecyclerView>(R.id.recycler).updateData()
        // Marks the order as changed so clickBack notifies listeners to refresh.
        isProChange = true
    }

    /**
     * The position comes from the row that started the change. The new quantity string is stored
     * and only that row is rebound.
     */
    override fun orderProNumSuccess(proNum: String, position: Int) {
        list[position].orderQty = proNum
        findViewById<VelveVoRecyclerView>(R.id.recycler).notifyItemChanged(position)
        isProChange = true
    }

    /**
     * Always requests the page after pageIndex with 50 items per page. The dialog shows by default
     * and is suppressed for load-more and pull-to-refresh.
     */
    private fun loadList(isShowDialog: Boolean = true) {
        deliveryOrderPresenter.orderProList("https://erp-api.example/api/order/details/", orderId, pageIndex + 1, 50, isShowDialog)
    }

    /**
     * Both refresh events are broadcast only if a line was deleted or a quantity changed, and
     * before the normal back handling runs.
     */
    override fun clickBack() {
        if (isProChange) {
            notifyReceivers("change_order_detail")
            notifyReceivers("change_order_delivery")
        }
        super.clickBack()
    }
}
