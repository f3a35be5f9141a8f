/*
 * Shows the delivery cart: it loads cart rows through CartPresenter, splits them into single
 * products and product sets, and keeps tick state, the selected total and the footer in step as
 * the user ticks, edits or changes quantities. loadDeliverySuccess rebuilds every shared structure
 * (list, the index map, selectedList, selectedMap, editMap and seriseMap of per-member views), and
 * calculateAmount, checkAll and receive then work from those structures until the next load. A
 * single product is one row with productSetId "0"; a set is one row whose members sit in
 * productSetList and are tracked by set id. Edit mode, entered through changeEdit, swaps the order
 * footer for a delete button and keeps its own tick state in editProIdList and editMap. Events
 * arrive in receive, which patches rows in place where it can find them and reloads the list
 * otherwise.
 */
package com.erp.aiqin.aiqin.fragment.cart

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.collection.ArrayMap
import androidx.collection.SimpleArrayMap
import androidx.recyclerview.widget.LinearLayoutManager

import com.velvevo.application.base.view.recycler.decoration.LineLinearLayoutDecoration
import com.velvevo.business.erp.CartPresenter
import com.velvevo.business.erp.CartView
import com.velvevo.business.erp.Product
import com.velvevo.business.erp.ProductBean
import com.velvevo.business.erp.ProductPresenter
import com.velvevo.business.erp.ProductView
import com.velvevo.pub.VelveVoFragment
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.createNetworkDialog
import com.velvevo.pub.util.getSharedPreBoolean
import com.velvevo.pub.util.getSharedPreString
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.notifyReceivers
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.CartActivity
import com.erp.aiqin.aiqin.activity.analysis.MetaAnalysisActivity
import com.erp.aiqin.aiqin.activity.mine.delorder.DeliveryOrderDetailActivity
import com.erp.aiqin.aiqin.util.formatProductPrice
import kotlinx.android.synthetic.main.fragment_main_cart_delivery.*

import java.math.BigDecimal
import java.text.DecimalFormat

class DeliveryCartFragment : VelveVoFragment() ,CartView,ProductView {
    /**
     * Both presenters are bound to this fragment in onAttach, so their callbacks land in the
     * CartView and ProductView overrides below.
     */
    val cartPresenter = CartPresenter()
    val productPresenter = ProductPresenter()
    /**
     * Backing list handed to DeliveryCartAdapter by reference; it is cleared and refilled in place
     * on every load, so the adapter always sees the current rows.
     */
    val list = ArrayList<ProductBean>()
    /**
     * Index into list, keyed by productId plus productSetId for set rows and by productId alone
     * for singles. For example, single "P1" maps to "P1" and set row "P2" in set "S9" maps to
     * "P2S9". receive looks singles up here, and resetMap rebuilds it whenever a removal shifts
     * positions.
     */
    private var map = SimpleArrayMap<String, Int>()

    /**
     * Becomes true only in onActivityCreated, so LoadData touches views only once they exist.
     */
    private var isFirstLoad = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast requires the host context to be an Activity; any other context throws
        // ClassCastException here.
        cartPresenter.attachView(this,context as Activity)
        productPresenter.attachView(this,context)
    }

    /**
     * Callable from outside. Once the view is set up, it first reapplies the footer layout for the
     * current edit state and then reloads. isFailLoad is passed through to the presenter
     * unchanged.
     */
    fun LoadData(isFailLoad: Boolean = false) {
        if (isFirstLoad) {
            updateView(isEditState)
        }
        loadDeliveryList(isFailLoad = isFailLoad)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_main_cart_delivery,null)
    }

    /**
     * Network progress dialog, assigned in onActivityCreated. The isInitialized checks elsewhere
     * let presenter callbacks run before it exists without throwing.
     */
    lateinit var mDialog:Dialog

    /**
     * True while the cart is in edit mode. It decides which tick bookkeeping is used
     * (editProIdList and editMap rather than selectedList and selectedMap) and whether each load
     * pre-ticks every row.
     */
    var isEditState = false

    var isRefresh = false

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        isFirstLoad = true
        mDialog = createNetworkDialog(activity)

        // Shows the footer from the cached cart count before any data arrives. An empty string
        // skips the toInt call, so a missing value does not throw.
        val cartNum = getSharedPreString("sp_cart_num", "")
        if (cartNum.isNotEmpty() && cartNum.toInt() > 0) {
            group.visibility = View.VISIBLE
        }
        val mAdapter = DeliveryCartAdapter(
                this,
                activity,
                R.layout.recycler_item_cart,
                PUBLIC_IMAGE_LOADER,
                list
        )
        recycler.recyclerView.layoutManager = LinearLayoutManager(activity)
        recycler.recyclerView
                .addItemDecoration(LineLinearLayoutDecoration(8f,8f,true))
        recycler.setAdapter(mAdapter)
        recycler.setEnabled(true)
        // Pull-to-refresh marks the refresh flags and reloads without the progress dialog.
        recycler.setOnRefreshListener {
            isRefresh = true
            isClearSelectedPro = true
            loadDeliveryList(false)

        }
        // Reloading from the network-failure view uses the default arguments, so the dialog is
        // shown.
        recycler.networkFail.setOnReloadListener(View.OnClickListener { loadDeliveryList() })

        cart_list_delete.setOnClickListener(CartDeleteClickListener(this))

        cart_list_select.setListener(DeliveryCartSelectListener(this))

        cart_list_account.setOnClickListener(DeliverySettleClickListener(this))

        // Opens the analysis page for the ticked rows only. An empty selection stops with a toast,
        // so the page never opens with an empty ids string.
        cart_list_analyse.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {

                val ids = getSelectedCartIds()

                if (ids.isEmpty()) {
                    showToast("您还未选择商品哦！")
                    return
                }

                val mBundle = Bundle().apply {
                    putString("orderType","cart")
                    putString("ids",ids)
                    putString("reserveId","")
                }
                jumpNewPage(activity,
                        MetaAnalysisActivity::class.java,
                        mBundle)
            }

        })
    }

    /**
     * 当取消全选时 applySelectAll(false)
     */
    fun updateSeirseView(applySelectAll: Boolean) {
        // Select-all in normal mode. A single product changes only when it is tickable (distQty
        // above 0 or unStcokOrderProduct "1"), and only a tick adds it to selectedList. Set rows
        // pass the change on to each member view, and proSelectViewCheck applies the same stock
        // rule per member.
        for (proBean in list) {
            if (proBean.productSetId == "0") {
                if (proBean.distQty.toFloat() > 0 || !proBean.unStcokOrderProduct.isNullOrEmpty() && "1" == proBean.unStcokOrderProduct) {
                    proBean.isSelected = applySelectAll
                    if (applySelectAll) {
                        selectedList.add(proBean)
                    }
                }
            }else {
                val seriseMap = seriseMap[proBean.productSetId]
                if (seriseMap != null) {
                    for (seriseListView in seriseMap.values.toList()) {
                        proSelectViewCheck(seriseListView,applySelectAll)
                    }
                }
            }
        }
        if (!isEditState) {
            calculateAmount()
        }
        recycler.updateData()
        // After a deselect-all in normal mode, the footer count and amount are written as zero
        // directly instead of being taken from calculateAmount.
        if (!isEditState && !applySelectAll) {
            cart_list_account.text = "结算(0)"
            formatProductPrice(cart_amount, "0.00")
        }
    }

    /**
     * Builds a comma-joined list of cart-line ids: ticked rows first, then ticked set members from
     * selectedMap. The last character is removed when a comma is present, so "a,b," becomes "a,b";
     * with nothing ticked the result is "".
     */
    private fun getSelectedCartIds() :String {
        var ids = ""
        for (index in 0 until list.size) {
            if (list[index].isSelected) {
                ids += list[index].id + ","
            }
        }
        for (selectedList in selectedMap.values.toList()) {
            for (proBean in selectedList) {
                if (proBean.isSelected) {
                    ids += proBean.id + ","
                }
            }
        }
        return if (ids.contains(",")) ids.substring(0, ids.lastIndex) else ids
    }

    /**
     * Stores the highest and lowest member prices as strings on the set bean. Both start from the
     * first member's price and use >= and <=, so the first member always sets both at least once,
     * and equal prices let a later member overwrite. Members with empty prices are skipped in the
     * loop.
     */
    fun initMinAndMaxPrice(bean: ProductBean) {
        var maxPrice:Float = bean.productSetList[0].orderPrice.toFloat()
        var minPrice:Float = bean.productSetList[0].orderPrice.toFloat()
        for (proSeriseBean in bean.productSetList) {
            if (!proSeriseBean.orderPrice.isNullOrEmpty()) {
                if (proSeriseBean.orderPrice.toFloat() >= maxPrice) {
                    maxPrice = proSeriseBean.orderPrice.toFloat()
                    bean.maxOrderPrice = proSeriseBean.orderPrice
                }

                if (proSeriseBean.orderPrice.toFloat() <= minPrice) {
                    minPrice = proSeriseBean.orderPrice.toFloat()
                    bean.minOrderPrice = proSeriseBean.orderPrice
                }
            }
        }
    }

    /**
     * Greys the member's texts when it is out of stock and its flag is null, empty or "0". The
     * tick box is disabled then only outside edit mode, so the member can still be marked for
     * deletion. An ordered quantity above stock uses coupon_text for all four texts; otherwise the
     * normal text colours apply.
     */
    fun changeViewColorForQty(bean: ProSeriseView) {
        //库存不足，系列商品库存不足不可勾选
        if (bean.proBean.distQty!!.toFloat() <= 0 && (bean.proBean.unStcokOrderProduct.isNullOrEmpty() || "0" == bean.proBean.unStcokOrderProduct)) {
            bean.proInventoryTv.setTextColor(resources.getColor(R.color.customer_gray))
            bean.proInventory.setTextColor(resources.getColor(R.color.customer_gray))
            bean.proattrValue.setTextColor(resources.getColor(R.color.customer_gray))
            bean.proPrice.setTextColor(resources.getColor(R.color.customer_gray))

            if (!isEditState) {
                bean.imageState.setEnabled(false)
            }
        }else {
            if (bean.proBean.orderQty.toFloat() > bean.proBean.distQty!!.toFloat()) {
                bean.proInventoryTv.setTextColor(resources.getColor(R.color.coupon_text))
                bean.proInventory.setTextColor(resources.getColor(R.color.coupon_text))
                bean.proattrValue.setTextColor(resources.getColor(R.color.coupon_text))
                bean.proPrice.setTextColor(resources.getColor(R.color.coupon_text))
            }else {
                bean.proInventoryTv.setTextColor(resources.getColor(R.color.tv_text_6))
                bean.proInventory.setTextColor(resources.getColor(R.color.tv_text_6))
                bean.proattrValue.setTextColor(resources.getColor(R.color.tv_text_3))
                bean.proPrice.setTextColor(resources.getColor(R.color.coupon_text))
            }
        }
    }

    /**
     * Counts ticked beans; a null list gives 0.
     */
    fun getSeriseItemSelect(list: ArrayList<ProductBean>?) : Int {
        var index = 0
        list?.forEach {
            if (it.isSelected) {
                index++
            }
        }
        return index
    }

    /**
     * Sets every bean in every list of the map to one tick value. A null map throws at the !!
     * before anything changes.
     */
    fun resetSelectList(selectList: ArrayMap<String, ArrayList<ProductBean>>?, isSelected: Boolean) {
        for (list in selectList!!.values.toList()) {
            for (proBean in list) {
                proBean.isSelected = isSelected
            }
        }
    }

    /**
     * Edit-mode tick for one member. It keeps editList free of duplicates when ticking and removes
     * the bean when unticking. If editList is null (it is assigned only when the view was built in
     * edit mode), the !! throws and the catch just prints the trace, after the bean and tick box
     * have already changed.
     */
    fun proEditViewCheck(seriseView: ProSeriseView, isEditCheck: Boolean) {
        try {
            seriseView.proBean.isSelected = isEditCheck
            seriseView.imageState.setCheck(isEditCheck)
            if (isEditCheck) {
                if (!seriseView.editList!!.contains(seriseView.proBean)) {
                    seriseView.editList!!.add(seriseView.proBean)
                }
            }else {
                seriseView.editList!!.remove(seriseView.proBean)
            }
        }catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Normal-mode tick for one member. A tick request is turned into an untick when distQty is at
     * or below 0 and the flag is not "1". A forced untick never adds the bean to proList, while an
     * explicit untick removes it.
     */
    fun proSelectViewCheck(seriseView: ProSeriseView, isSelectCheck: Boolean) {
        try {
            var isCheck = isSelectCheck
            if (isSelectCheck) {
                //库存不足，系列商品库存不足不可勾选
                if (seriseView.proBean.distQty!!.toFloat() <= 0 && (seriseView.proBean.unStcokOrderProduct.isNullOrEmpty() || "1" != seriseView.proBean.unStcokOrderProduct)) {
                    isCheck = false
                }
            }
            seriseView.proBean.isSelected = isCheck
            seriseView.imageState.setCheck(isCheck)
            if (isSelectCheck) {
                if (!seriseView.proList.contains(seriseView.proBean) && isCheck) {
                    seriseView.proList.add(seriseView.proBean)
                }
            }else {
                seriseView.proList.remove(seriseView.proBean)
            }
        }catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Counts members that can never be ticked: out of stock with the flag null, empty or "0".
     */
    fun getUnSelectCount(productSetList: ArrayList<ProductBean>):Int {

        var unSelectCount = 0
        productSetList.forEach {
            if (it.distQty!!.toFloat() <= 0 && (it.unStcokOrderProduct.isNullOrEmpty() || "0" == it.unStcokOrderProduct)) {
                unSelectCount++
            }
        }

        return unSelectCount
    }

    /**
     * Sets the footer select-all box and returns the number of ticked items. Normal mode compares
     * the ticked singles plus ticked members with every tickable item: rows plus members, minus
     * the set rows themselves, minus unSelectedPro. Example: two singles (one out of stock) and
     * one set of three in-stock members gives 3 + 3 - 1 - 1 = 4, so 1 single plus 3 members ticks
     * the box.
     */
    fun checkAll() : Int{

        var seriseProSelectedCount = 0
        for (list in selectedMap.values.toList()) {
            for (selectedProduct in list) {
                if (selectedProduct.isSelected) {
                    seriseProSelectedCount++
                }
            }
        }

        var seriseProEditCount = 0
        for (list in editMap.values.toList()) {
            for (editProduct in list) {
                if (editProduct.isSelected) {
                    seriseProEditCount++
                }
            }
        }

        var seriseProCount = 0
        var seriseCount = 0

        for (item in list) {
            if (item.productSetId != "0") {
                seriseProCount += item.productSetList.size
                seriseCount++
            }
        }

        LogUtil_d("checkAll","====selectedList.size" + selectedList.size)
        LogUtil_d("checkAll","====seriseSelectProCount" + seriseProSelectedCount)
        LogUtil_d("checkAll","====list.size" + list.size)
        LogUtil_d("checkAll","====seriseProCount" + seriseProCount)
        LogUtil_d("checkAll","====seriseCount" + seriseCount)
        LogUtil_d("checkAll","====unSelectedPro" + unSelectedPro)
        if (!isEditState) {
            val isEquals = (selectedList.size + seriseProSelectedCount ==  list.size + seriseProCount - seriseCount - unSelectedPro)
            cart_list_select.setCheck(isEquals)

            // When nothing is ticked and nothing can be ticked, both sides are 0 and the equality
            // above would tick the box; this clears it again.
            if (selectedList.size + seriseProSelectedCount == 0 && selectedList.size + seriseProSelectedCount ==  list.size + seriseProCount - seriseCount - unSelectedPro) {
                cart_list_select.setCheck(false)
            }

        }else {
            // Edit mode counts every row and every member, with no stock exclusion, because
            // out-of-stock items can still be deleted.
            val isEditEqual = (editProIdList.size + seriseProEditCount == list.size + seriseProCount)
            cart_list_select.setCheck(isEditEqual)
        }

        // Only the normal-mode counts make up the returned value, even in edit mode.
        val canSelectedCount = selectedList.size + seriseProSelectedCount
        return if (canSelectedCount > 0) canSelectedCount else 0
    }

    /** 普通状态勾选后刷新底部全选与下单数量 */
    fun changeFooterView() {
        cart_list_account.text = "下单(${checkAll()})"
    }

    /** 编辑状态勾选系列时，系列下的商品全部跟随勾选 */
    fun changeSerise(isChecked: Boolean, item: ProductBean) {
        // An item with no built member views returns without any change.
        val map = seriseMap[item.productSetId] ?: return
        for (view in map.values.toList()) proEditViewCheck(view, isChecked)
    }

    /** 普通状态点击系列行：系列内可选商品全选或全不选 */
    fun changeSelectedState(selected: ArrayList<ProductBean>) {
        // Finds the set by reference identity, so the caller must pass the very list stored in
        // selectedMap; a copy is not found and the call returns. If no member is ticked, all
        // tickable members are ticked; if one or more are ticked, all are cleared. For example, 0
        // of 3 ticked ticks all 3, and 1 of 3 ticked clears all.
        val setId = selectedMap.keys.firstOrNull { selectedMap[it] === selected } ?: return
        val isCheck = getSeriseItemSelect(selected) == 0
        seriseMap[setId]?.values?.toList()?.forEach { proSelectViewCheck(it, isCheck) }
        calculateAmount()
        recycler.updateData()
    }

    /** 下单时问题商品的处理：cartProductMap 为购物车行 id 到商品 id */
    fun getDeliverySettleCallback(cartProductMap: androidx.collection.ArrayMap<String, String>): (MutableList<String>, String) -> Unit =
        DeliveryCartSettleErrorCallback(this, cartProductMap.keys.toMutableList(), cartProductMap.values.toMutableList())

    /** 长按进入编辑(选择)状态 */
    fun setSelectState(isEdit: Boolean) {
        // changeEdit treats "编辑" as entering edit mode and "完成" as leaving it.
        changeEdit(if (isEdit) "编辑" else "完成")
    }

    /**
     * Set id to that set's member views, in insertion order. Members of productType "2" are keyed
     * by productId plus periodId plus saleAttributeId, all others by productId; receive tries both
     * keys in that order.
     */
    val seriseMap = androidx.collection.ArrayMap<String,LinkedHashMap<String,ProSeriseView>>()
    /**
     * Ticked single products only; set rows never enter it, and their ticked members live in
     * selectedMap. Reassigned wholesale on every non-empty load.
     */
    var selectedList = ArrayList<ProductBean>()
    val editProIdList = ArrayList<String>()
    /**
     * Set id to the members ticked in normal mode. Each list object is also passed into that set's
     * ProSeriseView constructor.
     */
    val selectedMap = androidx.collection.ArrayMap<String,ArrayList<ProductBean>>()
    val editMap = androidx.collection.ArrayMap<String,ArrayList<ProductBean>>()
    /**
     * Member productId to its set id, filled on load and trimmed by deletePro.
     */
    private val seriseIdMap = androidx.collection.ArrayMap<String,String>()
    private val productIdList = ArrayList<String>()

    var isClearSelectedPro = true
    /**
     * Number of singles and members that cannot be ticked for lack of stock; checkAll subtracts it
     * from the selectable total.
     */
    private var unSelectedPro = 0

    private fun loadDeliveryList(isShowDialog:Boolean = true,product: Product = Product(),isFailLoad: Boolean = false) {
        // A successful response goes to loadDeliverySuccess. The trailing block dismisses the
        // dialog and broadcasts a cart refresh.
        cartPresenter.loadDeliveryList(
                "https://shop.example/api/cart/listProduct",
                isShowDialog = isShowDialog,
                isFailLoad = isFailLoad,
                success = {
                    loadDeliverySuccess(it,product)}) {
            if (::mDialog.isInitialized) mDialog.dismiss()
            notifyReceivers("refresh_cart_fragment")
        }
    }

    /**
     * Rebuilds all selection state from the response. Every structure is cleared first, so
     * anything held from the earlier load, including ticks and views, is dropped. The order
     * matters: set ids are fixed up before the stock checks and map keys read them, and
     * selectedMap is filled before the member views that take its lists are built.
     */
    fun loadDeliverySuccess(data: List<ProductBean>?,product: Product) {
        if (::mDialog.isInitialized) mDialog.dismiss()

        list.clear()
        map.clear()
        unSelectedPro = 0
        selectedList.clear()
        editProIdList.clear()
        selectedMap.clear()
        editMap.clear()
        seriseIdMap.clear()
        seriseMap.clear()
        // An empty response hides the watermark but still runs calculateAmount below, which zeroes
        // the footer and hides the group.
        if (data.isNullOrEmpty()) {
            water_mark_cl.visibility = View.GONE
        }else {
            water_mark_cl.visibility = View.VISIBLE

            val newSelectList = ArrayList<ProductBean>()
            for (index in 0 until data.size) {
                val item = data[index]

                // A productType "2" row is treated as a set identified by its own productId.
                if (!item.productType.isNullOrEmpty() && item.productType == "2") {
                    item.productSetId = item.productId
                }

                // Set rows get a fixed stock of "100" so the parent row never fails the stock
                // checks; only its members are checked.
                if (item.productSetId != "0") {
                    item.distQty = "100"
                }

                // A single is tickable when distQty is above 0 or its flag is "1". For example,
                // distQty "0" with flag null counts toward unSelectedPro, while distQty "0" with
                // flag "1" takes its tick from isSelect. An isSelect of 0 means ticked.
                if (item.productSetId == "0") {
                    //当库存不足时单独商品不勾选
                    if (item.distQty.toFloat() <= 0 && (item.unStcokOrderProduct.isNullOrEmpty() || "1" != item.unStcokOrderProduct)) {
                        unSelectedPro++
                    }else {
                        //选中状态
                        item.isSelect
                        item.isSelected = item.isSelect == 0
                        if (item.isSelected) {
                            newSelectList.add(item)
                        }
                    }
                }


                // In edit mode every row starts ticked, and set members are handled the same way
                // below, matching the full-tick state changeEdit sets.
                if (isEditState) {
                    item.isSelected = true
                }

                editProIdList.add(item.productId)

                list.add(item)
                // Stores the position in data, which equals the position in list because every
                // item is added in order.
                map.put(item.productId + if (item.productSetId == "0") "" else item.productSetId, index)

                if (item.productSetList.size > 0) {
                    val selectSeriseList = ArrayList<ProductBean>()
                    val editSeriseList = ArrayList<ProductBean>()
                    for (value in item.productSetList) {

                        if (!item.productType.isNullOrEmpty() && item.productType == "2") {
                            value.productSetId = value.productId
                        }

                        // Members use the same stock rule as singles, and the tickable ones take
                        // their tick from isSelect in the same way.
                        seriseIdMap.put(value.productId,value.productSetId)
                        if (value.distQty.toFloat() <= 0 && (value.unStcokOrderProduct.isNullOrEmpty() || "1" != value.unStcokOrderProduct)) {
                            unSelectedPro++
                        }else {
                            //选中状态
                            value.isSelect
                            value.isSelected = value.isSelect == 0
                            if (value.isSelected) {
                                selectSeriseList.add(value)
                            }
                        }


                        if (isEditState) {
                            value.isSelected = true
                        }

                        editSeriseList.add(value)
                    }
                    // Both map entries are keyed by the set id after any productType "2" rewrite
                    // above.
                    selectedMap.put(item.productSetId,selectSeriseList)
                    editMap.put(item.productSetId,editSeriseList)

                    val proSeriseViewMap = LinkedHashMap<String,ProSeriseView>()
                    for (value in item.productSetList) {
                        // Every member view gets the set's selectedMap list and the shared dialog.
                        // The edit list is attached only when the view is built in edit mode.
                        val proSeriseView = ProSeriseView(activity,value,PUBLIC_IMAGE_LOADER,cartPresenter,productPresenter,isEditState,selectedMap[item.productSetId]!!,recycler,item.productSetId,mDialog)
                        if (isEditState) {
                            proSeriseView.editList = editMap[item.productSetId]
                        }
                        if (value.productType?.let { it.isNotEmpty() && it == "2" } == true) {
                            proSeriseViewMap.put(value.productId + value.periodId + value.saleAttributeId,proSeriseView)
                        }else {
                            proSeriseViewMap.put(value.productId,proSeriseView)
                        }
                    }

                    seriseMap.put(item.productSetId,proSeriseViewMap)
                }
            }
            isRefresh = false
            // The ticked singles replace selectedList only after the whole response has been read.
            selectedList = newSelectList

        }
        // Passing true makes calculateAmount also broadcast a cart-count refresh after the footer
        // is redrawn.
        calculateAmount(true)
        recycler.notifyDataSetChanged()
    }

    override fun loadDeliveryListFail() {
        if (::mDialog.isInitialized) mDialog.dismiss()
        // Hands the failure to the recycler's failure view, whose reload listener was set in
        // onActivityCreated.
        recycler.failure(false)
    }

    override fun deletProFail() {
        if (::mDialog.isInitialized) mDialog.dismiss()
    }

    /**
     * Opens the new order's detail page, marking the source fragment and send_type "2".
     */
    override fun settleDeliveryCartSuccess(orderId: String) {
        super.settleDeliveryCartSuccess(orderId)

        val b = Bundle()
        b.putString("from","DeliveryCartFragment")
        b.putString("send_type","2")
        b.putString("id", orderId)
        jumpNewPage(activity,DeliveryOrderDetailActivity::class.java,b)
    }

    private var amount = BigDecimal("0")
    private val format = DecimalFormat("0.00")
    /**
     * Recomputes the total from scratch. Single products in selectedList add orderPrice times
     * orderQty, and every selectedMap list adds its ticked members through proSetAmount. For
     * example, 12.50 x 2 plus a set with a ticked 3.00 x 1 and an unticked 5.00 x 4 gives 28.00.
     * BigDecimal is built from the strings, so a non-numeric price or quantity throws
     * NumberFormatException.
     */
    fun calculateAmount(freshCartNum:Boolean = false) {
        amount = BigDecimal("0")
        for (proBean in selectedList) {
            val salePrice = BigDecimal(proBean.orderPrice)
            val salePriceNum = BigDecimal(proBean.orderQty)
            if (proBean.productSetId == "0") {
                val salePriceAmount = salePrice.multiply(salePriceNum)
                amount = amount.add(salePriceAmount)
            }
        }

        for (proSetList in selectedMap.values.toList()) {
            val proSetAmountTotal = proSetAmount(proSetList)
            amount = amount.add(proSetAmountTotal)
        }

        val checkNum = checkAll()
        cart_list_account.text = "下单($checkNum)"

        formatProductPrice(cart_amount, format.format(amount).toString())

        // The parent must be a CartFragment, because these casts throw otherwise. The parent's
        // edit button is shown only when there are rows.
        if (list.size > 0) {
            group.visibility = View.VISIBLE
            (parentFragment as CartFragment).changeCartEditVisibility(View.VISIBLE)
        }else {
            group.visibility = View.GONE
            (parentFragment as CartFragment).changeCartEditVisibility(View.GONE)
        }

        (parentFragment as CartFragment).changeTabText(0,getTabCount())

        if(freshCartNum) notifyReceivers("refresh_cart_list_num")
    }

    /**
     * The list already counts each set row once, so each set adds its member count minus one. For
     * example, three rows with one set of four members gives 3 + 3 = 6.
     */
    private fun getTabCount(): Int {
        var seriseCount = 0
        for (proBean in list) {
            if (proBean.productSetId != "0") {
                seriseCount += (proBean.productSetList.size - 1)
            }
        }
        return list.size + seriseCount
    }

    /**
     * Changes the running total by one row instead of recomputing it. A set row adds or subtracts
     * the sum of its members that are ticked at the moment of the call, so member ticks must be
     * settled first. Only single products are added to or removed from selectedList.
     */
    fun changeAmount(isChecked: Boolean, product: ProductBean) {
        val bigDecimal = BigDecimal(product.orderPrice)
        val num = BigDecimal(product.orderQty)
        if (isChecked) {
            if (product.productSetId == "0") {
                amount = amount.add(bigDecimal.multiply(num))
            }else {
                amount = amount.add(proSetAmount(product.productSetList))
            }

            if (!selectedList.contains(product) && product.productSetId == "0") {
                selectedList.add(product)
            }
        }else {
            if (product.productSetId == "0") {
                amount = amount.subtract(bigDecimal.multiply(num))
            }else {
                amount = amount.subtract(proSetAmount(product.productSetList))
            }

            if (selectedList.contains(product) && product.productSetId == "0") {
                selectedList.remove(product)
            }
        }
        val checkNum = checkAll()
        cart_list_account.text = "下单($checkNum)"
        formatProductPrice(cart_amount, format.format(amount).toString())
    }

    /**
     * Sums price times quantity over ticked members only; an empty list or no ticks gives 0.
     */
    private fun proSetAmount(productSetList: ArrayList<ProductBean>): BigDecimal {

        var serise_amount_total = BigDecimal("0")
        for (serise in productSetList) {
            if (serise.isSelected) {
                serise_amount_total = serise_amount_total.add(BigDecimal(serise.orderPrice).multiply(BigDecimal(serise.orderQty)))
            }
        }

        return serise_amount_total
    }

    private fun resetMap() {
        map.clear()

        for (index in 0 until list.size) {
            val productBean = list[index]
            map.put(productBean.productId + if (productBean.productSetId == "0") "" else productBean.productSetId, index)
        }
    }

    /**
     * "编辑" enters edit mode and ticks every row and member, or only those whose cart-line id is in
     * errorIds. The footer box is ticked only in the full case. For example, errorIds ["c7"] ticks
     * just the line with id c7. "完成" leaves edit mode and restores ticks from selectedList and
     * selectedMap, so normal-mode selections made before editing come back. Any other text does
     * nothing.
     */
    fun changeEdit(text: String,errorIds: MutableList<String> = mutableListOf()) {
        if (text == "编辑") {
            isEditState = true
            updateView(true)
            // editProIdList and editMap are rebuilt here; selectedList and selectedMap are not
            // touched, so the normal selection outlives the edit session.
            editProIdList.clear()
            editMap.clear()
            LogUtil_d("errorIds","===errorIds:" + errorIds.size)
            LogUtil_d("errorIds","===list:" + list.size)
            for (index in 0 until list.size) {
                list[index].isSelected = false
                if (errorIds.isNotEmpty()) {
                    for (errorId in errorIds) {
                        if (errorId == list[index].id) {
                            list[index].isSelected = true
                            editProIdList.add(list[index].productId)
                        }
                    }
                }else {
                    list[index].isSelected = true
                    editProIdList.add(list[index].productId)
                }

                if (list[index].productSetId != "0") {
                    val editBeans = ArrayList<ProductBean>()
                    for (proBean in list[index].productSetList) {
                        proBean.isSelected = false
                        if (errorIds.isNotEmpty()) {
                            for (errorId in errorIds) {
                                if (errorId == proBean.id) {
                                    proBean.isSelected = true
                                    editBeans.add(proBean)
                                }
                            }
                        }else {
                            proBean.isSelected = true
                            editBeans.add(proBean)
                        }

                    }
                    editMap.put(list[index].productSetId, editBeans)
                }
            }

            if (errorIds.isNotEmpty()) {
                cart_list_select.setCheck(false)
            }else {
                cart_list_select.setCheck(true)
            }

            recycler.updateData()

        }else if (text == "完成") {
            isEditState = false
            updateView(false)

            for (index in 0 until list.size) {
                val productBean = list[index]
                productBean.isSelected = false
                if (selectedList.contains(productBean)) {
                    productBean.isSelected = true
                }

                if (productBean.productSetId != "0") {
                    val selectSeriseList = selectedMap[productBean.productSetId]
                    for (seriseBean in productBean.productSetList) {
                        if (selectSeriseList != null) {
                            if (selectSeriseList.contains(seriseBean)) {
                                seriseBean.isSelected = true
                            }else {
                                seriseBean.isSelected = false
                            }
                        }else {
                            seriseBean.isSelected = false
                        }
                    }
                }
            }

            // Called for its side effect of resetting the footer select-all box; its count is not
            // used here.
            checkAll()
            recycler.updateData()
        }
    }

    /**
     * Edit mode disables pull-to-refresh, hides the amount and order button and shows delete;
     * normal mode reverses this. The amount row is hidden again whenever the allowCheckEntryPrice
     * preference is true, which is its default.
     */
    private fun updateView(isEdit:Boolean) {
        if (isEdit) {
            recycler.setEnabled(false)
            (parentFragment as CartFragment).changeCartEditText("完成")
            cart_amount_all_show_rl.visibility = View.GONE
            cart_list_account.visibility = View.GONE
            cart_list_delete.visibility = View.VISIBLE
        }else {
            recycler.setEnabled(true)
            (parentFragment as CartFragment).changeCartEditText("编辑")
            cart_amount_all_show_rl.visibility = View.VISIBLE
            cart_list_account.visibility = View.VISIBLE
            cart_list_delete.visibility = View.GONE
            if (getSharedPreBoolean("allowCheckEntryPrice",true))
                cart_amount_all_show_rl.visibility = View.GONE
        }
    }

    override fun receive(
            type: String,
            proIdList: List<String>?,
            orderQty: String,
            index: Int,
            any: Any?
    ) {
        // While isFirstVisible is set, events are ignored unless the host is CartActivity.
        if (isFirstVisible && activity !is CartActivity) {
            return
        }
        // Deletion and store changes reload the list. A store change first leaves edit mode, so
        // the reload starts with normal-mode ticks.
        if (type == "delete_pro_delivery") {
            mDialog.show()
            loadDeliveryList(false)
        }else if (type == "change_store") {
            changeEdit("完成")
            isClearSelectedPro = true
            loadDeliveryList(false)
        }else if (type == "add_pro_delivery") {
            // Single products are found by productId alone, which matches the map key used for
            // singles.
            val integer = map[proIdList?.get(0)]

            val product = any as? Product ?: Product()

            var productSetId = product.productSetId
            var qty = orderQty
            // A single that is not yet on screen is reloaded instead of being inserted. The return
            // stops the set handling below.
            if (!productSetId.isNullOrEmpty() && productSetId == "0") {
                if (integer != null) {

                    // Removing a row shifts every later position, so resetMap rebuilds the index
                    // map with the same keys as the initial load.
                    if (orderQty == "0") {//选中完全下架=>qty=0=>从列表中移除
                        val removeProduct = list.removeAt(integer)
                        selectedList.remove(removeProduct)
                        editProIdList.remove(proIdList!![0])
                        recycler.notifyItemRemoved(integer)
                        resetMap()
                    }else {
                        list[integer].orderQty = orderQty
                        // The row is re-ticked only when in stock, and only a ticked row is added
                        // to selectedList.
                        if (list[integer].distQty.toFloat() > 0) {
                            list[integer].isSelected = true
                        }

                        if (list[integer].isSelected && !selectedList.contains(list[integer])) {
                            selectedList.add(list[integer])
                        }

                        recycler.notifyItemChanged(integer)
                    }

                    calculateAmount()
                }else {
                    loadDeliveryList(false,product)
                }
                return
            }

            // If the product's own set id is unknown, the first id is tried as a set id, which
            // matches productType "2" sets keyed by their own productId. The quantity then comes
            // from the product rather than from orderQty.
            var seriseList = seriseMap[productSetId]
            if (seriseList == null) {
                productSetId = proIdList?.get(0) as String
                seriseList = seriseMap[productSetId]
                qty = product.orderQty
            }

            if (seriseList != null) {
                loadDeliveryList(false,product)
                var seriseView = seriseList[proIdList!![0]]
                var seriseViewIndex = proIdList[0]

                if (seriseView == null) {
                    seriseView = seriseList[proIdList[0] + product.periodId + product.saleAttributeId]
                    seriseViewIndex = proIdList[0] + product.periodId + product.saleAttributeId
                }

                // A member that is found under neither key falls back to a reload.
                if (seriseView == null) {
                    loadDeliveryList(false,product)
                    return
                }

                // A quantity of "0" removes the member and, if it was the last one, the set row.
                // Otherwise the new quantity is applied, the member is re-ticked if in stock and
                // added to selectedMap once.
                if (qty == "0") {//系列商品减至0件，直接删除商品
                    deletePro(proIdList[0],productSetId,seriseList,seriseViewIndex)
                } else {
                    seriseView.proBean.orderQty = qty

                    if (seriseView.proBean.distQty.toFloat() > 0) {
                        seriseView.proBean.isSelected = true
                    }

                    checkSelectedMap(productSetId,product, seriseView.proBean)

                    seriseView.proNum.text = qty
                }
                recycler.notifyDataSetChanged()
            }else {
                loadDeliveryList(false,product)
            }
        }else if (type == "cancel_pro_success" || type == "collection_pro_success") {
            // Only set members keep a separate bean in their view, so only they need the
            // collection id copied there.
            if (any is ProductBean && any.productSetId != null && "0" != any.productSetId) {
                collection(any)
            }

            // Without a usable index, the row is found through map by its first id, and an id that
            // is not in the map ends the call.
            if (index == -1 || orderQty.isEmpty()) {
                val integer = map[proIdList!![0]]
                if (integer == null) return

                list[integer].collectionId = orderQty
            }else {
                list[index].collectionId = orderQty
            }
        }
    }

    /**
     * Adds proBean to the set's ticked list unless it is already there. Without a periodId, a
     * match is by productId; with one, by periodId plus saleAttributeId. An unknown set id returns
     * without change.
     */
    private fun checkSelectedMap(
            productSetId: String?,
            product: Product,
            proBean: ProductBean
    ) {

        selectedMap[productSetId] ?: return

        var isAdd = false
        if (product.periodId.isNullOrEmpty()) {
            selectedMap[productSetId]!!.forEach {
                if (it.productId == product.productId) {
                    isAdd = true
                }
            }

            if (!isAdd) {
                selectedMap[productSetId]!!.add(proBean)
            }
        }else {
            selectedMap[productSetId]!!.forEach {
                if (it.periodId == product.periodId && it.saleAttributeId == product.saleAttributeId) {
                    isAdd = true
                }
            }
            if (!isAdd) {
                selectedMap[productSetId]!!.add(proBean)
            }
        }
    }

    /**
     * Finds the member view by productId only, so members keyed with period and attribute ids are
     * not updated here.
     */
    private fun collection(obj: ProductBean) {
        val proSeriseViewMap = seriseMap[obj.productSetId]
        if (proSeriseViewMap != null) {
            val proSeriseView = proSeriseViewMap[obj.productId]
            if (proSeriseView != null) {
                proSeriseView.proBean.collectionId = obj.collectionId
            }
        }
    }

    /**
     * Removes one member from every structure. Once the set has no member views left, its
     * seriseMap, selectedMap and, in edit mode, editMap entries go too. The list row loses the
     * member and is dropped when productSetList becomes empty.
     */
    private fun deletePro(
            proId: String?,
            productSetId: String?,
            proSeriseViewMap: LinkedHashMap<String, ProSeriseView>,
            proSeriseViewId: String
    ) {
        //1.移除seriseView、selected、edit
        try {
            val proSeriseView = proSeriseViewMap.remove(proSeriseViewId)

            if (proSeriseViewMap.size == 0) {
                seriseMap.remove(productSetId)
                selectedMap.remove(productSetId)
                if (isEditState) {
                    editMap.remove(productSetId)
                }
            }

            seriseIdMap.remove(proId)

            // Removal is first by reference, then, on API 24 and above where removeIf exists, by
            // productId, which also catches an equal-id bean that is a different object.
            try {
                selectedMap[productSetId]?.remove(proSeriseView!!.proBean)
                if (Build.VERSION.SDK_INT >= 24) {
                    selectedMap[productSetId]?.removeIf { it: ProductBean -> it.productId == proSeriseView!!.proBean.productId }
                }
            }catch (e: Exception) {

            }

            if (isEditState) {
                editMap[productSetId]?.remove(proSeriseView!!.proBean)
            }

            //2.移除list
            val listIterator = list.iterator()
            while (listIterator.hasNext()) {
                val proBean = listIterator.next()
                // Only the first row with this set id is changed.
                if (proBean.productSetId != productSetId) continue

                val seriseProList = proBean.productSetList
                seriseProList.remove(proSeriseView!!.proBean)

                if (proBean.productSetList.size == 0) {
                    list.remove(proBean)
                }

                // The break stops iteration right after list.remove, so the iterator is never
                // advanced after the list has changed beneath it.
                break
            }
        }catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
