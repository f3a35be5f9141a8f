/*
 * Lists a member's deposit orders as expandable rows and turns the refund quantities typed into
 * them into a refund confirmation. Orders come from getPosDepositPayBackList with the query from
 * the intent. Expanding a row fetches its detail lines when it has none, builds one
 * PosDepositPayBackDetailView per line and caches those views in posDetailMap so typed values
 * survive RecyclerView rebinding. Because holders are recycled, depositHolders and currentHolder
 * decide whether async results and row edits may still write totals into a holder. Confirming sums
 * the positive quantities, sends those lines to the presenter and, on its reply, opens
 * PosAccountRefundActivity with the returned amounts.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

import com.velvevo.business.erp.PosDepositListDetail

import java.util.ArrayList
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.business.erp.PosCashPresenter
import com.velvevo.business.erp.PosDepositListBean
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.getFieldValue
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.DefaultTextWatcher
import java.math.BigDecimal
import java.text.DecimalFormat
import java.util.LinkedHashMap

/**
 * Top-level, so code elsewhere in the module can reach it; it is cleared and refilled with the
 * selected lines just before navigating to the refund account screen.
 */
var refundList = ArrayList<PosDepositListDetail>()

class PosDepositPayBackList : BaseActivity() {

    // One presenter serves the list, the detail loads and the confirm call, and it is handed to
    // every detail row.
    val posCashPresenter = PosCashPresenter()
    private var queryType = ""//类型搜索
    private var inputContent: kotlin.String = ""

    // Empty until loadList finds a member code on the first order; the history button passes
    // whatever value it holds at tap time.
    private var memberId: kotlin.String = ""
    private var showAllDeposit = "1" //1全部，0不显示已经全部退货的寄存单
    // Overwritten when loadhangList replies; each detail row copies the value current when it is
    // built, so rows built earlier keep the old value.
    private var allowModifyDepositReturnPrice : Boolean = true //价格可以修改
    // Maps deposit id to a map of detail id to row view, in insertion order; holding the views
    // here keeps their typed text and bean links alive while RecyclerView rows are rebound or
    // scrolled away.
    val posDetailMap = LinkedHashMap<String, LinkedHashMap<String, PosDepositPayBackDetailView>>()
    // Last holder bound for each deposit id; that holder may since have been rebound to another
    // order, which currentHolder checks.
    private val depositHolders = HashMap<String, ViewHolder?>()

    // Returns the holder only while its container tag still equals id, meaning it still displays
    // that order; otherwise null, so late callbacks write nothing into a row that now shows
    // another order.
    private fun currentHolder(id: String): ViewHolder? {
        val h = depositHolders[id] ?: return null
        return if ((h.getView(R.id.container) as LinearLayout).tag == id) h else null
    }

    private var format = DecimalFormat("0.00")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pos_deposit_pay_back_list)
        toolbarStyle(0, "寄存退款")
        initListener()
        initData()
    }

    private fun initData() {
        // Both extras are required: !! throws NullPointerException if either is missing.
        queryType = intent.getStringExtra("queryType")!!
        inputContent = intent.getStringExtra("inputContent")!!
    }

    private fun initListener() {
        //寄存历史
        findViewById<TextView>(R.id.toolbar_text).setOnClickListener {
            var bundle = Bundle()
            bundle.putString("memberId", memberId)
            jumpNewPage(this, PosDepositingHistory::class.java, bundle)
        }
        findViewById<VelveVoImageState>(R.id.deposit_switch).setListener(object : VelveVoImageState.OnCheckedChangeListener {
            override fun onCheckedChanged(isChecked: Boolean) {
                // Each toggle sets the filter flag and reloads the whole list from the server.
                if (isChecked) {
                    showAllDeposit = "0"
                } else {
                    showAllDeposit = "1"
                }
                loadList()
            }
        })
    }

    // Attaches the view, requests the price-edit flag, builds the adapter over list and then loads
    // the orders; the adapter holds list by reference, so loadList only needs to refill it.
    override fun doTimeTask() {
        posCashPresenter.attachView(this)
        loadhangList()

        val adapter = object : CommonAdapter<PosDepositListBean>(this, R.layout.recycler_item_pos_deposit_pay_back_item, PUBLIC_IMAGE_LOADER, list) {
            override fun convert(holder: ViewHolder?, t: PosDepositListBean?, position: Int) {
                holder!!.setText(R.id.deposit_sale_order_code, t!!.code.toString())
                holder!!.setText(R.id.pos_total_amount, "￥" + t?.totalAmount)
                holder!!.setText(R.id.pos_real_amount, "￥" + t?.roundAmount)
                holder!!.setText(R.id.pos_zero_rounding_amount, "￥" + t?.clearAmount)
                holder!!.setText(R.id.pos_total_kind, t?.depositDetailNum.toString())
                holder!!.setText(R.id.pos_create_name, t?.createEmpName.toString())
                holder!!.setText(R.id.pos_sale_name, t?.saleEmpName.toString())
                holder!!.setText(R.id.pos_create_time, t?.createTime.toString())

                val container = holder.getView(R.id.container) as LinearLayout
                // Tagging the container and recording the holder lets currentHolder later tell
                // whether this holder still shows order t.
                container.tag = t.id
                depositHolders[t.id] = holder
                val divider = holder.getView(R.id.divider) as TextView
                val showMoreTextView = holder.getView(R.id.show_more) as TextView
                val edt = holder.getView(R.id.deposit_description) as EditText
                val productCl = holder.getView(R.id.deposit_product_total_cl) as ConstraintLayout
                // 清除复用时残留的输入监听
                val mlisteners = edt.getFieldValue("mListeners")
                val textWatchers = mlisteners as? ArrayList<*>
                textWatchers?.clear()

                if (t!!.isShowProduct) {
                    if (t.description.isNullOrEmpty()) {
                        // The text is set before the new watcher is attached, so restoring the
                        // description does not write it back.
                        holder!!.setText(R.id.deposit_description, "")
                    } else {
                        holder!!.setText(R.id.deposit_description, t.description.toString())
                    }
                    // Each keystroke stores the description on the bound order, which confirm
                    // later sends.
                    edt.addTextChangedListener(DefaultTextWatcher {
                        t.description = it.toString()
                    })
                    container.visibility = View.VISIBLE
                    divider.visibility = View.VISIBLE
                    productCl.visibility = View.VISIBLE
                    showMoreTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.mipmap.pos_hang_up), null)
                    // Cleared first, so a recycled holder never keeps detail rows from the order
                    // it displayed before.
                    container.removeAllViews()
                    // The reply is applied only if some holder still shows this order; otherwise
                    // the lines stay on t and are rendered the next time it binds.
                    if (t.orderDetailList == null || t.orderDetailList.size == 0) {
                        posCashPresenter.getPosDepositDetailList(t.id) {
                            t.orderDetailList = it
                            val current = currentHolder(t.id)
                            if (current != null) {
                                addItemView(t, current)
                                updateCountView(current, t.orderDetailList)
                            }
                        }
                    } else {
                        // The first bind with loaded lines builds and caches the rows; later binds
                        // reuse the cached views.
                        if (posDetailMap[t.id] == null) {
                            addItemView(t, holder)
                        } else {
                            val mViewMap = posDetailMap.get(t.id)
                            for (view in mViewMap!!.values) {
                                // A view can have only one parent, so each cached row is detached
                                // from its previous container before being added; addView would
                                // throw IllegalStateException otherwise.
                                if (view!!.parent != null) {
                                    val parentViewGroup = view!!.parent as ViewGroup
                                    parentViewGroup.removeView(view)
                                }
                                container.addView(view)
                            }
                        }
                        updateCountView(holder, t.orderDetailList)
                    }
                } else {
                    container.visibility = View.GONE
                    divider.visibility = View.GONE
                    productCl.visibility = View.GONE
                    showMoreTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.mipmap.pos_hang_down), null)
                }


                // updateData rebinds the rows, so convert applies the new collapsed state.
                holder.setOnClickListener(R.id.show_more_close, object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        t.isShowProduct = false
                        findViewById<VelveVoRecyclerView>(R.id.recycler).updateData()
                    }
                })

                holder.setOnClickListener(R.id.show_more, object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        t.isShowProduct = !t.isShowProduct
                        findViewById<VelveVoRecyclerView>(R.id.recycler).updateData()
                    }
                })
                // Only lines with a positive quantity are collected and sent.
                holder.setOnClickListener(R.id.deposit_confirm, object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        var mTotalCount = BigDecimal(0)
                        var mTotalPrice = BigDecimal(0)
                        val beans: MutableList<PosDepositListDetail> = ArrayList<PosDepositListDetail>()
                        for (bean in t.orderDetailList) {
                            if (!bean.nowRefundQty.isNullOrEmpty()) {
                                if (BigDecimal(bean.nowRefundQty).compareTo(BigDecimal("0.0")) == 1) {
                                    mTotalCount = mTotalCount.add(BigDecimal(bean.nowRefundQty))
                                    mTotalPrice.multiply(BigDecimal(bean.price))
                                    beans.add(bean)
                                }
                            }
                        }

                        // compareTo < 1 means the total is zero or less: with every quantity 0 or
                        // empty the request is blocked.
                        if (mTotalCount.compareTo(BigDecimal("0.0")) < 1) {//大于0
                            showToast("退款数量必须大于0！")
                            return
                        }

                        var mDesc = ""
                        if (!t.description.isNullOrEmpty()) {
                            mDesc = t.description
                        }
                        // Navigation happens only in the presenter's reply, and refundList is
                        // replaced at that moment, so it holds exactly this confirmation's lines.
                        confirmDeposit(t.id, mDesc, beans) { totalAmount: String, totalCashAmout: String, totalPointAmount: String, receivableAmount: String, pointsCashCoefficient: String ->
                            refundList.clear()
                            refundList.addAll(beans)
                            var bundle = Bundle()
                            bundle.putString("depositId", t.id)
                            bundle.putString("totalAmount", totalAmount)
                            bundle.putString("totalCashAmout", totalCashAmout)
                            bundle.putString("totalPointAmount", totalPointAmount)
                            bundle.putString("receivableAmount", receivableAmount)
                            bundle.putString("pointsCashCoefficient", pointsCashCoefficient)
                            bundle.putString("description", mDesc)
                            jumpNewPage(this@PosDepositPayBackList, PosAccountRefundActivity::class.java, bundle)
                        }
                    }
                })
            }
        }

        val recycler = findViewById<VelveVoRecyclerView>(R.id.recycler)
        val recyclerView = recycler.recyclerView
        recyclerView.layoutManager = GridLayoutManager(this, 1)
        findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView.addItemDecoration(
                SpaceGridLayoutDecoration(isTop = false, isBottom = false, isRight = false))
        findViewById<VelveVoRecyclerView>(R.id.recycler).isShowReturnTop = false
        findViewById<VelveVoRecyclerView>(R.id.recycler).setAdapter(adapter)
        loadList()
    }

    // Builds one detail row per line and replaces this order's cache entry. Each row's callback
    // recomputes totals through currentHolder, so they land only in the holder currently showing
    // this order.
    fun addItemView(t: PosDepositListBean?, holder: ViewHolder?) {
        val container = holder!!.getView(R.id.container) as LinearLayout
        container.removeAllViews()
        val mViews = LinkedHashMap<String, PosDepositPayBackDetailView>()
        for (bean in t!!.orderDetailList) {
            val view = PosDepositPayBackDetailView(this@PosDepositPayBackList, bean, posCashPresenter, allowModifyDepositReturnPrice) { currentHolder(t.id)?.let { updateCountView(it, t.orderDetailList) } }
            container.addView(view)
            mViews.put(bean.id, view)
        }
        posDetailMap.put(t.id, mViews)
    }

    fun confirmDeposit(depositId: String = "", description: String, mlist: MutableList<PosDepositListDetail>, refreshConfirmBack: (String, String, String, String, String) -> Unit) {
        posCashPresenter.refundDepositConfirm(depositId, description, mlist) { totalAmount: String, totalCashAmout: String, totalPointAmount: String, receivableAmount: String, pointsCashCoefficient: String ->
            refreshConfirmBack(totalAmount, totalCashAmout, totalPointAmount, receivableAmount, pointsCashCoefficient)
        }
    }

    // Counts only lines with a positive quantity: kinds counts them, num sums quantities and
    // amount sums quantity times returnPrice. Lines (2, 5.00), (0, 3.00), (1, 1.25) give 2 kinds,
    // 3 units and 11.25; the amount keeps BigDecimal's scale instead of going through format.
    fun updateCountView(holder: ViewHolder?, orderDetailList: MutableList<PosDepositListDetail>) {
        var mTotalCount = BigDecimal(0)
        var mTotalKind = BigDecimal(0)
        var mTotalPrice = BigDecimal(0)

        for (bean in orderDetailList) {
            if (!bean.nowRefundQty.isNullOrEmpty()) {
                if (BigDecimal(bean.nowRefundQty).compareTo(BigDecimal("0.0")) == 1) {
                    mTotalKind = mTotalKind.add(BigDecimal(1))
                    mTotalCount = mTotalCount.add(BigDecimal(bean.nowRefundQty))
                    mTotalPrice = mTotalPrice.add(BigDecimal(bean.nowRefundQty).multiply(BigDecimal(bean.returnPrice)))
                }
            }
        }
        holder!!.setText(R.id.deposit_product_total_kind, mTotalKind.toString())
        holder!!.setText(R.id.deposit_product_total_num, mTotalCount.toString())
        holder!!.setText(R.id.deposit_product_total_amount, mTotalPrice.toString())
    }

    private fun loadhangList() {
        // Only the allowModifyDepositReturnPrice flag of the reply is used.
        posCashPresenter.getPosHangList(false) { mList, data ->
            allowModifyDepositReturnPrice = data.allowModifyDepositReturnPrice//数据中含价格可以修改
        }
    }

    private val list = ArrayList<PosDepositListBean>()

    /**
     * 加载列表
     */
    private fun loadList() {
        // Refills the list instance the adapter holds; member name, sex and memberId come from the
        // first order, and only when it carries a member code.
        posCashPresenter.getPosDepositPayBackList(queryType, inputContent, showAllDeposit) {
            list.clear()
            list.addAll(it)
            if (list.size > 0) {
                if (!list[0].memberCode.isNullOrEmpty()) {
                    findViewById<TextView>(R.id.member_name).setText(list[0].memberName + "(" + list[0].memberCode + ")")
                    findViewById<TextView>(R.id.member_sex).setText(list[0].memberSexName)
                    memberId = list[0].memberId.toString() + ""
                }
            }
            findViewById<VelveVoRecyclerView>(R.id.recycler).notifyDataSetChanged()
        }
    }

    // Rebinds every row, which re-renders detail views from posDetailMap and recomputes totals.
    fun refreshproductAmount() {
        findViewById<VelveVoRecyclerView>(R.id.recycler).updateData()
    }

    override fun receive(type: String, strlist: kotlin.collections.MutableList<String>?, value: String, index: Int, obj: Any?) {
        super.receive(type, strlist, value, index, obj)
        when (type) {
            "notify_refresh_pos_refund_ok" -> {//刷新列表
                // After a refund completes the cached rows are dropped, so the reloaded orders
                // fetch their lines and build new rows.
                posDetailMap.clear()
                loadList()
            }
        }
    }
}
