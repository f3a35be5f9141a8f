/*
 * Shows the orders returned by one query whose goods can be deposited, and lets the user expand an
 * order, enter a deposit quantity per item and a note, then save the deposit for a member. On
 * open, the screen reads the query from the intent and fetches the deposit permission flag.
 * doTimeTask then sets up the recycler adapter and loads the orders, and the first order can fill
 * in the member header. Expanding an order fetches its details once, builds one PosDetailView per
 * detail and caches them in posDetailMap, so later rebinds reuse them; each view's callback
 * recomputes the totals row. Confirming sends the details through PosCashPresenter, behind a
 * password check when the flag is set, then refetches and rebuilds the details.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

import android.os.Bundle
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager

import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.business.erp.PosCashPresenter
import com.velvevo.business.erp.PosDepositOrderBean
import com.velvevo.business.erp.PosDepositOrderDetail
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.isDoubleClick
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.DefaultTextWatcher
import com.erp.aiqin.aiqin.util.checkPosCardPwdDialog
import com.erp.aiqin.aiqin.util.creatPosSearchMemberList
import kotlinx.android.synthetic.main.activity_pos_deposit_order_list.*

import java.math.BigDecimal
import java.text.DecimalFormat

class PosDepositOrderList : BaseActivity() {
    val posCashPresenter = PosCashPresenter()
    /**
     * Set from the hang-list response in loadhangList. When true, confirming a deposit first asks
     * for a card password and checks it with the presenter. It stays false until that response
     * arrives.
     */
    var depositByOrderAuthority = false
    private var queryType  =""
    private var inputContent  =""
    /**
     * The member the deposit is saved for. It is filled by the member search picker or by the
     * first loaded order, and confirmDeposit refuses to submit while it is empty.
     */
    var memberId = ""
    /**
     * Maps order id to a map of detail id to its PosDetailView. Insertion order is kept, so reused
     * views are re-added in the order they were first built; addItemView replaces an order's entry
     * each time it runs.
     */
    val posDetailMap = LinkedHashMap<String, LinkedHashMap<String, PosDetailView>>()
    /**
     * Maps order id to the holder that last bound it. This lets a detail view's callback reach the
     * row currently showing its order, rather than the holder captured when the view was built.
     */
    private val orderHolders = HashMap<String, ViewHolder>()
    /**
     * Formats the total amount with two decimals, so 11 becomes 11.00.
     */
    private var format = DecimalFormat("0.00")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pos_deposit_order_list)
        toolbarStyle(0, "可寄存列表")
        // The presenter is attached before the listeners and data loading use it.
        posCashPresenter.attachView(this)
        initListener()
        initData()
    }

    private fun initData() {
        // Both extras are asserted non-null, so starting this screen without them throws. A
        // queryType of member shows the read-only member code; any other value shows the clickable
        // field that opens the member search.
        queryType  = intent.getStringExtra("queryType")!!
        inputContent  = intent.getStringExtra("inputContent")!!
        member_code_et.isEnabled = true
        if (queryType == "member") {
            member_code.visibility = View.VISIBLE
            member_code_et.visibility = View.GONE
        } else {
            member_code_et.visibility = View.VISIBLE
            member_code.visibility = View.GONE
        }
        loadhangList()
    }

    private fun initListener() {
        // Picking a member fills both code views and the name and sex labels, and sets memberId,
        // which confirmDeposit requires.
        member_code_et.setOnClickListener {
            if (isDoubleClick()) return@setOnClickListener
            creatPosSearchMemberList(this, posCashPresenter) {
                member_code_et.text = it.code
                member_code.text = it.code
                member_name.text = it.name
                member_sex.text = it.memberSexName
                memberId = it.id
            }
        }
        toolbar_text.setOnClickListener {
            showToast("开发中！")
        }
    }

    private val list = arrayListOf<PosDepositOrderBean>()
    /**
     * Builds the adapter over the list field, then loads. loadList refills that same list instance
     * in place, which is how new orders reach the adapter.
     */
    override fun doTimeTask() {
        val adapter = object :
                CommonAdapter<PosDepositOrderBean>(this, R.layout.recycler_item_pos_deposit_list, PUBLIC_IMAGE_LOADER, list) {
            override fun convert(holder: ViewHolder?, t: PosDepositOrderBean?, position: Int) {
                holder!!.setText(R.id.deposit_sale_order_code, t!!.code.toString())
                holder.setText(R.id.pos_total_amount, "￥" + t.totalAmount)
                holder.setText(R.id.pos_real_amount, "￥" + t.roundAmount)
                holder.setText(R.id.pos_zero_rounding_amount, "￥" + t.clearAmount)
                holder.setText(R.id.pos_total_kind, t.orderDetailNum.toString())
                holder.setText(R.id.pos_create_name, t.createEmpName.toString())
                holder.setText(R.id.pos_sale_name, t.saleEmpName.toString())
                holder.setText(R.id.pos_create_time, t.createTime.toString())
                val container = holder.getView<LinearLayout>(R.id.container)
                val divider = holder.getView<TextView>(R.id.divider)
                val showMore = holder.getView<TextView>(R.id.show_more)
                val depositDescription = holder.getView<EditText>(R.id.deposit_description)
                val depositProductTotalCl = holder.getView<ConstraintLayout>(R.id.deposit_product_total_cl)
                (depositDescription.getTag(R.id.deposit_description) as? TextWatcher)?.let { depositDescription.removeTextChangedListener(it) }
                // The container tag marks which order the row shows now; async callbacks compare
                // against it before touching the row.
                container.setTag(R.id.container, t.id)
                orderHolders[t.id] = holder
                when {
                    t.isShowProduct -> {
                        if (t.description.isNullOrEmpty()) {
                            holder.setText(R.id.deposit_description, "")
                        } else {
                            holder.setText(R.id.deposit_description, t.description.toString())
                        }
                        // The watcher writes every edit straight into the bean and is kept in a
                        // tag so the next bind can remove it.
                        val descriptionWatcher = DefaultTextWatcher {
                            t.description = it.toString()
                        }
                        depositDescription.addTextChangedListener(descriptionWatcher)
                        depositDescription.setTag(R.id.deposit_description, descriptionWatcher)
                        container.visibility = View.VISIBLE
                        divider.visibility = View.VISIBLE
                        depositProductTotalCl.visibility = View.VISIBLE
                        showMore.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.mipmap.pos_hang_up), null)
                        container.removeAllViews()
                        // When details are already loaded, views are built on the first expand;
                        // after that, the cached views are moved into this container.
                        if (t.orderDetailList != null && t.orderDetailList.size != 0) {
                            if (posDetailMap.get(t.id) == null) {
                                addItemView(t, holder)
                            } else {
                                // Reuse the detail views already built for this order
                                val getPosDetailMap = posDetailMap.get(t.id)!!
                                getPosDetailMap.values.forEach {
                                    // A view may have only one parent, so a cached view still
                                    // attached to an old recycled row is detached before being
                                    // added here.
                                    if (it.parent != null) {
                                        (it.parent as ViewGroup).removeView(it)
                                    }
                                    container.addView(it)
                                }
                            }
                            updateCountView(holder, t.orderDetailList)
                        } else {
                            // With no details yet, they are fetched, and views are built only if
                            // the row was not rebound to another order while the request was
                            // pending.
                            posCashPresenter.getPosOrderDetailList(t.id) {
                                t.orderDetailList = it
                                if (container.getTag(R.id.container) == t.id) {
                                    addItemView(t, holder)
                                    updateCountView(holder, t.orderDetailList)
                                }
                            }
                        }
                    }
                    else -> {
                        container.visibility = View.GONE
                        divider.visibility = View.GONE
                        depositProductTotalCl.visibility = View.GONE
                        showMore.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.mipmap.pos_hang_down), null)
                    }
                }
                // Close always collapses, while show_more toggles. Both change the flag that
                // convert reads to choose the expanded or collapsed branch, then call updateData
                // on the recycler.
                holder.setOnClickListener(R.id.show_more_close) {
                    t.isShowProduct = false
                    recycler.updateData()
                }
                holder.setOnClickListener(R.id.show_more) {
                    t.isShowProduct = !t.isShowProduct
                    recycler.updateData()
                }
                holder.setOnClickListener(R.id.deposit_confirm) {
                    // Sums depositQty over all details. For example, quantities 2, 0 and 1 give 3,
                    // which passes the check below, while all zeros give 0 and stop with a toast.
                    var canDepositRed = BigDecimal(0)
                    var subtotal = BigDecimal(0)
                    for (vb in t.orderDetailList) {
                        if (vb.depositQty != 0) {
                            val canDepositRedBegin = BigDecimal(vb.depositQty)
                            canDepositRed = canDepositRed.add(canDepositRedBegin)
                            val subtotalBegin = canDepositRed.multiply(BigDecimal(vb.price))
                            subtotal = subtotalBegin
                        }
                    }
                    // compareTo returns less than 1 for a zero or negative total.
                    if (canDepositRed.compareTo(BigDecimal.ZERO) < 1) {
                        showToast("寄存数量必须大于0！")
                        return@setOnClickListener
                    }
                    // A null or empty note is sent as an empty string.
                    val ref = when {
                        t.description.isNullOrEmpty() -> ""
                        else -> t.description
                    }
                    // With the permission flag set, the presenter must confirm the password from
                    // the dialog before the deposit is saved. Both paths then clear the details,
                    // refetch them, blank the note and rebuild the rows and totals.
                    if (depositByOrderAuthority) {
                        checkPosCardPwdDialog(this@PosDepositOrderList) {
                            posCashPresenter.getPosDepositPwdConfirm(it) {
                                confirmDeposit(t.id, ref, t.orderDetailList) {
                                    t.orderDetailList.clear()
                                    posCashPresenter.getPosOrderDetailList(t.id) {
                                        holder.setText(R.id.deposit_description, "")
                                        t.orderDetailList = it
                                        addItemView(t, holder)
                                        updateCountView(holder, t.orderDetailList)
                                    }
                                }
                            }
                        }
                    } else {
                        confirmDeposit(t.id, ref, t.orderDetailList) {
                            t.orderDetailList.clear()
                            posCashPresenter.getPosOrderDetailList(t.id) {
                                holder.setText(R.id.deposit_description, "")
                                t.orderDetailList = it
                                addItemView(t, holder)
                                updateCountView(holder, t.orderDetailList)
                            }
                        }
                    }
                }
            }
        }
        // A one-column grid with zero spacing, so the orders stack as a single list.
        recycler.recyclerView.layoutManager = GridLayoutManager(this, 1)
        recycler.recyclerView.addItemDecoration(SpaceGridLayoutDecoration(0f, false, false, false, false))
        recycler.isShowReturnTop = false
        recycler.setAdapter(adapter)
        loadList()
    }

    /**
     * Rebuilds the order's detail rows from scratch and replaces its cache entry. Each view's
     * callback looks up the holder by order id at call time, and recounts only if that holder's
     * container still carries this order's tag.
     */
    fun addItemView(t: PosDepositOrderBean?, holder: ViewHolder?) {
        val container = holder?.getView<LinearLayout>(R.id.container)!!
        container.removeAllViews()
        val map = LinkedHashMap<String, PosDetailView>()
        for (bean in t!!.orderDetailList) {
            val view = PosDetailView(this@PosDepositOrderList, bean, posCashPresenter) {
                val current = orderHolders[t.id]
                if (current != null && current.getView<LinearLayout>(R.id.container).getTag(R.id.container) == t.id) {
                    updateCountView(current, t.orderDetailList)
                }
            }
            container.addView(view)
            map.put(bean.id, view)
        }
        posDetailMap.put(t.id, map)
    }

    /**
     * Returns without calling refreshConfirmBack when no member is set, so the caller's refresh
     * runs only after the presenter's save callback.
     */
    fun confirmDeposit(orderId : String = "", description: String?, orderDetailList: MutableList<PosDepositOrderDetail>, refreshConfirmBack : () -> Unit = {}) {
        if (memberId.isNullOrEmpty()) {
            showToast("请录入会员！")
            return
        }
        posCashPresenter.saveDepositPwdConfirm(memberId, orderId, description, orderDetailList) {
            refreshConfirmBack()
        }
    }

    /**
     * Kinds counts the details with a nonzero depositQty, num sums those quantities, and amount
     * sums quantity times price. For example, (2 at 3.5), (0 at 10) and (1 at 4) give kinds 2, num
     * 3 and amount ￥11.00.
     */
    fun updateCountView(holder: ViewHolder?, orderDetailList: List<PosDepositOrderDetail>) {
        var canDepositRedSelect = BigDecimal(0)
        var subtotalSelect = BigDecimal(0)
        var canDepositRedBegin: BigDecimal
        var subtotalBegin: BigDecimal
        var subtotalAmoutSelect = BigDecimal(0)
        for (vb in orderDetailList) {
            if (vb.depositQty != 0) {
                canDepositRedBegin =BigDecimal(1)
                canDepositRedSelect = canDepositRedSelect.add(canDepositRedBegin)
                subtotalBegin = BigDecimal(vb.depositQty)
                subtotalSelect = subtotalSelect.add(subtotalBegin)
                subtotalAmoutSelect = subtotalAmoutSelect.add(subtotalBegin.multiply(BigDecimal(vb.price)))
            }
        }
        holder!!.setText(R.id.deposit_product_total_kind, canDepositRedSelect.toString())
        holder.setText(R.id.deposit_product_total_num, subtotalSelect.toString())
        holder.setText(R.id.deposit_product_total_amount, "￥" + format.format(subtotalAmoutSelect))
    }

    private fun loadhangList() {
        // Only the flag in the response is used here; the returned list is ignored.
        posCashPresenter.getPosHangList(false) { mList, data ->
            depositByOrderAuthority = data.depositByOrderAuthority
        }
    }

    private fun loadList() {
        // Replaces the list contents in place. When the first order has a member code, its member
        // fills the header and memberId, and the code becomes read-only; otherwise the editable
        // field is shown. An empty result leaves the header as it was.
        posCashPresenter.checkPosOrderByFilter(queryType, inputContent) {
            list.clear()
            list.addAll(it)
            if (list.size > 0) {
                if (!list[0].memberCode.isNullOrEmpty()) {
                    member_code_et.text = list[0].memberCode
                    member_code.text = list[0].memberCode
                    member_name.text = list[0].memberName
                    member_sex.text = list[0].memberSexName
                    member_code_et.visibility = View.GONE
                    member_code.visibility = View.VISIBLE
                    memberId = list[0].memberId
                } else {
                    member_code_et.visibility = View.VISIBLE
                    member_code.visibility = View.GONE
                }
            }
            recycler.notifyDataSetChanged()
        }
    }
    /**
     * Public method that calls updateData on the recycler.
     */
    fun refreshproductAmount() {
        recycler.updateData()
    }
}
