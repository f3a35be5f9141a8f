/*
 * Shows the special-offer cart as a list and keeps its selection, total amount and bottom bar in
 * step with the server. Data arrives through loadSpecialList, and loadDeliverySuccess rebuilds
 * `list`, the key-to-index `map`, the out-of-stock count and `selectedList`, then calls
 * calculateAmount. The adapter reads the same `list` instance and, while binding each row, calls
 * back into checkAll or calculateAmount. Normal mode sends each check change to the server before
 * changing local state. Edit mode only changes local flags and `editProIdList`, which feeds the
 * delete button. The presenters must be attached in onAttach, and the views and `mDialog` must
 * exist from onActivityCreated, before any load result arrives.
 */
package com.erp.aiqin.aiqin.fragment.cart

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.collection.ArrayMap
import androidx.collection.SimpleArrayMap
import androidx.recyclerview.widget.LinearLayoutManager

import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.LineLinearLayoutDecoration
import com.velvevo.business.erp.CartPresenter
import com.velvevo.business.erp.CartView
import com.velvevo.business.erp.Product
import com.velvevo.business.erp.ProductBean
import com.velvevo.business.erp.ProductPresenter
import com.velvevo.business.erp.ProductView
import com.velvevo.pub.VelveVoFragment
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.createMsgDialog
import com.velvevo.pub.util.createNetworkDialog
import com.velvevo.pub.util.getSharedPreBoolean
import com.velvevo.pub.util.getSharedPreString
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.notifyReceivers
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.CartActivity
import com.erp.aiqin.aiqin.activity.home.SpecialProDetailActivity
import com.erp.aiqin.aiqin.activity.mine.delorder.DeliveryOrderDetailActivity
import com.erp.aiqin.aiqin.util.changeDcDistQtyTextColor
import com.erp.aiqin.aiqin.util.formatProductPrice
import com.erp.aiqin.aiqin.util.initSpecialCartButton

import kotlinx.android.synthetic.main.fragment_main_cart_special.*

import java.math.BigDecimal
import java.text.DecimalFormat

/**
 * The presenters report back through the CartView and ProductView callbacks overridden below:
 * deletProFail, settleSpecialCartSuccess and receive.
 */
class SpecialCartFragment : VelveVoFragment(), CartView, ProductView {

    /**
     * Created in onActivityCreated. Load results, delete failures and the delete actions all show
     * or dismiss it, so none of them may run before that point.
     */
    private lateinit var mDialog: Dialog

    private val cartPresenter: CartPresenter = CartPresenter()
    private val productPresenter: ProductPresenter = ProductPresenter()

    /**
     * The adapter is given this exact instance, so it is cleared and refilled in place and never
     * reassigned.
     */
    val list = ArrayList<ProductBean>()
    /**
     * Maps a key built as productId + periodId + saleAttributeId + distDcId to the row's index in
     * `list`, with nulls taken as "". For example, "P1", null, "S", "D" gives "P1SD".
     * "add_pro_special" messages use it to find the row.
     */
    private var map: SimpleArrayMap<String, Int> = SimpleArrayMap()
    var isEditState: Boolean = false

    /**
     * Set once the views exist. LoadData checks it so that updateView never touches views that are
     * still missing.
     */
    private var isFirstLoad: Boolean = false
    /**
     * When true, loadDeliverySuccess empties the selection collections before refilling.
     * Pull-to-refresh and "change_store" set it.
     */
    var isClearSelectedPro: Boolean = true
    private val seriseMap: ArrayMap<String, LinkedHashMap<String, ProSeriseView>> = ArrayMap()
    private var selectedList: ArrayList<ProductBean> = ArrayList()
    val editProIdList = ArrayList<String>()
    /**
     * Keyed by productSetId. calculateAmount adds the selected children of each list, and settling
     * sends them.
     */
    val selectedMap: ArrayMap<String, ArrayList<ProductBean>> = ArrayMap()
    val editMap: ArrayMap<String, ArrayList<ProductBean>> = ArrayMap()
    private val seriseIdMap: ArrayMap<String, String> = ArrayMap()

    private val productIdList = ArrayList<String>()
    var isRefresh = false
    /**
     * Rounds to two decimals for display, so 12.5 shows as "12.50".
     */
    private val format = DecimalFormat("0.00")
    /**
     * Running total of the selected rows. calculateAmount rebuilds it from scratch, while
     * changeAmount adjusts it by one row at a time.
     */
    private var amount: BigDecimal = BigDecimal("0")

    /**
     * Number of rows with distQty <= 0 in the last load. checkAll subtracts it from list.size
     * because such rows can never be selected in normal mode.
     */
    private var unSelectedPro: Int = 0
    /**
     * When true, receive ignores every message.
     */
    var neverReceiveMsg = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Casts the context to Activity, so the fragment must be attached to an activity. Both
        // presenters must be attached here before any load is started.
        cartPresenter.attachView(this, context as Activity)
        productPresenter.attachView(this, context)
    }

    /**
     * Public entry point for reloading. The mode chrome is refreshed only after onActivityCreated,
     * and the load then runs with the progress dialog shown by default.
     */
    fun LoadData(isFailLoad: Boolean = false) {
        if (isFirstLoad) {
            updateView(isEditState)
        }
        loadSpecialList(isFailLoad = isFailLoad)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_main_cart_special, null)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // A missing key counts as true, so the amount area stays hidden unless the flag is
        // explicitly false.
        if (getSharedPreBoolean("allowCheckEntryPrice", true) == true)
            cart_amount_all_show_rl.visibility = View.GONE

        isFirstLoad = true
        mDialog = createNetworkDialog(activity as Activity)


        // A stored count above 0 shows the bottom bar before any data loads. toInt throws if the
        // stored text is not an integer.
        val spcard = getSharedPreString("sp_cart_num", "")
        if (spcard.isNotEmpty() && spcard.toInt() > 0)
            group.visibility = View.VISIBLE

        recycler.run {
            recyclerView.layoutManager = LinearLayoutManager(activity)
            recyclerView.addItemDecoration(LineLinearLayoutDecoration(8f, 8f, true))
            // The adapter shares `list`, so any change to `list` needs an updateData or notify
            // call before it shows on screen.
            adapter = object : CommonAdapter<ProductBean>(activity, R.layout.recycler_item_special_send1, PUBLIC_IMAGE_LOADER, list) {
                @SuppressLint("SetTextI18n")
                override fun convert(holder: ViewHolder?, item: ProductBean, position: Int) {

                    var llContainer = holder?.getView(R.id.container) as LinearLayout?

                    //订货提醒
                    holder!!.setVisible(R.id.orderPrompt_tv, if (item.setOrderPrompt.isNullOrEmpty()) false else true)
                    val proSelect: VelveVoImageState? = holder.getView(R.id.pro_select)
                    // distQty must be non-null and numeric here, or the bind throws.
                    var distQtyItem = item.distQty!!.toFloat()
                    proSelect?.setCheck(item.isSelected)

                    // Each bind refreshes either the select-all box or the whole total, so
                    // scrolling also keeps the bottom bar current.
                    if (isEditState)
                        checkAll()
                    else
                        calculateAmount()

                    if (isEditState) {
                        // Listeners are replaced on every bind because holders are reused. A stale
                        // listener would otherwise change the wrong item.
                        proSelect?.setListener(object : VelveVoImageState.OnCheckedChangeListener {
                            override fun onCheckedChanged(isChecked: Boolean) {
                                item.isSelected = isChecked
                                if (isChecked)
                                    editProIdList.add(item.productId)
                                else
                                    editProIdList.remove(item.productId)
                                checkAll()
                            }
                        })
                        proSelect?.isEnabled = true
                    } else {
                        // The flag and the total change only after the server accepts. On failure
                        // the box is flipped back, so the screen does not show a state the server
                        // rejected.
                        proSelect?.setListener(object : VelveVoImageState.OnCheckedChangeListener {
                            override fun onCheckedChanged(isChecked: Boolean) {
                                cartPresenter.specialCartSelect(mutableListOf(item.id), isChecked, {
                                    item.isSelected = isChecked
                                    changeAmount(isChecked, item)
                                }, {
                                    proSelect?.setCheck(!isChecked)
                                })

                            }
                        })
                        // A plain row can be ticked only while it has stock. Set rows always can,
                        // since loadDeliverySuccess gives them a distQty of "100".
                        proSelect?.isEnabled = distQtyItem > 0 || !item.productSetId.equals("0")
                    }

                    holder.initImageData(R.id.pro_image, item.imgUrl)
                    holder.setText(R.id.pro_name, item.productName)
                    holder.setText(R.id.pro_can_inventory, item.distQty ?: "")
                    holder.setText(R.id.special_validity, item.periodKey ?: "")

                    // The min and max are worked out once and cached on the item. The empty
                    // minOrderPrice marks that they have not been computed yet.
                    if (item.productSetList != null && item.productSetList.size > 0 && item.minOrderPrice == "") {
                        initMinAndMaxPrice(item)
                    }

                    val tvOrderPrice: TextView = holder.getView(R.id.pro_price)
                    // A set whose children's prices differ shows a range. Every other row shows
                    // its own orderPrice.
                    if (!item.productSetId.equals("0") && !item.minOrderPrice.equals(item.maxOrderPrice)) {
                        formatProductPrice(tvOrderPrice, item.minOrderPrice ?: "", item.maxOrderPrice
                                ?: "")
                    } else {
                        formatProductPrice(tvOrderPrice, item.orderPrice ?: "")
                    }

                    initSpecialCartButton(activity as Activity, holder, cartPresenter, item.orderQty, item.productId, item.distDcId, "", true, item)
                    changeDcDistQtyTextColor(item.distQty, item.warnDistQty, getSharedPreBoolean("showDistQty", true), holder.getView(R.id.prefix_inventory_amount), holder.getView(R.id.pro_can_inventory), item)

                    // Hiding the price with INVISIBLE keeps its space, so the row layout does not
                    // shift.
                    if (getSharedPreBoolean("allowCheckEntryPrice", true) == true)
                        tvOrderPrice.visibility = View.INVISIBLE

                    // && binds tighter than ||. A row turns gray when it is a non-set row with
                    // price <= 0, or whenever distQty <= 0. For example, distQty "0" is gray at
                    // any price. Rows whose orderQty exceeds distQty take the coupon colour.
                    if (item.productSetId.equals("0") && item.orderPrice.toFloat() <= 0 || distQtyItem <= 0) {
                        holder.setTextColorRes(R.id.pro_name, R.color.customer_gray)
                        holder.setTextColorRes(R.id.special_validity, R.color.customer_gray)
                        holder.setTextColorRes(R.id.pro_can_inventory, R.color.customer_gray)
                        holder.setTextColorRes(R.id.pro_price, R.color.customer_gray)
                        holder.setTextColorRes(R.id.prefix_inventory_amount, R.color.customer_gray)
                    } else if (item.orderQty.toFloat() > distQtyItem) {
                        holder.setTextColorRes(R.id.pro_name, R.color.coupon_text)
                        holder.setTextColorRes(R.id.special_validity, R.color.coupon_text)
                        holder.setTextColorRes(R.id.pro_can_inventory, R.color.coupon_text)
                        holder.setTextColorRes(R.id.pro_price, R.color.coupon_text)
                        holder.setTextColorRes(R.id.prefix_inventory_amount, R.color.coupon_text)
                    } else {
                        holder.setTextColorRes(R.id.pro_name, R.color.label_text)
                        holder.setTextColorRes(R.id.special_validity, R.color.customer_orange)
                        holder.setTextColorRes(R.id.pro_can_inventory, R.color.label_category_text)
                        holder.setTextColorRes(R.id.pro_price, R.color.customer_orange)
                        holder.setTextColorRes(R.id.prefix_inventory_amount, R.color.label_category_text)
                    }

                    holder.setItemOnClickListener(View.OnClickListener {
                        // Null period, attribute and dc ids are passed to the detail page as "".
                        val b = Bundle()
                        b.putString("productId", item.productId)
                        b.putString("periodId", item.periodId ?: "")
                        b.putString("saleAttributeId", item.saleAttributeId ?: "")
                        b.putString("dcId", item.distDcId ?: "")
                        jumpNewPage(activity as Context, SpecialProDetailActivity::class.java, b)
                    })


                    holder.setItemOnLongClickListener(View.OnLongClickListener {
                        // Deletes just this row after confirming, and passes its distDcId.
                        // Returning true consumes the long press, so the click listener does not
                        // also fire.
                        createMsgDialog(activity as Context, "温馨提示", "商品删除后将无法恢复,是否确认删除?", false, null, View.OnClickListener {
                            val id = ArrayList<String>()
                            val proId = ArrayList<String>()
                            id.add(item.id)
                            proId.add(item.productId)
                            cartPresenter.deleteProSCCart("https://android.example/api/cart/special/delete/", id, proId, item.distDcId)
                        })
                        true
                    })

                }
            }
            isEnabled = true
        }

        // A pull-to-refresh drops every selection and reloads without the progress dialog.
        recycler?.setOnRefreshListener {
            isClearSelectedPro = true
            isRefresh = true
            loadSpecialList(false)
        }

        //网络加载失败后重新加载数据
        recycler.networkFail.setOnReloadListener(View.OnClickListener {
            loadSpecialList()
        })

        cart_list_delete.setOnClickListener {
            // For set rows, the selected children are collected. For plain rows, the row itself is
            // collected if selected. The ids and productIds stay index-aligned.
            val sendIdList = java.util.ArrayList<String>()
            val proIdList = java.util.ArrayList<String>()
            for (i in 0 until list.size) {
                val bean = list[i]
                if (!bean.productSetId.equals("0")) {
                    for (pro in bean.productSetList) {
                        if (pro.isSelected) {
                            sendIdList.add(pro.id)
                            proIdList.add(pro.productId)
                        }
                    }
                } else {
                    if (bean.isSelected) {
                        sendIdList.add(bean.id)
                        proIdList.add(bean.productId)
                    }
                }
            }

            // With nothing selected, a toast is shown and no request is sent.
            if (sendIdList.size == 0) {
                showToast("请选择!")
                return@setOnClickListener
            }
            createMsgDialog(activity as Context, "温馨提示", "选中的商品删除后将无法恢复,是否确认删除?", false, null, View.OnClickListener {
                // The dialog is dismissed later by deletProFail or by the next
                // loadDeliverySuccess.
                mDialog.show()
                cartPresenter.deleteProSCCart("https://android.example/api/cart/special/delete/", sendIdList, proIdList)
            })
        }

        cart_list_select.setListener { isChecked ->
            //控制删除
            if (isEditState) {
                // Edit mode changes only local flags. editProIdList is rebuilt from scratch so
                // that it matches the new state exactly.
                editProIdList.clear()
                resetSelectList(editMap, isChecked)
                if (!list.isEmpty()) {
                    for (item in list) {
                        item.isSelected = isChecked
                        if (isChecked) {
                            editProIdList.add(item.productId)
                        }
                    }
                    recycler?.updateData()
                }

            } else {

                // Every row id is sent to the server, but locally out-of-stock rows are skipped.
                // This matches the unSelectedPro count used by checkAll.
                val productIds = ArrayList<String>()
                for (item in list) {
                    productIds.add(item.id)
                }
                // Local state changes only in the success callback. The failure callback flips the
                // select-all box back.
                cartPresenter.specialCartSelect(productIds, isChecked, {
                    //控制商品选择
                    selectedList.clear()
                    resetSelectList(selectedMap, isChecked)
                    if (!list.isEmpty()) {
                        for (item in list) {
                            if (item.distQty.toFloat() <= 0) continue
                            item.isSelected = isChecked
                            if (isChecked)
                                selectedList.add(item)
                        }
                        if (!isEditState) {
                            calculateAmount()
                        }
                        recycler?.updateData()
                        // When unchecking, this overwrites the label and total that
                        // calculateAmount just wrote, showing a count of 0 and "0.00".
                        if (!isEditState && !isChecked) {
                            cart_list_account?.text = "结算(" + 0 + ")"
                            formatProductPrice(cart_amount, "0.00")
                        }
                    }
                }, {
                    cart_list_select.setCheck(!isChecked)
                })

            }
        }

        cart_list_account.setOnClickListener {
            val ids = ArrayList<String>()
            val productIds = ArrayList<String>()
            // Plain rows come from selectedList, and set children come from selectedMap. The ids
            // and productIds lists stay index-aligned.
            for (item in selectedList) {
                if (item.productSetId == "0") {
                    ids.add(item.id)
                    productIds.add(item.productId)
                }
            }

            for (proSetList in selectedMap.values.toList()) {
                for (item in proSetList) {
                    if (item.isSelected) {
                        ids.add(item.id)
                        productIds.add(item.productId)
                    }
                }
            }

            if (ids.size > 0) {
                cartPresenter.settleSpecialCart("https://android.example/api/order/special/generate/", ids, productIds)
            } else {
                showToast("您还未选择商品哦！")
            }
        }

    }

    /**
     * Seeds min and max from the first child's price, which must therefore be numeric. It then
     * scans every child and skips those with empty prices. Because >= and <= are used, ties take
     * the later child. For prices "5", "3", "5", minOrderPrice becomes "3" and maxOrderPrice the
     * third child's "5".
     */
    fun initMinAndMaxPrice(t: ProductBean) {
        var min = t.productSetList[0].orderPrice.toFloat()
        var max = t.productSetList[0].orderPrice.toFloat()
        for (proBean in t.productSetList) {
            if (proBean.orderPrice.isNullOrEmpty()) continue
            if (proBean.orderPrice.toFloat() >= max) {
                max = proBean.orderPrice.toFloat()
                t.maxOrderPrice = proBean.orderPrice
            }
            if (proBean.orderPrice.toFloat() <= min) {
                min = proBean.orderPrice.toFloat()
                t.minOrderPrice = proBean.orderPrice
            }
        }
    }


    /**
     * 获取系列商品选中个数
     * @param selectList
     */
    private fun getSeriseItemSelect(selectList: ArrayList<ProductBean>?): Int {
        var select = 0
        selectList?.let {
            for (item in it) {
                if (item.isSelected) {
                    ++select
                }
            }
        }
        return select
    }

    /**
     * Sets the flag on every child in every list. The map must be non-null.
     */
    fun resetSelectList(map: ArrayMap<String, ArrayList<ProductBean>>?, isSelected: Boolean) {
        for (proList in map!!.values.toList()) {
            for (item in proList) {
                item.isSelected = isSelected
            }
        }
    }

    /**
     * 控件多选逻辑处理编辑状态
     * @param proSeriseView
     * @param isChecked
     */
    private fun proEditViewCheck(proSeriseView: ProSeriseView, isChecked: Boolean) {
        try {
            proSeriseView.proBean.isSelected = isChecked
            proSeriseView.imageState.setCheck(isChecked)

            if (isChecked) {
                proSeriseView.editList!!.let {
                    if (!it.contains(proSeriseView.proBean))
                        it.add(proSeriseView.proBean)

                }
            } else {
                proSeriseView.editList!!.let {
                    it.remove(proSeriseView.proBean)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 控件多选逻辑处理
     * @param proSeriseView
     * @param isChecked
     */
    private fun proSelectViewCheck(proSeriseView: ProSeriseView, isChecked: Boolean) {
        try {
            proSeriseView.proBean.isSelected = if (isChecked) proSeriseView.proBean.distQty!!.toFloat() > 0 else false
            proSeriseView.imageState.setCheck(if (isChecked) proSeriseView.proBean.distQty!!.toFloat() > 0 else false)

            if (isChecked) {
                proSeriseView.proList.let {
                    if (!it.contains(proSeriseView.proBean)) {
                        if (proSeriseView.proBean.distQty!!.toFloat() > 0)
                            it.add(proSeriseView.proBean)
                    }

                }
            } else {
                proSeriseView.proList.let {
                    it.remove(proSeriseView.proBean)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun getSelectedCartIds(): String {
        var ids = ""
        for (i in 0 until list.size) {
            if (list[i].isSelected)
                ids += list[i].id + ","
        }
        if (ids.contains(","))
            ids = ids.substring(0, ids.lastIndex)
        return ids
    }

    /**
     * 获取系列商品异常的个数
     * @param productSetList
     */
    private fun getUnSelectCount(productSetList: ArrayList<ProductBean>): Int {
        var unSelectedCount = 0
        for (item in productSetList) {
            if (item.distQty!!.toFloat() <= 0) {
                unSelectedCount += 1
            }
        }

        return unSelectedCount
    }

    /**
     * In normal mode, the box is checked when the selected count equals list.size minus the
     * out-of-stock rows. For example, 5 rows with 2 out of stock and 3 selected gives checked.
     * When both counts are 0, it is forced unchecked. Edit mode compares editProIdList with
     * list.size. The method returns the selected count that the order button shows.
     */
    fun checkAll(): Int {
        if (!isEditState) {
            cart_list_select.setCheck(selectedList.size + 0 == list.size + 0 - 0 - unSelectedPro)

            if (selectedList.size + 0 == 0 && selectedList.size + 0 == list.size + 0 - 0 - unSelectedPro)
                cart_list_select.setCheck(false)

        } else {
            cart_list_select.setCheck(editProIdList.size + 0 == list.size + 0)
        }

        return if ((selectedList.size + 0) > 0) selectedList.size + 0 else 0
    }

    private fun loadSpecialList(isShowDialog: Boolean = true, product: Product = Product(), isFailLoad: Boolean = false) {
        // The dialog is shown by default. The callback hands the returned rows to
        // loadDeliverySuccess.
        cartPresenter.loadSpecialCartList("https://android.example/api/cart/special/list/", isShowDialog, isFailLoad) {
            loadDeliverySuccess(it.datas, product)
        }
    }

    fun loadDeliverySuccess(data: MutableList<ProductBean>?, product: Product) {
        // Always clears the list-derived state. The selection collections are cleared only when
        // isClearSelectedPro is set.
        mDialog.dismiss()
        list.clear()
        map.clear()
        unSelectedPro = 0
        if (isClearSelectedPro) {
            selectedList.clear()
            editProIdList.clear()
            selectedMap.clear()
            editMap.clear()
            seriseIdMap.clear()
        }

        seriseMap.clear()

        if (data != null && !data.isEmpty()) {
            water_mark_cl.visibility = View.VISIBLE
            var selectList = ArrayList<ProductBean>()
            for (i in data.indices) {
                var item = data[i]

                //类型为2的商品以自身商品ID作为系列ID
                if (!item.productType.isNullOrEmpty() && item.productType.toString() == "2")
                    item.productSetId = item.productId

                // Giving set rows a distQty of "100" makes every stock check below and in the
                // adapter treat them as in stock.
                if (!item.productSetId.equals("0")) {
                    item.distQty = "100"
                }

                if (item.distQty.toFloat() > 0) {
                    item.isSelect
                    // A server isSelect value of 0 marks an in-stock row as selected. Out-of-stock
                    // rows are only counted.
                    item.isSelected = item.isSelect == 0
                    if (item.isSelected)
                        selectList.add(item)
                } else if (item.distQty.toFloat() <= 0) {
                    unSelectedPro++
                }

                // In edit mode every row starts ticked, including out-of-stock rows.
                if (isEditState)
                    item.isSelected = true

                // Every product id is added in either mode, so after a load the edit selection
                // covers all rows.
                editProIdList.add(item.productId)

                this.list.add(item)

                // The key must be built exactly as in resetMap, or later lookups miss.
                val periodId = if (item.periodId != null) item.periodId else ""
                val saleAttributeId = if (item.saleAttributeId != null) item.saleAttributeId else ""
                val productIdKey = item.productId + periodId + saleAttributeId + item.distDcId
                map.put(productIdKey, i)
            }

            isRefresh = false

            // Replaced by this load's preselected rows whether or not isClearSelectedPro was set.
            selectedList = selectList
        } else {
            water_mark_cl.visibility = View.GONE
        }

        // Passing true also broadcasts "refresh_cart_list_num" so that the other cart counts
        // update.
        calculateAmount(true)
        recycler?.notifyDataSetChanged()
    }

    override fun deletProFail() {
        mDialog.dismiss()
    }

    /**
     * Opens the new order's detail page with the order id and the source markers.
     */
    override fun settleSpecialCartSuccess(orderId: String) {
        super.settleSpecialCartSuccess(orderId)
        val b = Bundle()
        b.putString("from", "DeliveryCartFragment")
        b.putString("send_type", "2")
        b.putString("id", orderId)
        jumpNewPage(activity as Context, DeliveryOrderDetailActivity::class.java, b)
    }

    /**
     * Rebuilds the total from scratch. Plain rows contribute price × qty, so "2.50" × "4" adds
     * 10.00, and set rows are added through selectedMap. BigDecimal throws on an empty or
     * non-numeric price or qty. The parent casts mean this fragment must be a child of
     * CartFragment.
     */
    private fun calculateAmount(isRefreshMainCartNum: Boolean = false) {
        amount = BigDecimal("0")
        for (item in selectedList) {
            val price = BigDecimal(item.orderPrice)
            val num = BigDecimal(item.orderQty)
            if (item.productSetId.equals("0")) {
                amount = amount.add(price.multiply(num))
            }
        }

        for (proSetList in selectedMap.values.toList()) {
            amount = amount.add(proSetAmount(proSetList))
        }

        // checkAll also refreshes the select-all box, and its return value supplies the count on
        // the order button.
        val products = checkAll()
        cart_list_account?.text = "下单(" + products + ")"


        formatProductPrice(cart_amount, format.format(amount).toString())

        if (list.size > 0) {
            group.visibility = View.VISIBLE
            (parentFragment as CartFragment).changeCartEditVisibility(View.VISIBLE)
        } else {
            group.visibility = View.GONE
            (parentFragment as CartFragment).changeCartEditVisibility(View.GONE)
        }
        (parentFragment as CartFragment).changeTabText(2, getTabCount())

        if (isRefreshMainCartNum) {
            notifyReceivers("refresh_cart_list_num")
        }
    }

    /**
     * Each set row counts as one entry per child. For example, 3 rows where one is a set of 4
     * children gives 3 + 3 = 6.
     */
    private fun getTabCount(): Int {
        var size: Int
        var count = 0
        for (item in list) {
            if (!item.productSetId.equals("0")) {
                count += item.productSetList.size - 1
            }
        }
        size = list.size + count
        return size
    }

    /**
     *   按选中状态的变化增减合计金额
     *   isSelected            是否选中
     *   bean                  变动的商品
     *   */
    fun changeAmount(isSelected: Boolean, bean: ProductBean) {
        val price = BigDecimal(bean.orderPrice)
        val orderQty = BigDecimal(bean.orderQty)

        if (isSelected) {
            if (bean.productSetId.equals("0")) {
                amount = amount.add(price.multiply(orderQty))
            } else {
                amount = amount.add(proSetAmount(bean.productSetList))
            }

            if (!selectedList.contains(bean) && bean.productSetId.equals("0"))
                selectedList.add(bean)
        } else {
            if (bean.productSetId.equals("0")) {
                amount = amount.subtract(price.multiply(orderQty))
            } else {
                amount = amount.subtract(proSetAmount(bean.productSetList))
            }

            if (selectedList.contains(bean) && bean.productSetId.equals("0"))
                selectedList.remove(bean)
        }

        val products = checkAll()
        cart_list_account?.text = "下单(" + products + ")"

        formatProductPrice(cart_amount, format.format(amount).toString())
    }

    /**
     * Sums price × qty over the selected children only. An empty list gives 0.
     */
    private fun proSetAmount(proList: ArrayList<ProductBean>): BigDecimal {
        var amount = BigDecimal("0")
        for (index in proList.indices) {
            val item = proList[index]
            if (item.isSelected)
                amount = amount.add(BigDecimal(item.orderPrice).multiply(BigDecimal(item.orderQty)))
        }
        return amount
    }

    fun setNeverReceive(neverReceive: Boolean) {
        neverReceiveMsg = neverReceive
    }

    override fun receive(type: String, proIdList: MutableList<String>?, orderQty: String, index: Int, any: Any?) {
        // The message is also dropped while the inherited isFirstVisible flag is set, unless the
        // host activity is CartActivity.
        if (neverReceiveMsg) return
        if (isFirstVisible && activity !is CartActivity) return

        when (type) {
            "change_store" -> {
                // Leaves edit mode, clears the selection and reloads without a dialog.
                changeEdit("完成")
                isClearSelectedPro = true
                loadSpecialList(false)
            }
            "add_pro_special" -> {
                // Only the first id is used as the lookup key, in the same format as `map`. A null
                // list looks up null and finds nothing, which leads to a full reload.
                val proBeanIndex: Int? = map[if (proIdList != null) proIdList[0] else null]
                val product: Product = if (any is Product) any else Product()
                val productSetId = product.productSetId
                if (proBeanIndex != null) {

                    // A quantity of "0" removes the row. Later rows then shift down one index, for
                    // example removing index 1 of 4 moves rows 2 and 3 to 1 and 2, so resetMap
                    // rebuilds the keys.
                    if (orderQty == "0") {
                        val moveProBean = list.removeAt(proBeanIndex)
                        selectedList.remove(moveProBean)
                        editProIdList.remove(moveProBean.productId)
                        recycler.notifyItemRemoved(proBeanIndex)
                        resetMap()
                    } else {
                        // A new quantity also ticks the row and adds it to selectedList if it is
                        // not already there.
                        list[proBeanIndex].orderQty = orderQty
                        list[proBeanIndex].isSelected = true
                        if (!selectedList.contains(list[proBeanIndex]))
                            selectedList.add(list[proBeanIndex])
                        recycler.notifyItemChanged(proBeanIndex)
                    }
                    calculateAmount()

                } else {
                    // A row not found by key means the list is out of date, so it is reloaded.
                    loadSpecialList(false, product)
                }
            }
            "delet_pro_special" -> {
                // The dialog is dismissed when the reload result reaches loadDeliverySuccess.
                mDialog.show()
                loadSpecialList(false)
            }
        }
    }

    /**
     * 删除商品
     * @param proId
     * @param productSetId
     * @param  proSeriseViewMap
     */
    private fun deletePro(proId: String, productSetId: String, proSeriseViewMap: LinkedHashMap<String, ProSeriseView>, proSeriseViewId: String) {
        val proSeriseView: ProSeriseView? = proSeriseViewMap.remove(proSeriseViewId)

        if (proSeriseViewMap.size == 0) {
            seriseMap.remove(productSetId)
            selectedMap.remove(productSetId)
            if (isEditState)
                editMap.remove(productSetId)
        }

        seriseIdMap.remove(proId)

        val proList = selectedMap[productSetId]
        if (proList != null) {
            proList.remove(proSeriseView!!.proBean)
        }

        if (isEditState) {
            val editProList = editMap[productSetId]
            if (editProList != null) {
                editProList.remove(proSeriseView!!.proBean)
            }
        }

        for (index in 0 until list.size) {
            val proBean = list[index]
            if (proBean.productSetId.equals(productSetId)) {
                val proSetList = proBean.productSetList
                proSetList.remove(proSeriseView!!.proBean)
                if (proBean.productSetList.size == 0)
                    list.remove(proBean)
                break
            }
        }
    }


    /**
     * Must build keys exactly as loadDeliverySuccess does, so that "add_pro_special" lookups keep
     * working after indices shift.
     */
    private fun resetMap() {
        map.clear()
        for (index in 0 until list.size) {
            val item = list[index]
            val periodId = if (item.periodId != null) item.periodId else ""
            val saleAttributeId = if (item.saleAttributeId != null) item.saleAttributeId else ""
            val productIdKey = item.productId + (periodId ) + saleAttributeId + item.distDcId
            map.put(productIdKey, index)
        }
    }

    /**
     * "编辑" enters edit mode with every row ticked. "完成" leaves it and restores the ticks from
     * selectedList, so edit-mode ticks never carry over into settling. Any other text is ignored.
     */
    fun changeEdit(text: String) {
        if (text == "编辑") {
            isEditState = true
            updateView(true)

            editProIdList.clear()
            editMap.clear()

            for (item in list) {

                item.isSelected = true
                editProIdList.add(item.productId)
            }
            cart_list_select.setCheck(true)
            recycler.updateData()

        } else if (text == "完成") {

            isEditState = false
            updateView(false)
            for (item in list) {
                item.isSelected = false
                if (selectedList.contains(item))
                    item.isSelected = true
            }
            checkAll()
            recycler.updateData()

        }
    }

    /**
     * Edit mode disables the recycler, shows delete, hides the order button and amount area, and
     * sets the parent's toggle to "完成". Normal mode reverses this, and the amount area still
     * follows allowCheckEntryPrice.
     */
    private fun updateView(isEdit: Boolean) {
        if (isEdit) {

            recycler.isEnabled = false
            (parentFragment as CartFragment).changeCartEditText("完成")
            cart_amount_all_show_rl.visibility = View.GONE
            cart_list_account.visibility = View.GONE
            cart_list_delete.visibility = View.VISIBLE
        } else {

            recycler.isEnabled = true
            (parentFragment as CartFragment).changeCartEditText("编辑")

            if (getSharedPreBoolean("allowCheckEntryPrice", true) == true)
                cart_amount_all_show_rl.visibility = View.GONE
            else
                cart_amount_all_show_rl.visibility = View.VISIBLE

            cart_list_account.visibility = View.VISIBLE
            cart_list_delete.visibility = View.GONE
        }
    }

}
