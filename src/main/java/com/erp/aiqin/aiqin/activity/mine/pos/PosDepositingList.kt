/*
 * Shows a member's stored-goods deposit orders in a list and lets staff ship goods from one
 * deposit by entering pick-up quantities, a note and pick-up contact details. Query parameters
 * come from the launching intent, and doTimeTask builds the adapter and starts the first load
 * through PosCashPresenter. Each row's item details are fetched the first time it is expanded and
 * are then cached as views in posDetailMap, so rebinding a recycled holder reuses the same detail
 * views instead of rebuilding them. Typed values are written straight into the PosDepositListBean
 * objects, which confirmDeposit later sends to the server.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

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
import com.velvevo.business.erp.PosDepositListDetail
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.getFieldValue
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.DefaultTextWatcher
import java.math.BigDecimal
import java.text.DecimalFormat

/**
 *  pos 已寄存列表
 */
class PosDepositingList : BaseActivity() {
    //-----------------网络请求-------------------
    internal val posCashPresenter = PosCashPresenter()
    // ------------权限----------------
    /**
     *  是否有“允许通过订单提货”
     */
    private var depositByOrderAuthority: Boolean = false

    /**
     * Read from the intent extras in initData and passed unchanged to every getPosDepositList
     * call.
     */
    private var queryType: String = ""
    private var inputContent: String = ""
    /**
     * Empty until loadList takes it from the first returned bean; it is used by the history page
     * and the shipping confirmation.
     */
    private var memberId: String = ""
    /**
     * Sent as the showAllDeposit filter: "1" when the switch is on, "0" otherwise.
     */
    private var showAllDeposit: String = "0"

    /**
     * Maps a deposit id to its detail views, keyed by detail id in insertion order. The views are
     * kept across rebinds so quantities entered in them survive scrolling.
     */
    val posDetailMap = LinkedHashMap<String, LinkedHashMap<String, PosDepositDetailView>>()
    /**
     * Holds the holder that most recently bound each deposit id, so a detail view's callback can
     * find the row currently showing that deposit.
     */
    private val beanHolderMap = HashMap<String, ViewHolder>()
    private var format = DecimalFormat("0.00")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pos_depositing_list)
        this@PosDepositingList.toolbarStyle(1, "已寄存列表", "存取记录")
        // Only listeners and intent values are set up here; the list itself is first loaded from
        // doTimeTask.
        initListener()
        initData()
    }

    private fun initData() {
        // The !! makes the screen fail at once if the caller omits either extra.
        queryType = intent.getStringExtra("queryType")!!
        inputContent = intent.getStringExtra("inputContent")!!
    }

    private fun initListener() {
        // The history page receives whatever memberId holds at click time, which is empty before
        // the first load returns.
        findViewById<TextView>(R.id.toolbar_text).setOnClickListener {
            var bundle = Bundle()
            bundle.putString("memberId", memberId)
            jumpNewPage(this@PosDepositingList, PosDepositingHistory::class.java, bundle)
        }

        // Each toggle reloads the list from the server with the new filter.
        findViewById<VelveVoImageState>(R.id.deposit_switch).setListener(VelveVoImageState.OnCheckedChangeListener {
            if (it) {
                showAllDeposit = "1"
            } else {
                showAllDeposit = "0"
            }
            loadList()
        })
    }

    /**
     * This is the adapter's data list, and loadList clears and refills it in place so the adapter
     * keeps the same instance.
     */
    private val list = mutableListOf<PosDepositListBean>()

    override fun doTimeTask() {
        // The presenter is attached before any request is made through it below.
        posCashPresenter.attachView(this)

        val adapter = object : CommonAdapter<PosDepositListBean>(this, R.layout.recycler_item_pos_deposit_send_list, PUBLIC_IMAGE_LOADER, list) {
            override fun convert(holder: ViewHolder?, t: PosDepositListBean?, position: Int) {
                holder!!.setText(R.id.deposit_sale_order_code, t!!.code.toString())
                holder.setText(R.id.pos_total_amount, "￥" + t.totalAmount)
                holder.setText(R.id.pos_real_amount, "￥" + t.roundAmount)
                holder.setText(R.id.pos_zero_rounding_amount, "￥" + t.clearAmount)
                holder.setText(R.id.pos_total_kind, t.depositDetailNum.toString())
                holder.setText(R.id.pos_create_name, t.createEmpName.toString())
                holder.setText(R.id.pos_sale_name, t.saleEmpName.toString())
                holder.setText(R.id.pos_create_time, t.createTime.toString())

                val container = holder.getView<LinearLayout>(R.id.container)
                // The tag marks which deposit this recycled container now shows, and async
                // callbacks compare it with their own id before touching the views.
                container.tag = t.id
                beanHolderMap[t.id] = holder
                val divider = holder.getView<TextView>(R.id.divider)
                val showMore = holder.getView<TextView>(R.id.show_more)
                val description = holder.getView<EditText>(R.id.deposit_description)
                val pickUpInfoName = holder.getView<EditText>(R.id.pos_receive_name)
                val pickUpInfoPhone = holder.getView<EditText>(R.id.pos_receive_phone)
                val depositProductTotalCL = holder.getView<ConstraintLayout>(R.id.deposit_product_total_cl)

                // 清除掉存在的listener
                val listener = description.getFieldValue("mListeners")
                // Holders are reused across beans, so without this the watchers added for an
                // earlier bean would stay attached and copy text typed here into that bean.
                if (listener is ArrayList<*>) {
                    listener.clear()
                }
                val listener2 = pickUpInfoName.getFieldValue("mListeners")
                if (listener2 is ArrayList<*>) {
                    listener2.clear()
                }
                val listener3 = pickUpInfoPhone.getFieldValue("mListeners")
                if (listener3 is ArrayList<*>) {
                    listener3.clear()
                }


                // Expanded row: it binds the editable fields, shows the detail area and fills it
                // with detail views.
                if (t.isShowProduct) {
                    if (t.description.isNullOrEmpty()) {
                        holder.setText(R.id.deposit_description, "")
                    } else {
                        holder.setText(R.id.deposit_description, t.description.toString())
                    }

                    description.addTextChangedListener(DefaultTextWatcher {
                        t.description = it.toString()
                    })
                    pickUpInfoName.addTextChangedListener(DefaultTextWatcher {
                        t.pickUpPerson = it.toString()
                    })
                    pickUpInfoPhone.addTextChangedListener(DefaultTextWatcher {
                        t.pickUpPersonMobilePhone = it.toString()
                    })
                    // These run after the new watchers are attached, so the watchers see the
                    // bean's own values being set.
                    pickUpInfoName.setText(if (t.pickUpPerson.isNullOrEmpty()) "" else t.pickUpPerson)
                    pickUpInfoPhone.setText(if (t.pickUpPersonMobilePhone.isNullOrEmpty()) "" else t.pickUpPersonMobilePhone)

                    container.visibility = View.VISIBLE
                    divider.visibility = View.VISIBLE
                    depositProductTotalCL.visibility = View.VISIBLE
                    showMore.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.mipmap.pos_hang_up), null)

                    // Cleared first so views from a bean this holder showed earlier do not stay in
                    // the container.
                    container.removeAllViews()
                    if (t.orderDetailList.isNullOrEmpty()) {
                        // Details are fetched only the first time a row is expanded. When the
                        // reply arrives, the tag check skips filling the views if the holder was
                        // rebound to another deposit meanwhile.
                        posCashPresenter.getPosDepositDetailList(t.id) {
                            t.orderDetailList = it
                            if (container.tag == t.id) {
                                addItemView(t, holder)
                                updateCountView(holder, t.orderDetailList)
                            }

                        }
                    } else {
                        // Cached views are moved rather than recreated, because a view that still
                        // has a parent cannot be added to another ViewGroup.
                        if (posDetailMap[t.id] == null) {
                            addItemView(t, holder)
                        } else {
                            val map = posDetailMap[t.id]!!
                            for (tmp in map.values) {
                                if (tmp.parent != null) {
                                    val parent = tmp.parent as ViewGroup
                                    parent.removeView(tmp)
                                }
                                container.addView(tmp)
                            }
                        }
                        // The totals are recomputed on every bind because quantities may have
                        // changed while the row was off screen.
                        updateCountView(holder, t.orderDetailList)

                    }
                } else {
                    container.visibility = View.GONE
                    divider.visibility = View.GONE
                    depositProductTotalCL.visibility = View.GONE
                    showMore.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.mipmap.pos_hang_down), null)
                }


                // Only ever collapses the row, unlike show_more below, which toggles it. The
                // recycler is then refreshed so the row is drawn in its new state.
                holder.setOnClickListener(R.id.show_more_close, View.OnClickListener {
                    t.isShowProduct = false
                    findViewById<VelveVoRecyclerView>(R.id.recycler).updateData()
                })

                holder.setOnClickListener(R.id.show_more, View.OnClickListener {
                    t.isShowProduct = !t.isShowProduct
                    findViewById<VelveVoRecyclerView>(R.id.recycler).updateData()
                })

                holder.setOnClickListener(R.id.deposit_confirm, View.OnClickListener {
                    // Adds up the nowPickUpQty values that are not blank, e.g. "1" and "2.5" give
                    // 3.5. A value that is not numeric makes the BigDecimal constructor throw.
                    var total = BigDecimal(0)
                    var totalPrice = BigDecimal(0)
                    for (depositListDetail in t.orderDetailList) {
                        if (!depositListDetail.nowPickUpQty.isNullOrEmpty()) {
                            total = total.add(BigDecimal(depositListDetail.nowPickUpQty))
                            totalPrice = total.multiply(BigDecimal(depositListDetail.price))
                        }
                    }

                    // compareTo(...) < 1 means total <= 0. Lines with a blank nowPickUpQty are
                    // skipped, so a row where nothing was entered is refused here. For example,
                    // quantities "1", "" and "2" give a total of 3, which passes.
                    if (total.compareTo(BigDecimal.ZERO) < 1) {
                        showToast("寄存发货数量必须大于0！")
                        return@OnClickListener
                    }

                    // It sends the bean's current text values, which the watchers above have kept
                    // up to date. On success it shows a toast and leaves the screen through
                    // clickBack.
                    confirmDeposit(
                            codeList = t.id,
                            description = if (t.description.isNullOrEmpty()) "" else t.description,
                            pickUpPerson = t.pickUpPerson,
                            pickUpPersonMobilePhone = t.pickUpPersonMobilePhone,
                            orderDetailList = t.orderDetailList) {
                        showToast("操作成功！")
                        clickBack()
                    }
                })

            }
        }
        with(findViewById<VelveVoRecyclerView>(R.id.recycler)) {
            recyclerView.layoutManager = GridLayoutManager(this@PosDepositingList, 1)
        }
        with(findViewById<VelveVoRecyclerView>(R.id.recycler)) {
            recyclerView.addItemDecoration(SpaceGridLayoutDecoration(0f, false, false, false, false))
        }
        findViewById<VelveVoRecyclerView>(R.id.recycler).isShowReturnTop = false
        findViewById<VelveVoRecyclerView>(R.id.recycler).setAdapter(adapter)

        loadList()
    }

    /**
     * Builds one PosDepositDetailView for each detail line and replaces the deposit's cache entry
     * in posDetailMap. Each view's callback refreshes the totals of whichever holder currently
     * shows the deposit.
     */
    internal fun addItemView(t: PosDepositListBean?, holder: ViewHolder?) {
        val container = holder?.getView<LinearLayout>(R.id.container)!!
        container.removeAllViews()
        val list = LinkedHashMap<String, PosDepositDetailView>()
        for (depositListDetail in t!!.orderDetailList) {
            val view = PosDepositDetailView(this,
                    depositListDetail,
                    posCashPresenter) {
                // The holder passed in may be showing another deposit by the time the callback
                // fires, so the current one is looked up by id and its tag is checked.
                val current = beanHolderMap[t.id]
                if (current != null && current.getView<LinearLayout>(R.id.container).tag == t.id) {
                    updateCountView(current, t.orderDetailList)
                }
            }
            container.addView(view)
            // Two detail lines with the same id would both be added to the container, but only the
            // later one would stay in the map.
            list[depositListDetail.id] = view
        }
        posDetailMap[t.id] = list
    }


    /**
     * 已寄存发货确认
     */

    internal fun confirmDeposit(codeList: String = "",
                                description: String,
                                pickUpPerson: String,
                                pickUpPersonMobilePhone: String,
                                orderDetailList: List<PosDepositListDetail>,
                                refreshConfirmBack: () -> Unit = {}) {
        // memberId is the value loadList last set, and the detail list is handed over as a new
        // mutable list.
        posCashPresenter.sendDepositConfirm(
                memberId = memberId,
                depositId = codeList,
                description = description,
                pickUpPerson = pickUpPerson,
                pickUpPersonMobilePhone = pickUpPersonMobilePhone,
                orderDetailList = orderDetailList.toMutableList()) {
            refreshConfirmBack()
        }


    }

    /**
     * Counts only lines whose quantity is greater than zero: compareTo == 1 means strictly
     * greater. For example, "2", "0", "" and "1.5" give 2 kinds and a total of 3.5.
     */
    internal fun updateCountView(holder: ViewHolder?, orderDetailList: MutableList<PosDepositListDetail>) {
        var total = BigDecimal(0)
        var kind = BigDecimal(0)

        for (tmp in orderDetailList) {
            if (!tmp.nowPickUpQty.isNullOrEmpty() && BigDecimal(tmp.nowPickUpQty).compareTo(BigDecimal.ZERO) == 1) {
                kind = kind.add(BigDecimal(1))
                total = total.add(BigDecimal(tmp.nowPickUpQty))
            }
        }
        holder!!.setText(R.id.deposit_product_total_kind, kind.toString())
        holder.setText(R.id.deposit_product_total_num, total.toString())
    }

    /**
     * 寄存发货查询列表
     */
    private fun loadList() {

        posCashPresenter.getPosDepositList(
                queryType = queryType,
                inputContent = inputContent,
                showAllDeposit = showAllDeposit) {
            list, depositOrderSendBean ->
            this@PosDepositingList.list.clear()
            this@PosDepositingList.list.addAll(list)
            // memberId changes only when the first bean has a member code; otherwise the earlier
            // value is kept.
            if (this@PosDepositingList.list.size > 0) {
                if (!this@PosDepositingList.list[0].memberCode.isNullOrEmpty()) {
                    findViewById<TextView>(R.id.member_name).setText(this@PosDepositingList.list[0].memberName + "(" + this@PosDepositingList.list[0].memberCode + ")")
                    memberId = "" + this@PosDepositingList.list[0].memberId
                }
            }

            // This runs on every load, so it replaces the name that may have been set just above
            // with the summary bean's name and code.
            findViewById<TextView>(R.id.member_name).setText(depositOrderSendBean.memberName + "(" + depositOrderSendBean.memberCode + ")")
            findViewById<TextView>(R.id.member_sex).setText(depositOrderSendBean.memberSexName)
            findViewById<TextView>(R.id.deposit_total_kind).setText("剩余寄存品种数：" + depositOrderSendBean.totalMayPickUpProductNum)
            findViewById<TextView>(R.id.deposit_total_qty).setText("剩余寄存商品总数量：" + depositOrderSendBean.totalMayPickUpQty)
            // Every bean gets the summary's pick-up contact, so contact details typed into rows
            // are overwritten on each reload.
            for (tmp in this@PosDepositingList.list) {
                tmp.pickUpPerson = depositOrderSendBean.pickUpPerson
                tmp.pickUpPersonMobilePhone = depositOrderSendBean.pickUpPersonMobilePhone
            }
            // The adapter is refreshed only after the beans have been updated, so the rows bind
            // the new contact values.
            findViewById<VelveVoRecyclerView>(R.id.recycler).notifyDataSetChanged()
        }

    }

    /**
     * 刷新列表数据
     */
    fun refreshproductAmount() {
        // Asks the recycler to rebind its rows so amounts shown from the beans are redrawn.
        findViewById<VelveVoRecyclerView>(R.id.recycler).updateData()
    }
}
