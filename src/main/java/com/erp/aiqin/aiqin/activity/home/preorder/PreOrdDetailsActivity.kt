/*
 * Shows the products of one pre-order in a refreshable list and lets the user search, switch into
 * an edit mode, select and delete products, and change ordered quantities. initData reads the
 * order and reserve ids and the status from the intent, and doTimeTask attaches the presenter,
 * builds the adapter and starts the first load. Presenter callbacks then replace the shared
 * product list, rebuild the id-to-position map and keep each set's expand state. receive applies
 * quantity changes in place where it can and otherwise reloads. Product sets cache their child
 * views in seriseMap between binds, and that cache is dropped on every reload.
 */
package com.erp.aiqin.aiqin.activity.home.preorder

import android.app.Dialog
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.collection.ArrayMap
import androidx.collection.SimpleArrayMap
import androidx.recyclerview.widget.LinearLayoutManager

import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.LineLinearLayoutDecoration
import com.velvevo.business.erp.PreOrderPresenter
import com.velvevo.business.erp.PreOrderView
import com.velvevo.business.erp.ProductBean
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.createMsgDialog
import com.velvevo.pub.util.hideKeyboard
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.notifyReceivers
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.analysis.MetaAnalysisPreActivity
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.InputClickListener
import com.erp.aiqin.aiqin.util.createInputNewDialog
import com.erp.aiqin.aiqin.util.formatMoney

import kotlinx.android.synthetic.main.activity_pre_ord_details.*

import java.math.BigDecimal
import java.text.DecimalFormat

/**
 * The activity is the presenter's PreOrderView, and the same presenter instance is handed to every
 * OrderPreSeriseView built for set rows, so their quantity requests report back here.
 */
class PreOrdDetailsActivity : BaseActivity(), PreOrderView {


    /**
     * Assigned in doTimeTask; any code that reaches it before then throws because it is lateinit.
     */
    private lateinit var adapter: CommonAdapter<ProductBean>
    /**
     * Read by convert on every bind and set only by the toolbar text button; newly built set child
     * views take its value at creation time.
     */
    var isEditable = false
    private lateinit var preOrderId: String
    val preOrderPresenter = PreOrderPresenter()
    /**
     * Cache of child views for set rows, keyed by productSetId and then by child id; the
     * LinkedHashMap keeps children in server order, and the whole cache is cleared on each reload.
     */
    val seriseMap = ArrayMap<String, LinkedHashMap<String, OrderPreSeriseView>>()
    /**
     * Stays -1 when the intent has no "status" extra; statuses 0 and 4 allow editing, while 1, 3
     * and 16 block editing and deletion.
     */
    private var preOrderStatus = -1
    /**
     * The adapter is built over this same instance, so it is only ever changed in place with clear
     * and addAll, never reassigned.
     */
    private val list = arrayListOf<ProductBean>()
    /**
     * Maps each product id to its position in list; clearMap rebuilds it after every reload, and
     * receive uses it to update a single row.
     */
    private val map = SimpleArrayMap<String, Int>()
    /**
     * Trimmed search text sent as the product filter by loadList; an empty value requests the
     * unfiltered list.
     */
    var productCondition = ""


    /**
     * An empty value means the order has no reserve activity, and checkPreStatus then hides the
     * add button without querying.
     */
    private var reserveId = ""


    /**
     * Replaced by the reserve info query and forwarded to the add-product page; it stays "0" if
     * the query has not answered.
     */
    private var bizType = "0"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pre_ord_details)
        // The toolbar's right-hand text "编辑" is also the state the toolbar click handler switches
        // on, so its wording must match the when branches there.
        toolbarStyle(11, "待订商品管理", "编辑")
        toolbar_search.editText.hint = "编号/名称/系列编号/条码后6位"

        initData()
        initListener()
    }

    private fun initData() {
        // Both extras are required: the !! throws if the caller leaves out either one.
        preOrderId = intent.getStringExtra("preOrderId")!!
        reserveId = intent.getStringExtra("reserveId")!!
        preOrderStatus = intent.getIntExtra("status", -1)



        // A first guess from the order status alone, which checkPreStatus later refines once the
        // reserve status arrives; any other status leaves the layout defaults.
        when (preOrderStatus) {
            0, 4 -> {
                toolbar_text.visibility = View.VISIBLE

                add_pro.visibility = View.VISIBLE
            }
            1, 3, 16 -> {
                toolbar_text.visibility = View.GONE
            }
        }
    }

    private fun initListener() {
        // Opens metric analysis for this single order id, passing an empty reserve id.
        cart_list_analyse.setOnClickListener {
            //指标分析
            val bundle = Bundle()
            bundle.putString("orderType", "order")
            bundle.putString("ids", preOrderId)
            bundle.putString("reserveId", "")
            jumpNewPage(this@PreOrdDetailsActivity, MetaAnalysisPreActivity::class.java, bundle)

        }
        // A search runs only on an Enter key-down, and only when the trimmed text differs from the
        // last search, so pressing Enter again does not reload.
        toolbar_search.editText.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {


                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (event!!.action == KeyEvent.ACTION_DOWN) {
                        LogUtil_d("EditTextUtil", "OnKeyListener")

                        val s = toolbar_search.editText.text.toString()
                        val str = s.trim()

                        if (productCondition != str) {
                            productCondition = str
                            hideKeyboard(toolbar_search.editText)
                            loadList()
                        }
                        // Returning true consumes the Enter key-down even when nothing changed;
                        // all other keys are passed on.
                        return true
                    }
                }

                return false
            }
        })
        // Clearing always reloads, even if the filter was already empty.
        toolbar_search.setClearListener {
            productCondition = ""
            hideKeyboard(toolbar_search.editText)
            loadList()
        }




        // The visible label is both the display and the source of the mode: isEditable is derived
        // from whichever label was showing.
        toolbar_text.setOnClickListener {
            when (toolbar_text.text) {
                "编辑" -> {
                    isEditable = true
                    toolbar_text.text = "完成"

                }
                "完成" -> {
                    isEditable = false

                    toolbar_text.text = "编辑"

                }
            }


            // In edit mode the bottom select and delete bar replaces the add button; on leaving
            // edit mode the add button returns only when reserveId is non-empty.
            if (isEditable) {
                rl_detail.visibility = View.VISIBLE

                add_pro.visibility = View.GONE
            } else {
                rl_detail.visibility = View.GONE

                if (reserveId.isNotEmpty()) add_pro.visibility = View.VISIBLE
            }

            // Rebinds every row so convert applies the new isEditable.
            recycler.updateData()
        }

        add_pro.setOnClickListener {
            // bizType is added to this activity's own intent, so the add page receives preOrderId,
            // reserveId and status together with it.
            intent.putExtra("bizType", bizType)
            jumpNewPage(this, PreOrdAddProductActivity::class.java, intent.extras!!)
        }

        // Select-all sets the checked state on every top-level bean and, for sets, on each child,
        // because deletion counts child selections.
        list_select.setListener { checked ->
            for (bean in list) {
                if (bean.productSetList != null && bean.productSetList.size > 0) {
                    bean.isSelected = checked
                    for (bean1 in bean.productSetList) {
                        bean1.isSelected = checked
                    }
                } else {
                    bean.isSelected = checked
                }
            }

            recycler.updateData()
        }

        // For a set, only its children are counted and collected, never the set row itself; a
        // single product contributes its own id. count ends as the total number of deletable
        // items.
        list_delete.setOnClickListener {
            val list = arrayListOf<String>()
            var count = 0
            for (bean in this.list) {
                if (bean.productSetList != null && bean.productSetList.size > 0) {
                    for (bean1 in bean.productSetList) {
                        count++
                        if (bean1.isSelected) {
                            list.add(bean1.id)

                        }
                    }
                } else {
                    count++
                    if (bean.isSelected) {
                        list.add(bean.id)

                    }
                }
            }
            if (list.isNotEmpty()) {
                // Example: two single products and a set of three children give count 5; selecting
                // all 5 shows the warning instead of deleting, while selecting 4 calls
                // deleteProduct.
                if (count == list.size) {
                    createMsgDialog(this,
                            "温馨提示",
                            "订单商品不可以全部删除，如果不需要本订单，请到订单详情点击“删除”按钮删除本订单。",
                            false)
                } else {
                    deleteProduct(list)
                }
            } else {

                // Reached when nothing is selected.
                showToast("请选择!")

            }
        }

    }


    /**
     * The presenter is attached before any request is made, so every callback has a view to report
     * to.
     */
    override fun doTimeTask() {
        preOrderPresenter.attachView(this)

        adapter = object : CommonAdapter<ProductBean>(this,
                R.layout.recycler_item_pre_order_details_editor,
                PUBLIC_IMAGE_LOADER,
                list) {
            override fun convert(holder: ViewHolder?, t: ProductBean?, position: Int) {
                val container = holder?.getView(com.ccb.touch.R.id.container) as LinearLayout?
                if (t!!.productSetList != null && t.productSetList.size > 0) {
                    holder!!.setVisible(R.id.cl_cart, false)
                    holder.setVisible(R.id.order_details_num, false)

                    holder.setVisible(R.id.pre_serise_num_cl, true)
                    holder.setVisible(R.id.pre_serise_cl, true)

                    if (t.setOrderPrompt.isNullOrEmpty()) {
                        holder.setVisible(R.id.orderPrompt_tv, false)
                    } else {
                        holder.setVisible(R.id.orderPrompt_tv, true)
                        holder.setText(R.id.orderPrompt_tv, t.setOrderPrompt)
                    }
                    container!!.removeAllViews()
                    // The first bind of a set after a reload builds its child views and caches
                    // them; later binds reuse the cached views, so their state survives row
                    // recycling.
                    val seriseList = seriseMap.get(t.productSetId)

                    if (seriseList == null) {

                        val map = LinkedHashMap<String, OrderPreSeriseView>()
                        // The total is the sum of the children's orderQty, with empty values
                        // skipped; for example "2", "" and "3" give 5, shown through the "0"
                        // DecimalFormat with no decimals.
                        var total = BigDecimal("0")
                        for (bean in t.productSetList) {
                            val view = OrderPreSeriseView(this@PreOrdDetailsActivity,
                                    preOrderId,
                                    bean,
                                    preOrderPresenter,
                                    isEditable,
                                    recycler)
                            container.addView(view)

                            map.put(bean.id, view)
                            if (!bean.orderQty.isNullOrEmpty()) {
                                total = total.add(BigDecimal(bean.orderQty))
                            }
                        }


                        holder.setText(R.id.pre_serise_num, format.format(total).toString())
                        seriseMap.put(t.productSetId, map)
                    } else {



                        var total = BigDecimal("0")
                        for (preOrderSeriseView in seriseList.values) {
                            // After recycling, a cached view can still sit in another holder's
                            // container, and Android rejects adding a view that already has a
                            // parent, so it is detached first.
                            if (preOrderSeriseView.parent != null) {
                                val linearLayout: ViewGroup =
                                        preOrderSeriseView.parent as ViewGroup
                                linearLayout.removeView(preOrderSeriseView)
                            }
                            container.addView(preOrderSeriseView)


                            // Selection and edit-mode visibility are applied again because the
                            // cached view kept the state from the bind that created it.
                            preOrderSeriseView.imageState.setCheck(preOrderSeriseView.proBean.isSelected)


                            preOrderSeriseView.imageState.visibility =
                                    if (isEditable) View.VISIBLE else View.GONE
                            preOrderSeriseView.clCart.visibility =
                                    if (isEditable) View.VISIBLE else View.GONE
                            preOrderSeriseView.proNum1.visibility =
                                    if (isEditable) View.GONE else View.VISIBLE
                            preOrderSeriseView.isEditState = isEditable

                            val orderQty1 = preOrderSeriseView.proBean.orderQty
                            if (!orderQty1.isNullOrEmpty()) {
                                total = total.add(BigDecimal(orderQty1))
                            }
                        }


                        holder.setText(R.id.pre_serise_num, format.format(total).toString())
                    }


                    // isShowSeise holds each set's expand state; preOrdProListSuccess copies it
                    // across reloads by productSetId.
                    if (t.isShowSeise) {
                        holder.setText(R.id.pre_serise_tv, "收起")
                        holder.setImageResource(R.id.pre_serise_iv, R.mipmap.arrow_close)
                        holder.setVisible(R.id.cl_container, true)
                    } else {

                        holder.setText(R.id.pre_serise_tv, "展开")
                        holder.setImageResource(R.id.pre_serise_iv, R.mipmap.arrow_open)
                        holder.setVisible(R.id.cl_container, false)
                    }

                    // A tap flips the flag and rebinds all rows.
                    holder.setOnClickListener(R.id.pre_serise_cl, View.OnClickListener {

                        if (t.isShowSeise) {
                            t.isShowSeise = false

                        } else {
                            t.isShowSeise = true
                        }

                        notifyDataSetChanged()
                    })
                } else {

                    // Single product: in edit mode the quantity stepper is shown, otherwise the
                    // "x" quantity text.
                    holder!!.setVisible(R.id.pre_serise_num_cl, false)
                    holder.setVisible(R.id.pre_serise_cl, false)
                    holder.setVisible(R.id.cl_container, false)
                    holder.setVisible(R.id.orderPrompt_tv, false)

                    if (isEditable) {
                        holder.setVisible(R.id.cl_cart, true)
                        holder.setVisible(R.id.order_details_num, false)
                    } else {
                        holder.setVisible(R.id.cl_cart, false)
                        holder.setVisible(R.id.order_details_num, true)
                    }
                }


                var pro_select: VelveVoImageState? =
                        holder.getView(R.id.pro_select) as VelveVoImageState?




                if (isEditable) {
                    pro_select?.visibility = View.VISIBLE

                    // A set's checkbox shows checked only when every child is selected.
                    if (t.productSetList != null && t.productSetList.size > 0) {
                        var isAll = true
                        for (bean in t.productSetList) {
                            if (!bean.isSelected) {
                                isAll = false
                                break
                            }
                        }

                        pro_select?.setCheck(isAll)
                    } else {

                        pro_select?.setCheck(t.isSelected)
                    }


                    // The select-all box is recomputed from the whole list on each bind.
                    list_select.setCheck(getCheckState())

                    // Ticking a row sets the bean and all of its children, then rebinds everything
                    // so the set checkbox and select-all box refresh.
                    pro_select?.setListener { checked ->
                        t.isSelected = checked

                        pro_select!!.setCheck(checked)
                        if (t.productSetList != null) {
                            if (t.productSetList.size > 0) {
                                for (bean in t.productSetList) {
                                    bean.isSelected = checked
                                }
                            }
                        }
                        notifyDataSetChanged()
                    }
                } else {
                    pro_select?.visibility = View.GONE
                }

                holder.initImageData(R.id.adapter_collection_gridview_iv, t.imgUrl)

                holder.setText(R.id.adapter_collection_gridview_name_tv, t.productName)

                holder.setText(R.id.order_details_num, "x" + t.orderQty)



                // Rows whose productSetId is not "0" show a min–max price range when the two
                // bounds differ; every other row shows taxPrice.
                holder.setText(R.id.adapter_collection_gridview_bid_price_tv,
                        if (t.productSetId != "0" && t.minOrderPrice != t.maxOrderPrice) {
                            formatMoney(this@PreOrdDetailsActivity,
                                    t.minOrderPrice) + " - " + formatMoney(
                                    this@PreOrdDetailsActivity,
                                    t.maxOrderPrice)
                        } else {
                            formatMoney(this@PreOrdDetailsActivity, t.taxPrice)

                        })


                // The deposit rate follows the same rule, with each value suffixed by %.
                holder.setText(R.id.adapter_collection_gridview_percent_tv,
                        if (t.productSetId != "0" && t.minDepositRate != t.maxDepositRate) {
                            "${t.minDepositRate}% - ${t.maxDepositRate}%"
                        } else {
                            "${t.depositRate}%"
                        })

                initPreOrderProduct(holder, t)





                // A long press deletes without entering edit mode, taking every child id for a set
                // and otherwise the product id; deleteProduct still asks for confirmation and
                // ignores blocked statuses.
                holder.setItemOnLongClickListener(object : View.OnLongClickListener {

                    override fun onLongClick(p0: View?): Boolean {
                        if (t.productSetList != null) {
                            if (t.productSetList.size > 0) {
                                val list = arrayListOf<String>()
                                for (preOrdSetBean in t.productSetList) {
                                    list.add(preOrdSetBean.id)
                                }
                                deleteProduct(list)
                                return true
                            }
                        }
                        deleteProduct(listOf(t.id))
                        return true
                    }
                })


            }
        }

        recycler.recyclerView.layoutManager = LinearLayoutManager(this)
        recycler.recyclerView.addItemDecoration(LineLinearLayoutDecoration(8F,
                8F,
                false,
                R.color.color_eeeeee))

        recycler.setAdapter(adapter)
        recycler.isEnabled = true

        // Pull-to-refresh reloads with isShowProDialog set to false.
        recycler.setOnRefreshListener {
            loadList(false)
        }

        // Reloads after a network failure with the progress dialog shown.
        recycler.networkFail.setOnReloadListener {
            loadList()
        }

        loadList()
        checkPreStatus()
    }

    /**
     * Refines toolbar and add-button visibility from the reserve info query and stores the bizType
     * it returns; without a reserveId no query is made.
     */
    private fun checkPreStatus() {
        if (reserveId.isEmpty()) {
            add_pro.visibility = View.GONE
        } else {
            preOrderPresenter.preActivityInfo("https://android.vendor.example/api/reserve/query/info",
                    reserveId) { bizType, status ->
                this.bizType = bizType
                when (preOrderStatus) {
                    0, 4 -> {
                        // Editing and adding are only offered while the reserve activity status is "0"
                        if (status == "0") {
                            toolbar_text.visibility = View.VISIBLE
                            add_pro.visibility = View.VISIBLE
                        } else {
                            toolbar_text.visibility = View.GONE
                            add_pro.visibility = View.GONE
                        }

                    }
                    1, 3, 16 -> {
                        toolbar_text.visibility = View.GONE
                        add_pro.visibility = View.GONE
                    }
                }
            }
        }


    }

    fun deleteProduct(idList: List<String>) {
        // Does nothing for statuses 1, 3 and 16; otherwise the request is sent only after the user
        // confirms, and the result arrives in preOrdProDeleteSuccess.
        if (preOrderStatus != 1 && preOrderStatus != 3 && preOrderStatus != 16) {
            createMsgDialog(this,
                    "温馨提示",
                    "选中的商品删除后将无法恢复，是否确认删除？",
                    true,
                    null,
                    View.OnClickListener {
                        preOrderPresenter.preOrdProDelete("https://android.vendor.example/api/reserve/deleteOrderDetail/",
                                preOrderId,
                                idList)
                    })
        }
    }

    /**
     * Formats set totals as whole numbers.
     */
    val format = DecimalFormat("0")
    /**
     * True when every single product and every set child is selected, ignoring the set row's own
     * flag; an empty list gives true. The inner break exits only that set's loop, but isAll stays
     * false.
     */
    fun getCheckState(): Boolean {
        var isAll = true
        for (bean in list) {
            if (bean.productSetList != null && bean.productSetList.size > 0) {
                for (bean1 in bean.productSetList) {
                    if (!bean1.isSelected) {
                        isAll = false
                        break
                    }
                }
            } else {
                if (!bean.isSelected) {
                    isAll = false
                    break
                }
            }
        }
        return isAll
    }

    /**
     * Requests the full filtered list for this order; the result arrives in preOrdProListSuccess
     * or preOrdProListFail.
     */
    private fun loadList(isShowProDialog: Boolean = true) {
        preOrderPresenter.preOrdProList("https://android.vendor.example/api/reserve/orderDetailProducts/",
                preOrderId = preOrderId,
                productCondition = productCondition,
                isShowDialog = isShowProDialog)
    }

    override fun preOrdProListFail() {
        super.preOrdProListFail()
        // Switches the recycler to its failure view.
        recycler.failure(false)
    }


    /**
     * Every loaded bean and child starts out selected, so a reload resets any earlier deselection.
     */
    override fun preOrdProListSuccess(pageDataBean: PageBean<ProductBean>) {
        super.preOrdProListSuccess(pageDataBean)
        for (proBean in pageDataBean.datas) {
            proBean.isSelected = true
            if (proBean.productSetList != null && proBean.productSetList.size > 0) {
                for (preOrdSetBean in proBean.productSetList) {
                    preOrdSetBean.isSelected = true
                }
            }
        }

        // The old list is copied only to carry over expand state; seriseMap is cleared because its
        // cached views still hold the old beans.
        val list = arrayListOf<ProductBean>()
        list.addAll(this.list)
        this.list.clear()
        seriseMap.clear()
        this.list.addAll(pageDataBean.datas)

        clearMap()
        if (pageDataBean.datas.isEmpty()) {
            cart_list_analyse.visibility = View.GONE
        } else {
            cart_list_analyse.visibility = View.VISIBLE
        }

        // Expand state is matched on productSetId; when several old beans share an id, the last
        // match wins.
        for (bean in this.list) {
            for (bean1 in list) {
                if (bean.productSetId == bean1.productSetId) {
                    bean.isShowSeise = bean1.isShowSeise
                }
            }
        }
        recycler.notifyDataSetChanged()

    }

    /**
     * Example: a list [A, B] gives A→0 and B→1.
     */
    private fun clearMap() {
        map.clear()
        for (i in 0 until list.size) {
            map.put(list[i].id, i)
        }
    }

    /**
     * Reloads the list and broadcasts both change keys so that other screens refresh.
     */
    override fun preOrdProDeleteSuccess(detailIdList: List<String>) {
        super.preOrdProDeleteSuccess(detailIdList)
        loadList()

        notifyReceivers("change_pre_order_detail")

        notifyReceivers("change_pre_order_apply")
    }


    /**
     * The stepper reads the current quantity from the displayed text, which is set from orderQty
     * on each bind.
     */
    fun initPreOrderProduct(holder: ViewHolder?, product: ProductBean?) {
        var tvNum =
                holder!!.getView(R.id.tv_num) as TextView
        tvNum.text = product!!.orderQty
        tvNum.setOnClickListener {
            creatPreOrderDialog(tvNum.text.toString(), product!!)
        }

        holder?.setOnClickListener(R.id.tv_sub_click, View.OnClickListener {
            val proNum = tvNum.text.toString()

            // Minus never goes below 1: from "1" it shows a warning instead of sending a request.
            if (proNum.toInt() - 1 < 1) {
                createMsgDialog(this,
                        "温馨提示",
                        "订货数量必须大于0！如果不想订购，可删除此商品！",
                        false)
                return@OnClickListener
            }
            // When isShowPreInputDialog opens the input dialog, the step request is skipped.
            if (isShowPreInputDialog(product!!, proNum)) return@OnClickListener

            preOrderPresenter.preOrdProNum("https://android.vendor.example/api/reserve/updateOrderDetailQty/",
                    preOrderId,
                    product!!.id,
                    "${(proNum.toInt() - 1)}",
                    product)

        })

        holder?.setOnClickListener(R.id.tv_add_click, View.OnClickListener {
            val proNum = tvNum.text.toString()
            // The upper limit of 999999 is checked before the dialog rule.
            if (proNum.toInt() + 1 > 999999) {
                showToast("订货数量最多为999999！")
                return@OnClickListener
            }


            if (isShowPreInputDialog(product!!, proNum)) {
                return@OnClickListener
            }


            preOrderPresenter.preOrdProNum("https://android.vendor.example/api/reserve/updateOrderDetailQty/",
                    preOrderId,
                    product!!.id,
                    "${(proNum.toInt() + 1)}",
                    product)
        })
    }

    /**
     * Returns true and opens the dialog when fragQty is non-null and not "1", or when fragQty is
     * "1" and minOrderQty is non-empty and not "1"; for example, fragQty "1" with minOrderQty "6"
     * opens it. A null fragQty always returns false.
     */
    fun isShowPreInputDialog(product: ProductBean?, num: String): Boolean {
        if (product != null && product.fragQty != null) {
            if (product.fragQty != "1") {
                creatPreOrderDialog(num, product)
                return true
            } else {
                val minOrderQty = product.minOrderQty
                if (!minOrderQty.isNullOrEmpty() && "1" != minOrderQty) {
                    creatPreOrderDialog(num, product)
                    return true
                }
            }
        }
        return false
    }

    /**
     * The dialog's confirm sends quantities from 1 to 999999; an empty value or one below 1 shows
     * the warning, and larger values show a toast.
     */
    fun creatPreOrderDialog(number: String, product: ProductBean) {
        createInputNewDialog(this, number, product, null, object : InputClickListener {
            override fun onClick(num: String, dialog: Dialog, editText: EditText) {
                if (num.isNotEmpty() && num.toInt() >= 1) {
                    if (num.toInt() > 999999) {
                        showToast("输入的数量最多为999999！")
                        return
                    }


                    preOrderPresenter.preOrdProNum("https://android.vendor.example/api/reserve/updateOrderDetailQty/",
                            preOrderId,
                            product.id,
                            num,
                            product)
                } else {
                    createMsgDialog(this@PreOrdDetailsActivity,
                            "温馨提示",
                            "订货数量必须大于0！如果不想订购，可删除此商品！",
                            false)
                }
            }

        })
    }


    /**
     * list[0] carries the changed item's id, and any carries its productSetId.
     */
    override fun receive(type: String, list: MutableList<String>?, orderQty: String, index: Int, any: Any?) {
        when (type) {
            "NOTIFY_CHANGE_PRE_ORDER_PRO_ADD" -> {

                // The position is looked up before it is known whether the item is a set child; it
                // is used only in the single-product branch.
                val integer = map.get(list!![0])

                // Product set id of the changed item; empty or "0" for a single product
                val setId = (any ?: "") as String

                // Set child: the cached view and its bean are updated in place; a missing set or
                // child view falls back to a silent reload.
                if (setId != "" && setId != "0") {
                    val hashMap = seriseMap.get(setId)
                    if (hashMap != null) {
                        val orderPreSeriseView = hashMap.get(list[0])
                        if (orderPreSeriseView != null) {
                            // An orderQty of "0" triggers a full reload instead of an in-place
                            // update.
                            if (orderQty == "0") {

                                loadList(false)
                            } else {
                                orderPreSeriseView.proBean.orderQty = orderQty
                                orderPreSeriseView.proNum.text = orderQty
                                orderPreSeriseView.proNum1.text = "x" + orderQty
                                recycler.notifyDataSetChanged()
                            }

                        } else {
                            loadList(false)
                        }
                    } else {
                        loadList(false)
                    }

                } else if (integer != null) {
                    // Single product: the bean is updated and only its row rebinds, found through
                    // the id-to-position map.
                    if (orderQty == "0") {

                        loadList(false)
                    } else {
                        this@PreOrdDetailsActivity.list[integer].orderQty = orderQty
                        recycler.notifyItemChanged(integer)
                    }
                } else {
                    loadList(false)
                }



            }
            "NOTIFY_CHANGE_PRE_ORDER_INFO_PRO_ADD" -> {

                // Reloads silently without the progress dialog.
                loadList(false)
            }
        }
    }


}

//处理预订单信息
const val NOTIFY_CHANGE_PRE_ORDER_PRO_ADD = "NOTIFY_CHANGE_PRE_ORDER_PRO_ADD"
//处理预订单商品信息
const val NOTIFY_CHANGE_PRE_ORDER_INFO_PRO_ADD = "NOTIFY_CHANGE_PRE_ORDER_INFO_PRO_ADD"

/**
 * Same key under which the add button puts bizType into the intent.
 */
const val BUNDLE_PRE_BIZ_TYPE = "bizType"

/**
 * Same key initData reads the order status from.
 */
const val BUNDLE_PODA_PRE_ORDER_STATUS = "status"
