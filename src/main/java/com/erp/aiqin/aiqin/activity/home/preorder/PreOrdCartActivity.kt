/*
 * Shows the pre-order cart for one reserve activity, lets the user edit quantities, select or
 * delete items, and then save or send the order. The activity list loads first; its success
 * callback builds the activity picker and, once a reserveId is known, loads the cart through
 * loadCartList. Cart results replace `list`, rebuild the per-set view cache and the id-to-position
 * map, and recompute the money totals. Quantity changes come back through receive, which patches
 * one row in place or falls back to a full reload. All network work goes through
 * preOrderPresenter, which is attached in doTimeTask and detached in onDestroy.
 */
package com.erp.aiqin.aiqin.activity.home.preorder

import android.app.Dialog
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.collection.ArrayMap
import androidx.collection.SimpleArrayMap
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.velvevo.application.base.view.VelveVoEditText
import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.application.base.view.popup.VelveVoPopupWindow
import com.velvevo.application.base.view.popup.PopupWindowClick
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.LineLinearLayoutDecoration
import com.velvevo.business.erp.PreOrdActivityBean
import com.velvevo.business.erp.PreOrderPresenter
import com.velvevo.business.erp.PreOrderView
import com.velvevo.business.erp.ProductBean
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.createMsgDialog
import com.velvevo.pub.util.createNetworkDialog
import com.velvevo.pub.util.hideKeyboard
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.jumpNewPageAndFinish
import com.velvevo.pub.util.setBottomDialogAttributes
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.analysis.MetaAnalysisPreActivity
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.formatMoney
import com.erp.aiqin.aiqin.util.initPreOrderCartButton
import com.erp.aiqin.aiqin.util.initReservePopupWindow

import kotlinx.android.synthetic.main.activity_pre_ord_cart.*
import kotlinx.android.synthetic.main.dialog_pre_ord_cart.view.*

import java.math.BigDecimal
import java.text.DecimalFormat

/**
 * Acts as the PreOrderView for its own presenter, so the presenter's success and fail callbacks
 * land in the overrides below.
 */
class PreOrdCartActivity : BaseActivity(), PreOrderView {

    internal val preOrderPresenter = PreOrderPresenter()
    private var pageIndex = 0
    /**
     * Set to true just before a reload the user asked for (search, clear, refresh, activity
     * switch), passed to recycler.failure on error, and reset to false on a successful cart load.
     */
    private var isClickOther = false
    private var mDialog: Dialog? = null
    /**
     * Edit mode. It decides whether selection checkboxes and the delete button show, and it is
     * passed into each ProPreSeriseView when one is built.
     */
    internal var isEditable = false
    /**
     * Caches the child views of each product set. The outer key is productSetId and the inner key
     * is reserveProductId. This lets rebinding reuse views and lets receive find the exact child
     * view to update.
     */
    internal val seriseMap = ArrayMap<String, LinkedHashMap<String, ProPreSeriseView>>()
    /**
     * Empty until it comes from the intent extra or from the activity picker; loadCartList refuses
     * to run while it is empty.
     */
    var reserveId = ""
    var productCondition = ""

    /**
     * Assigned only in preOrdActivitySuccess, so the picker click listener and
     * showReservePopupWindow depend on that callback having run first.
     */
    private lateinit var reservePopupWindow: VelveVoPopupWindow
    private var reserveName = ""

    private var depositDeductTypeName = ""

    /**
     * Pattern for the two money totals, so a BigDecimal of 15 is shown as "15.00" before
     * formatMoney is applied.
     */
    private val format = DecimalFormat("0.00")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pre_ord_cart)
        toolbarStyle(11, "待订商品管理", "编辑")
        (toolbar_search as VelveVoEditText).editText.hint = "编号/名称/系列编号/条码后6位"
        toolbar_text.visibility = View.GONE

        // The activity to open can be passed in under the same key as BUNDLE_POCA_RESERVE_ID;
        // without it, reserveId stays empty and the picker decides.
        if (intent.getStringExtra("reserveId") != null) {
            reserveId = intent.getStringExtra("reserveId")
        }
    }

    override fun doTimeTask() {
        // The presenter must be attached before any request below, because its callbacks are
        // delivered to this view.
        preOrderPresenter.attachView(this)

        initListener()

        initRecycler()

        // Loads the reserve activities first; the cart itself is only loaded after
        // preOrdActivitySuccess settles on a reserveId.
        preOrderPresenter.preOrdActivity("https://api.erp.example/api/reserve/list/")

        mDialog = createNetworkDialog(this)
    }

    private fun initListener() {
        // Retrying after a failed activity load repeats only the activity request, not the cart
        // request.
        network_fail.setOnReloadListener(View.OnClickListener { preOrderPresenter.preOrdActivity("https://api.erp.example/api/reserve/list/") })
        (toolbar_search as VelveVoEditText)
                .editText
                .setOnKeyListener { v, keyCode, event ->
                    when {
                        // Only the Enter key is handled; returning false for other keys lets the
                        // EditText process them normally.
                        KeyEvent.KEYCODE_ENTER == keyCode -> {
                            if (event.action == KeyEvent.ACTION_DOWN) {       //按下时仅对按下进行监听，松开事件不触发
                                LogUtil_d("EditTextUtil", "OnKeyListener")
                                val temp = (toolbar_search as VelveVoEditText).editText.text.toString().trim()
                                // Reloads only when the trimmed query really changed, so pressing
                                // Enter twice on the same text sends no second request.
                                if (productCondition != temp) {
                                    productCondition = temp
                                    hideKeyboard((toolbar_search as VelveVoEditText).editText)
                                    isClickOther = true
                                    // A visible empty view means no reserve activities were
                                    // returned, so there is no cart to search.
                                    if (empty.visibility != View.VISIBLE) {
                                        loadCartList()
                                    }
                                }
                                // Consumes the key-down so the Enter key does not also reach the
                                // EditText.
                                true
                            } else
                                false
                        }
                        else -> false
                    }
                }
        (toolbar_search as VelveVoEditText).setClearListener(View.OnClickListener {
            productCondition = ""
            if (empty.visibility == View.VISIBLE) {
                return@OnClickListener
            }
            hideKeyboard((toolbar_search as VelveVoEditText).editText)
            isClickOther = true
            // Clearing the query reloads without the loading dialog, the same as a
            // pull-to-refresh.
            loadCartList(false)
        })
        pre_order_list_kind_rl.setOnClickListener {
            if (reservePopupWindow.popupWindow.isShowing) {
                reservePopupWindow.popupWindow.dismiss()
            } else {
                showReservePopupWindow()
            }
        }

        toolbar_text.setOnClickListener {
            // Switches between the two toolbar labels; the label text itself holds the edit-mode
            // state that the rest of this block reads.
            if (toolbar_text.text == "编辑") {
                isEditable = true
                toolbar_text.text = "完成"
            } else if (toolbar_text.text == "完成") {
                isEditable = false
                toolbar_text.text = "编辑"
            }
            cart_detail_cart_select_all_rl.visibility = if (isEditable) View.VISIBLE else View.GONE
            cart_list_delet_click.visibility = if (isEditable) View.VISIBLE else View.GONE
            cart_amount_all_show_rl.visibility = if (!isEditable) View.VISIBLE else View.GONE
            cart_list_account.visibility = if (isEditable) View.GONE else View.VISIBLE

            // Rebinding is needed because each row reads isEditable in convert to show or hide its
            // checkbox.
            recycler.updateData()
        }
        // Select-all writes the flag to every top-level item and to every child of a set, so
        // getCheckState will agree with the new state after rebinding.
        cart_list_select.setListener { check ->
            list.forEach {
                if (it.productSetList != null && it.productSetList.size > 0) {
                    it.isSelected = check
                    it.productSetList.forEach {
                        it.isSelected = check
                    }
                } else {
                    it.isSelected = check
                }
            }

            recycler.updateData()
        }
        cart_list_account.setOnClickListener {
            showPreOrdCartDialog()
        }
        cart_list_delet_click.setOnClickListener {
            val selectList = mutableListOf<String>()
            // Collects leaf ids only: for a set, each selected child's id; for a plain item, its
            // own id. The id of the set row is never added.
            list.forEach {
                if (it.productSetList != null && it.productSetList.size > 0) {
                    it.productSetList.forEach {
                        if (it.isSelected) {
                            selectList.add(it.id)
                        }
                    }
                } else {
                    if (it.isSelected) {
                        selectList.add(it.id)
                    }
                }
            }

            if (selectList.isEmpty()) {
                showToast("请先选!")
            } else {
                deleteProduct(selectList)
            }
        }

        cart_list_analyse.setOnClickListener {
            // getSelectedCartIds returns an empty string only when the list is empty, so this
            // guard stops the jump on an empty cart.
            if (getSelectedCartIds().isEmpty()) {
                showToast("您还未选择商品哦！")
                return@setOnClickListener
            }

            val bundle = Bundle()
            bundle.putString("reserveId", reserveId)
            bundle.putString("orderType", "cart")
            // Only reserveId and the "cart" order type are passed to the analysis page; the ids
            // entry is always an empty string.
            bundle.putString("ids","")
            jumpNewPage(this, MetaAnalysisPreActivity::class.java, bundle)
        }
    }

    private fun getSelectedCartIds(): String {
        // Joins the id of each set child, or of the plain item, into one comma-separated string.
        // For example, a plain item "7" and a set with children "8" and "9" give "7,8,9" once the
        // trailing comma is cut. An empty list returns "".
        var result = ""
        list.forEach {
            if (it.productSetList != null && it.productSetList.size > 0) {
                it.productSetList.forEach {
                    result += (it.id + ",")
                }
            } else {
                result += (it.id + ",")
            }
        }
        if (result.contains(",")) {
            result = result.substring(0, result.lastIndex)
        }
        return result
    }

    private fun showPreOrdCartDialog() {
        // Builds a bottom confirmation dialog whose text is copied from the current page: activity
        // name, deposit deduction type, and the two totals that calculateAmount wrote.
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_pre_ord_cart, null)
        val dialog = AlertDialog.Builder(this).setView(view).create()
        dialog.setBottomDialogAttributes()

        view.run {
            val detail = dialog_pre_cart_detail_message as EditText
            val btOff = dialog_confirm_stock_bt_off as Button
            val btOn = dialog_confirm_stock_bt_on as Button
            val cancel = dialog_pre_cart_cancel as ImageView
            val reserve = dialog_pre_cart_reserve_name as TextView
            val rateStyle = dialog_pre_cart_rate_style as TextView
            val percent = dialog_pre_cart_amount_rate as TextView
            val amount = dialog_pre_cart_amount as TextView
            reserve.text = reserveName
            rateStyle.text = depositDeductTypeName
            // Copies the deposit sum from `amount` (shown in pre_cart_amount_percent), while the
            // line below copies the full price total from `depositAmount`.
            percent.text = pre_cart_amount_percent.text
            amount.text = stock_detail_cart_amount_all.text

            cancel.setOnClickListener { dialog.dismiss() }
            btOff.setOnClickListener {
                val content = detail.text.toString()
                // Each button reads the note, then closes the dialog before the request starts.
                // Save passes isSend false and send passes isSend true, and
                // preOrdSaveOrSendSuccess turns that flag into the tab index.
                dialog.dismiss()
                preOrderPresenter.preOrdSaveOrSend("https://api.erp.example/api/reserve/generate/", reserveId, content, false)
            }
            btOn.setOnClickListener {
                val content = detail.text.toString()
                dialog.dismiss()
                preOrderPresenter.preOrdSaveOrSend("https://api.erp.example/api/reserve/send/", reserveId, content, true, true)
            }
        }

        dialog.show()
    }

    /**
     * Backing data for the adapter; replaced wholesale on each successful cart load, with
     * positions mirrored in `map`.
     */
    private val list = ArrayList<ProductBean>()
    private fun initRecycler() {
        val adapter = object : CommonAdapter<ProductBean>(this, R.layout.recycler_item_pre_order_cart, PUBLIC_IMAGE_LOADER, list) {
            override fun convert(holderd: ViewHolder?, t: ProductBean?, position: Int) {
                val otherContainer = holderd?.getView(R.id.container) as LinearLayout?

                if (t!!.productSetList != null && t.productSetList.size > 0) {
                    holderd!!.setVisible(R.id.cl_cart, false)
                    holderd.setVisible(R.id.pre_serise_num_cl, true)
                    holderd.setVisible(R.id.pre_serise_cl, true)

                    if (t.setOrderPrompt.isNullOrEmpty()) {
                        holderd.setVisible(R.id.orderPrompt_tv, false)
                    } else {
                        holderd.setVisible(R.id.orderPrompt_tv, true)
                        holderd.setText(R.id.orderPrompt_tv, t.setOrderPrompt)
                    }

                    // The container is emptied first because this holder may be reused from
                    // another row and may still hold that row's child views.
                    otherContainer!!.removeAllViews()
                    // On the first bind for a set, builds one ProPreSeriseView per child and
                    // caches them. Later binds reuse the cached views, so the edit flag and check
                    // state must be pushed into them again.
                    if (seriseMap[t.productSetId] == null) {
                        val map = LinkedHashMap<String, ProPreSeriseView>()
                        t.productSetList.forEach {
                            val view = ProPreSeriseView(this@PreOrdCartActivity, it, PUBLIC_IMAGE_LOADER, preOrderPresenter, isEditable, recycler, reserveId)
                            otherContainer.addView(view)
                            map[it.reserveProductId] = view
                        }
                        holderd.setText(R.id.pre_serise_num, t.pSetTotalQty.toString())
                        seriseMap[t.productSetId] = map
                    } else {
                        seriseMap[t.productSetId]!!.values.forEach {
                            // A View can have only one parent, and adding it to a second parent
                            // throws. So a cached view still attached to a recycled holder is
                            // detached first.
                            if (it.parent != null) {
                                val parent = it.parent as ViewGroup
                                parent.removeView(it)
                            }
                            otherContainer.addView(it)
                            it.imageState.setCheck(it.proBean.isSelected)
                            it.imageState.visibility = if (isEditable) View.VISIBLE else View.GONE
                            it.isEditState = isEditable
                        }
                        holderd.setText(R.id.pre_serise_num, t.pSetTotalQty.toString())
                    }

                    // isShowSeise holds each set's expanded state on the bean itself, so it
                    // survives rebinding and is carried over across reloads in
                    // preOrdCartListSuccess.
                    if (t.isShowSeise) {
                        holderd.setText(R.id.pre_serise_tv, "收起")
                        holderd.setImageResource(R.id.pre_serise_iv, R.mipmap.arrow_close)
                        holderd.setVisible(R.id.cl_container, true)
                    } else {
                        holderd.setText(R.id.pre_serise_tv, "展开")
                        holderd.setImageResource(R.id.pre_serise_iv, R.mipmap.arrow_open)
                        holderd.setVisible(R.id.cl_container, false)
                    }

                    holderd.setOnClickListener(R.id.pre_serise_cl, View.OnClickListener {
                        if (t.isShowSeise) {
                            t.isShowSeise = false
                        } else {
                            t.isShowSeise = true
                        }
                        // Toggling the flag rebinds the whole list, which re-runs the expand and
                        // collapse branch above.
                        notifyDataSetChanged()
                    })
                } else {
                    holderd!!.setVisible(R.id.pre_serise_num_cl, false)
                    holderd.setVisible(R.id.pre_serise_cl, false)
                    holderd.setVisible(R.id.cl_container, false)
                    holderd.setVisible(R.id.orderPrompt_tv, false)
                    holderd.setVisible(R.id.cl_cart, true)

                }

                val selectCImageState = holderd.getView(R.id.pro_select) as VelveVoImageState?
                if (isEditable) {
                    selectCImageState?.visibility = View.VISIBLE

                    if (t.productSetList != null && t.productSetList.size > 0) {
                        // A set row counts as checked only when every child is selected; one
                        // unselected child clears it.
                        var check = true
                        t.productSetList.forEach {
                            if (!it.isSelected) {
                                check = false
                            }
                        }
                        selectCImageState?.setCheck(check)
                    } else {
                        selectCImageState?.setCheck(t.isSelected)
                    }


                    // The select-all box is refreshed on each bind in edit mode, so it follows
                    // changes made from single rows.
                    cart_list_select.setCheck(getCheckState())

                    selectCImageState?.setListener { check ->
                        t.isSelected = check
                        selectCImageState.setCheck(check)
                        if (t.productSetList != null && t.productSetList.size > 0) {
                            t.productSetList.forEach {
                                it.isSelected = check
                            }
                        }

                        notifyDataSetChanged()
                    }

                } else {
                    selectCImageState?.visibility = View.GONE
                }

                holderd.initImageData(R.id.adapter_collection_gridview_iv, t.imgUrl)
                holderd.setText(R.id.adapter_collection_gridview_name_tv, t.productName)
                // A plain item (productSetId "0") or a set with one price shows taxPrice.
                // Otherwise a range is shown, e.g. min 10 and max 15 give "10 - 15" after
                // formatMoney. Deposit rate follows the same rule on the next line.
                holderd.setText(R.id.adapter_collection_gridview_bid_price_tv, if (t.productSetId == "0" || t.minOrderPrice == t.maxOrderPrice)
                    formatMoney(this@PreOrdCartActivity, t.taxPrice)
                else
                    "${formatMoney(this@PreOrdCartActivity, t.minOrderPrice)} - ${formatMoney(this@PreOrdCartActivity, t.maxOrderPrice)}")

                holderd.setText(R.id.adapter_collection_gridview_percent_tv, if (t.productSetId == "0" || t.minDepositRate == t.maxDepositRate) "${t.depositRate}%" else "${t.minDepositRate}% - ${t.maxDepositRate}%")

                // 添加减数量点击
                initPreOrderCartButton(this@PreOrdCartActivity, holderd, t.orderQty, preOrderPresenter, t.reserveProductId
                        ?: "", t, reserveId, position, true)

                // Opens product detail with the row position, so the detail page can refer back to
                // this row.
                holderd.setItemOnClickListener(View.OnClickListener {
                    val bundle = Bundle()
                    bundle.putString("from", "PreOrdCartActivity ")
                    bundle.putString("reserveId", reserveId)
                    bundle.putString("reserveProductId", t.reserveProductId)
                    bundle.putInt("position", position)
                    jumpNewPage(this@PreOrdCartActivity, PerOrdProDetailActivity::class.java, bundle)
                })

                holderd.setItemOnLongClickListener(View.OnLongClickListener {

                    // A long press deletes the whole row: every child id of a set, or the single
                    // id of a plain item, after the confirmation dialog in deleteProduct.
                    if (t.productSetList != null && t.productSetList.size > 0) {
                        val selectList = mutableListOf<String>()
                        t.productSetList.forEach {
                            selectList.add(it.id)
                        }
                        deleteProduct(selectList)
                    } else {
                        deleteProduct(listOf(t.id))
                    }
                    true
                })
            }
        }
        recycler.recyclerView.layoutManager = LinearLayoutManager(this)
        recycler.recyclerView.addItemDecoration(LineLinearLayoutDecoration(8f, 8f, false))
        recycler.adapter = adapter
        recycler.isEnabled = true
        // Pull-to-refresh reloads without the loading dialog and marks the reload as user-driven.
        recycler.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener {
            isClickOther = true
            loadCartList(false)
        })
        recycler.networkFail.setOnReloadListener(View.OnClickListener {
            loadCartList()
        })
    }

    /**
     * Returns true only when every leaf item, meaning each set child or each plain item, is
     * selected. An empty list returns true. The labelled return inside forEach only skips to the
     * next element; the false value still sticks.
     */
    internal fun getCheckState(): Boolean {
        var checkState = true
        list.forEach {
            if (it.productSetList != null && it.productSetList.size > 0) {
                it.productSetList.forEach {
                    if (!it.isSelected) {
                        checkState = false
                        return@forEach
                    }
                }
            } else {
                if (!it.isSelected) {
                    checkState = false
                    return@forEach
                }
            }

        }
        return checkState
    }

    /**
     * Nothing is sent until the user confirms. After a delete succeeds, the cart is reloaded with
     * the dialog, so totals and the maps are rebuilt from the server.
     */
    fun deleteProduct(idList: List<String>) {
        createMsgDialog(this, "温馨提示",
                "选中的商品删除后将无法恢复，是否确认删除？",
                true, null, View.OnClickListener {
            preOrderPresenter.preOrdCartDelete("https://api.erp.example/api/reserve/deleteProduct/", reserveId, idList) {
                loadCartList()
            }
        })
    }

    override fun preOrdActivityFail() {
        super.preOrdActivityFail()
        // Shows the retry view for a failed activity load; its reload listener is set in
        // initListener.
        if (network_fail.visibility == View.GONE) {
            network_fail.visibility = View.VISIBLE
        }
    }

    override fun preOrdActivitySuccess(pageDataBean: PageBean<PreOrdActivityBean>, isShowDialog: Boolean) {
        super.preOrdActivitySuccess(pageDataBean, isShowDialog)

        if (network_fail.visibility == View.VISIBLE) {
            network_fail.visibility = View.GONE
        }

        // An empty activity list shows the empty view, and the search handlers check that view
        // before doing anything.
        if (pageDataBean.datas.isNotEmpty()) {

            if (pre_screen_rl.visibility == View.GONE) {
                pre_screen_rl.visibility = View.VISIBLE
            }

            // The picker is built anew on each successful activity load. Selecting a different
            // activity updates the name, date and deposit type, then reloads the cart.
            reservePopupWindow = initReservePopupWindow(this, object : PopupWindowClick {
                override fun click(res: Pair<String, String>, s: String, obj: Any?) {
                    // Picking the activity that is already current does nothing, so no reload is
                    // sent.
                    if (reserveId != res.first) {
                        isClickOther = true
                        reserveId = res.first
                        reserveName = res.second
                        pre_order_list_kind.text = reserveName
                        if (pre_order_list_date_rl.visibility == View.GONE) {
                            pre_order_list_date_rl.visibility = View.VISIBLE
                        }
                        pre_order_list_date.text = s

                        // The deposit type name only changes when the picked item carries a
                        // PreOrdActivityBean; otherwise the old value stays.
                        if (obj is PreOrdActivityBean) {
                            depositDeductTypeName = obj.depositDeductTypeName
                        }

                        loadCartList()
                    }
                }
            }, PopupWindow.OnDismissListener {
                content_bg.visibility = View.GONE
                pre_order_list_kind.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.pre_select_down), null)
            }, pageDataBean.datas)

            // 如果没有传递reserveId 而且有很多订单 则默认不选中
            if (this.reserveId.isEmpty() && pageDataBean.datas.size != 1) {
                // With no preset reserveId and two or more activities, the picker is opened and no
                // cart loads until the user chooses one.
                showReservePopupWindow()
            } else if (pageDataBean.datas.size == 1) {
                // With exactly one activity, it is chosen automatically even if another reserveId
                // was passed in.
                isClickOther = true
                reserveId = pageDataBean.datas[0].id
                reserveName = pageDataBean.datas[0].name
                depositDeductTypeName = pageDataBean.datas[0].depositDeductTypeName
                pre_order_list_date_rl.visibility = View.VISIBLE
                pre_order_list_date.text = pageDataBean.datas[0].endDate
                pre_order_list_kind.text = reserveName
                pre_order_list_kind.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.pre_select_down), null)

                loadCartList()

            } else {
                // A reserveId was passed and there are several activities: only a matching id
                // fills the header and loads the cart. If nothing matches, no cart request is
                // sent.
                pageDataBean.datas.forEach {
                    if (this.reserveId == it.id) {
                        reserveName = it.name
                        pre_order_list_kind.text = reserveName
                        pre_order_list_date_rl.visibility = View.VISIBLE
                        pre_order_list_date.text = it.endDate
                        depositDeductTypeName = it.depositDeductTypeName

                        loadCartList()
                    }
                }
            }
        } else {
            empty.visibility = View.VISIBLE
        }

    }

    private fun showReservePopupWindow() {
        // Shows the picker below the header, turns the arrow up and shows the dim layer; the
        // picker's dismiss listener undoes both.
        reservePopupWindow.showAsDropDown(pre_screen_rl, 0, 0)
        pre_order_list_kind.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.pre_select_up), null)
        content_bg.visibility = View.VISIBLE

    }

    private fun loadCartList(isShowDialog: Boolean = true) {
        // Without an activity there is nothing to load. A running refresh spinner is stopped so
        // pull-to-refresh does not hang.
        if (reserveId.isEmpty()) {
            showToast(getString(R.string.pre_order_reserveId_null))
            if (recycler.isRefreshing) {
                recycler.isRefreshing = false
            }
            return
        }
        // productCondition carries the current search text, so every reload (delete, quantity
        // change, refresh) keeps the filter.
        preOrderPresenter.preOrdCartList("https://api.erp.example/api/reserve/productOrderList/", reserveId, productCondition, isShowDialog)
    }

    override fun preOrdCartListFail() {
        super.preOrdCartListFail()
        // The summary bar and edit button are hidden because the totals no longer match any data
        // that is shown.
        recycler.failure(isClickOther)
        stock_detail_cart_rl.visibility = View.GONE

        toolbar_text.visibility = View.GONE
    }

    override fun preOrdCartListSuccess(pageDataBean: PageBean<ProductBean>) {
        super.preOrdCartListSuccess(pageDataBean)
        isClickOther = false
        // The page index is kept from the response, although this screen requests only one cart
        // list per reserveId.
        pageIndex = pageDataBean.pageIndex

        if (pageDataBean.datas.size > 0) {
            water_mark_cl.visibility = View.VISIBLE
        } else {
            water_mark_cl.visibility = View.GONE
        }


        // Every item and set child starts out selected after each load, so earlier selections are
        // reset.
        pageDataBean.datas.forEach {
            it.isSelected = true
            if (it.productSetList != null && it.productSetList.size > 0) {
                it.productSetList.forEach {
                    it.isSelected = true
                }
            }
        }

        // A copy of the old rows is kept so each set's expanded state can be restored after the
        // list is replaced.
        val existList = mutableListOf<ProductBean>()
        existList.addAll(list)

        list.clear()
        // The view cache is cleared together with the list, so set rows rebuild their child views
        // from the new beans in convert.
        seriseMap.clear()
        list.addAll(pageDataBean.datas)

        // Must run after the list is filled: it recomputes totals and rebuilds the
        // reserveProductId to position map that receive relies on.
        clearMap()

        if (pageDataBean.datas.isEmpty()) {
            cart_list_analyse.visibility = View.GONE
        } else {
            cart_list_analyse.visibility = View.VISIBLE

        }

        // 恢复折叠状态
        list.forEach {
            // Matching is by productSetId. Plain items all share the same id, so they just copy a
            // flag from an older plain item.
            existList.forEach { temp ->
                if (it.productSetId == temp.productSetId) {
                    it.isShowSeise = temp.isShowSeise
                }
            }
        }

        recycler.notifyDataSetChanged()
    }

    /**
     * Filled by calculateAmount: `amount` holds the deposit sum and `depositAmount` holds the full
     * price total.
     */
    private var amount = BigDecimal("0")
    private var depositAmount = BigDecimal("0")
    /**
     * Maps reserveProductId to its row index in `list`; it is only valid until the next list
     * replacement.
     */
    private val map = SimpleArrayMap<String, Int>()
    private fun clearMap() {
        calculateAmount()
        map.clear()
        for (i in 0 until list.size) {
            map.put(list[i].reserveProductId, i)
        }
    }


    /**
     * Sums over every leaf item. depositAmount += taxPrice × orderQty, and amount += taxPrice ×
     * orderQty × depositRate/100. For example, price "12.50", quantity "4" and rate "30" add 50.00
     * and 15.00. Empty strings count as zero; other non-numeric text makes BigDecimal throw
     * NumberFormatException.
     */
    private fun calculateAmount() {
        amount = BigDecimal("0")
        depositAmount = BigDecimal("0")
        list.forEach {
            if (it.productSetList != null && it.productSetList.size > 0) {
                it.productSetList.forEach {
                    val price = if (it.taxPrice.isEmpty()) "0.00" else it.taxPrice
                    val proPrice = BigDecimal(price)
                    val num = if (it.orderQty.isEmpty()) "0" else it.orderQty
                    val proNum = BigDecimal(num)
                    val sprice = if (it.depositRate.isEmpty()) "0.00" else it.depositRate
                    // Dividing by 100 always gives a finite decimal, so divide without a scale
                    // does not throw here.
                    val percent = BigDecimal(sprice).divide(BigDecimal("100.00"))
                    depositAmount = depositAmount.add(proPrice.multiply(proNum))
                    amount = amount.add(proPrice.multiply(proNum).multiply(percent))
                }
            } else {
                val price = if (it.taxPrice.isEmpty()) "0.00" else it.taxPrice
                val proPrice = BigDecimal(price)
                val num = if (it.orderQty.isEmpty()) "0" else it.orderQty
                val proNum = BigDecimal(num)
                val sprice = if (it.depositRate.isEmpty()) "0.00" else it.depositRate
                val percent = BigDecimal(sprice).divide(BigDecimal("100.00"))
                depositAmount = depositAmount.add(proPrice.multiply(proNum))
                amount = amount.add(proPrice.multiply(proNum).multiply(percent))
            }

        }

        // The summary bar and edit button show only when the cart has rows; this runs after every
        // load and after every local quantity change.
        if (list.size > 0) {
            stock_detail_cart_rl.visibility = View.VISIBLE

            toolbar_text.visibility = View.VISIBLE
        } else {
            stock_detail_cart_rl.visibility = View.GONE

            toolbar_text.visibility = View.GONE
        }
        pre_cart_amount_percent.text = formatMoney(this, format.format(amount))
        stock_detail_cart_amount_all.text = formatMoney(this, format.format(depositAmount))
        pre_cart_kind_num.text = "(共${calculateProKind()}种)"


    }

    /**
     * Counts leaf items, not rows: a set with 3 children plus 2 plain items gives "5".
     */
    private fun calculateProKind(): String {
        var kind = 0
        list.forEach {
            if (it.productSetList != null && it.productSetList.size > 0) {
                kind = kind + it.productSetList.size
            } else {
                kind++
            }
        }
        return kind.toString()
    }

    override fun preOrdSaveOrSendSuccess(isSend: Boolean) {
        super.preOrdSaveOrSendSuccess(isSend)
        val bundle = Bundle()
        // Only sending passes index 1 to the apply page; saving opens it with an empty bundle. The
        // cart page is finished either way.
        if (isSend) {
            bundle.putInt("index", 1)
        }
        jumpNewPageAndFinish(this, PreOrdApplyActivity::class.java, bundle)
    }


    /**
     * Handles events sent from other views and pages. For a quantity change, productId[0] is the
     * reserveProductId and obj is the productSetId, where null, empty or "0" mean a plain item.
     */
    override fun receive(type: String, productId: MutableList<String>?, num: String, position: Int, obj: Any?) {
        when (type) {
            "change_pre_order_product_order_qty" -> {
                // Looks up the row position before branching, because plain items are found
                // through `map` and set children through `seriseMap`.
                val map1 = map[productId!![0]]
                val productSetId = if (obj == null) "" else obj as String
                if (productSetId.isEmpty() || productSetId == "0") {
                    if (map1 != null) {
                        // A quantity of "0" reloads instead of patching, so the server decides
                        // what the row becomes.
                        if (num == "0") {
                            loadCartList(false)
                        } else {
                            // Patches the bean and redraws one row, then recomputes totals without
                            // a network call.
                            list[map1].orderQty = num
                            recycler.notifyItemChanged(map1)
                            calculateAmount()
                        }
                    } else {
                        // An unknown id means the local data is stale, so a silent reload is done
                        // instead.
                        loadCartList(false)
                    }
                } else {
                    val map2 = seriseMap[productSetId]
                    if (map2 != null) {
                        val view = map2[productId[0]]
                        if (view != null) {
                            if (num == "0") {
                                loadCartList(false)
                            } else {
                                // Set children live in cached views, so the bean and the shown
                                // number are updated directly on the view. The whole list is then
                                // redrawn because the child's row position is not tracked.
                                view.proBean.orderQty = num
                                view.proNum.text = num
                                recycler.notifyDataSetChanged()
                                calculateAmount()
                            }
                        } else {
                            loadCartList(false)
                        }
                    } else {
                        loadCartList(false)
                    }
                }
            }
            "NOTIFY_PRE_CLEAR_SERISE_ALL","NOTIFY_PRE_ADD_CART_MORE" -> {
                // Bulk set or cart changes from other pages reload the current cart silently.
                loadCartList(false)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching after the activity is torn down keeps late presenter callbacks from reaching
        // this view.
        preOrderPresenter.detachView()
    }

}

const val NOTIFY_CHANGE_PRE_PRODUCT_ADD="NOTIFY_CHANGE_PRE_PRODUCT_ADD"
const val NOTIFY_CHANGE_PRE_PRODUCT_DELLET = "NOTIFY_CHANGE_PRE_PRODUCT_DELLET"
/**
 * Same key that onCreate reads, for callers that open this page with a preset activity.
 */
const val BUNDLE_POCA_RESERVE_ID="reserveId"
