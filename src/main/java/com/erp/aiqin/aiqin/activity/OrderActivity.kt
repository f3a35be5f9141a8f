/*
 * Runs a checkout screen that splits an order's total across settlement accounts. onCreate reads
 * the intent extras, adds the delivery fee to totalPay and shows the result. doTimeTask then
 * requests the settlement types, and orderStyleSuccess fills list with groups of items. Items in
 * group "1" are prefilled with the whole total and items in group "35" are set to zero. The
 * adapter lets the user edit each item's changeNum. A TextWatcher clamps each entry to what is
 * still unassigned and recomputes the per-account and overall pay amounts. The confirm button
 * checks the amounts before sending list to orderSettlement. On success, returnActivity routes
 * back according to the "from" extra.
 */
package com.erp.aiqin.aiqin.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.velvevo.application.base.view.VelveVoEditText
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.LineLinearLayoutDecoration
import com.velvevo.business.erp.DeliveryOrderPresenter
import com.velvevo.business.erp.DeliveryOrderView
import com.velvevo.business.erp.OrderStyleBean
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.createMsgDialog
import com.velvevo.pub.util.finishAndAnimation
import com.velvevo.pub.util.jumpNewPageAndFinish
import com.velvevo.pub.util.jumpNewPageFromLeft
import com.velvevo.pub.util.notifyReceivers
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.home.preorder.PreOrdSenRecordActivity
import com.erp.aiqin.aiqin.activity.mine.DeliveryOrderActivity
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.formatMoney
import java.math.BigDecimal
import java.text.DecimalFormat
import java.util.ArrayList

/**
 * Same text as the "from" value that returnActivity checks to reopen PreOrdSenRecordActivity.
 */
const val ACTIVITY_FROM_PRE_ORD_SEN_RECORD = "PreOrdSenRecordActivity"

/**
 * 运单ID
 */
const val BUNDLE_ORDER_ID = "id"
/**
 * 所需金额
 */
const val BUNDLE_TOATL_PAY = "totalPay"
/**
 * 可用余额
 */
const val BUNDLE_ORDER_AVAILABLE_BALANCE = "availableBalance"
/**
 * 余额
 */
const val BUNDLE_ORDER_BALANCE = "balance"
/**
 * 运费
 */
const val BUNDLE_ORDER_FEE_AMOUNT = "deliveryFeeAmount"
/**
 * 运费减免比率
 */
const val BUNDLE_ORDER_REDUCE_RATIO = "distFeeReduceRatio"
/**
 * 运费减免规则ID
 */
const val BUNDLE_ORDER_REDUCE_RULEID = "distFeeReduceRuleId"
/**
 * onCreate reads this key, like the other keys here, through string literals equal to these
 * constants.
 */
const val BUNDLE_ORDER_DES = "description"
/**
 * 订单类型
 */
const val BUNDLE_ORDER_TYPE = "orderType"

class OrderActivity : BaseActivity(), DeliveryOrderView {

    /**
     * Groups of settlement types, each holding items whose changeNum and payAmount are edited in
     * place. The adapter, the watcher and confirmOrder all share this list, and it is sent as is
     * to orderSettlement.
     */
    val list = ArrayList<OrderStyleBean>()
    private lateinit var from: String
    private lateinit var totalPay: String
    /**
     * Replaced in onCreate by the extra. It is added into totalPay and is the floor that
     * confirmOrder checks against account "1" amounts.
     */
    private var deliveryFeeAmount: String = "0.00" // 物流费
    private val deliveryOrderPresenter = DeliveryOrderPresenter()
    private lateinit var orderId: String
    private lateinit var orderType: String
    private lateinit var description: String
    private lateinit var distFeeReduceRatio: String
    private lateinit var distFeeReduceRuleId: String
    /**
     * Formats to exactly two decimal places, e.g. 5 becomes "5.00". Most amounts are passed
     * through it before display or storage.
     */
    val format: DecimalFormat = DecimalFormat("0.00")
    /**
     * The order total including the delivery fee, set in onCreate. The watcher measures remaining
     * amounts against it.
     */
    var total: BigDecimal = BigDecimal.ZERO
    val one: BigDecimal = BigDecimal.ONE
    val zero: BigDecimal = BigDecimal.ZERO
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order)
        toolbarStyle(0, "收银台",null, null, null, false)
        // Each extra read with !! must be present, or onCreate throws a NullPointerException.
        totalPay = intent.getStringExtra("totalPay")!!
        deliveryFeeAmount = intent.getStringExtra("deliveryFeeAmount")!!
        findViewById<TextView>(R.id.fee_amount).text = "包含物流费：${deliveryFeeAmount}元"
        // 计算含物流费的总价
        try {
            // Example: totalPay "100.00" with fee "8.50" becomes "108.50". If either string does
            // not parse, the exception is swallowed and totalPay keeps its unsummed value.
            totalPay = BigDecimal(totalPay).add(BigDecimal(deliveryFeeAmount)).toString()
        } catch (e: Exception) {
        }
        // Derived after the fee is added, so total includes the fee.
        total = BigDecimal(totalPay)
        orderType = intent.getStringExtra("orderType")!!
        orderId = intent.getStringExtra("id")!!
        distFeeReduceRatio = intent.getStringExtra("distFeeReduceRatio")!!
        distFeeReduceRuleId = intent.getStringExtra("distFeeReduceRuleId")!!
        description = intent.getStringExtra("description")!!
        findViewById<TextView>(R.id.moneyTv).text = formatMoney(this, totalPay)
        from = intent.getStringExtra("from")!!
    }

    override fun doTimeTask() {
        super.doTimeTask()
        // Attach first so the settlement-type response reaches this view. initView then binds the
        // adapter to list, and confirmOrder wires the button.
        deliveryOrderPresenter.attachView(this)
        loadData()
        initView()
        confirmOrder()
    }

    private fun loadData() {
        // Type "1" uses the one-argument request. Every other orderType passes the extra "true"
        // argument.
        if (orderType == "1") {
            deliveryOrderPresenter.orderSettletypes("https://api.shop.example/api/order/settletypes")
        } else {
            deliveryOrderPresenter.orderSettletypes("https://api.shop.example/api/order/settletypes", "true")
        }
    }

    private fun initView() {
        val view = findViewById<VelveVoRecyclerView>(R.id.recycler_order)
        // The adapter wraps this.list itself, so the data added by orderStyleSuccess shows up
        // after notifyDataSetChanged.
        val adapter = object : CommonAdapter<OrderStyleBean>(this, R.layout.recycler_item_order_style, null, this.list) {
            override fun convert(holder: ViewHolder?, t: OrderStyleBean?, position: Int) {
                holder?.setText(R.id.item_name, t?.name)
                val velveVoEditText = holder?.getView<VelveVoEditText>(R.id.ed_number)
                val tvitem_order = holder?.getView<TextView>(R.id.item_order)
                for (item in t!!.list) {
                    // adjustRatio is a percentage: number is ratio/100 to two decimals, and
                    // newNumber = 1 + number is the pay multiplier. Example: adjustRatio "-5"
                    // gives -0.05 and a multiplier of 0.95, so a changeNum of 100 pays 95.
                    val number = ((item.adjustRatio.toDouble() / 100).toString()).let {
                        BigDecimal(format.format(it.toDouble()))
                    }
                    val newNumber = one.add(number)
                    (velveVoEditText!!.editText.getTag(R.id.ed_number) as? TextWatcher)?.let { velveVoEditText.editText.removeTextChangedListener(it) }
                    velveVoEditText.editText.setText(item.changeNum)
                    velveVoEditText.editText.setSelection(velveVoEditText.editText.text.length)
                    if (!item.payAmount.isNullOrEmpty()) {
                        tvitem_order!!.text = formatMoney(this@OrderActivity, format.format(item.payAmount.toDouble()))
                    } else {
                        tvitem_order!!.text = "¥0.00"
                    }
                    val watcher = object : TextWatcher {
                        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                        }

                        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                        }

                        override fun afterTextChanged(s: Editable?) {
                            // An emptied or non-numeric field counts as zero for this item, and the remaining
                            // amount is recomputed from every item's changeNum.
                            if (s.toString().toDoubleOrNull() == null) {
                                holder!!.setText(R.id.item_order, "¥0.00")
                                item.changeNum = "0.00"
                                item.payAmount = "0.00"
                                // Sums changeNum over every item of every group. Negative
                                // remainders are shown as 0.00.
                                var userSum = BigDecimal("0.00")
                                for (bean in list) {
                                    for (bean1 in bean.list) {
                                        if (!bean1.changeNum.isNullOrEmpty()) {
                                            userSum = BigDecimal(bean1.changeNum).add(userSum)
                                        }
                                    }
                                    val remain: BigDecimal = total.subtract(userSum)//剩余可用余额
                                    if (remain.compareTo(zero) == -1) {
                                        findViewById<TextView>(R.id.remainTv).text = formatMoney(this@OrderActivity, "0.00")
                                    } else {
                                        findViewById<TextView>(R.id.remainTv).text = formatMoney(this@OrderActivity, format.format(remain))
                                    }
                                }
                            } else {
                                // userSum here is the total of every other item: all stored
                                // amounts are added, then this item's old changeNum is taken out.
                                // Example: total 108.50 with other items at 30 gives max 78.50.
                                var userSum = BigDecimal("0.00")
                                for (bean in list) {
                                    for (bean1 in bean.list) {
                                        if (!bean1.changeNum.isNullOrEmpty()) {
                                            userSum = BigDecimal(bean1.changeNum).add(userSum)
                                            LogUtil_d("orderActivity", "=============bean1.changeNum:" + bean1.changeNum)
                                        }
                                    }
                                }
                                if (!item.changeNum.isNullOrEmpty()) {
                                    userSum = userSum.subtract(BigDecimal(item.changeNum))
                                }
                                val max = total.subtract(userSum) //最大可用余额
                                LogUtil_d("orderActivity", "=============max:" + max.toDouble())
                                // The order amount this item's balance can cover once the
                                // multiplier is applied, rounded half-up to two places. Example:
                                // useableBalance 95 with multiplier 0.95 gives 100.00.
                                val trueUseableBalance = BigDecimal(item.useableBalance).divide(newNumber, 2, BigDecimal.ROUND_HALF_UP)
                                LogUtil_d("orderActivity", "=============trueUseableBalance:" + trueUseableBalance.toString())
                                LogUtil_d("orderActivity", "=============s.toString():" + s.toString())
                                // Clamp when the entry exceeds max, or, for a group "35" item,
                                // exceeds trueUseableBalance. A group "35" item whose covered
                                // balance is below max takes that balance, and the remainder shows
                                // max minus it. Otherwise the item takes max and the remainder is
                                // 0. Example: max 78.50, typed 90, covered balance 50 gives
                                // changeNum 50.00 and remainder 28.50.
                                if (s.toString().toDouble() > max.toDouble() || (s.toString().toDouble() > trueUseableBalance.toDouble() && (t.id == "35"))) {
                                    // 大于
                                    if ((trueUseableBalance.toDouble() < max.toDouble()) && (t.id == "35")) {
                                        // 信贷账户 且 余额 < max
                                        item.changeNum = format.format(trueUseableBalance).toString()
                                        findViewById<TextView>(R.id.remainTv).text = formatMoney(this@OrderActivity, format.format(max.subtract(trueUseableBalance)))
                                    } else {
                                        item.changeNum = format.format(max).toString()
                                        findViewById<TextView>(R.id.remainTv).text = formatMoney(this@OrderActivity, "0.00")
                                    }
                                    // payAmount is the entered amount times the multiplier, e.g.
                                    // 50.00 × 0.95 = 47.5.
                                    item.payAmount = BigDecimal(item.changeNum).multiply(newNumber).toString()
                                    tvitem_order.text = formatMoney(this@OrderActivity, format.format(item.payAmount.toDouble()))
                                    // The watcher is detached while the clamped text is written
                                    // back, so this setText does not re-enter afterTextChanged. It
                                    // is then reattached.
                                    velveVoEditText.editText.removeTextChangedListener(this)
                                    velveVoEditText.editText.setText(item.changeNum)
                                    velveVoEditText.editText.setSelection(velveVoEditText.editText.text.length)
                                    velveVoEditText.editText.addTextChangedListener(this)
                                } else {
                                    // Within limits the typed text is stored as is, and the
                                    // remainder is max minus the entry, e.g. 78.50 − 20 = 58.50.
                                    item.changeNum = s.toString()
                                    item.payAmount = BigDecimal(item.changeNum).multiply(newNumber).toString()
                                    tvitem_order.text = formatMoney(this@OrderActivity, format.format(item.payAmount.toDouble()))
                                    val remain: BigDecimal = BigDecimal(max.toDouble() - s.toString().toDouble())
                                    findViewById<TextView>(R.id.remainTv).text = formatMoney(this@OrderActivity, format.format(remain))
                                }
                            }
                            // The totals are rebuilt from every item with a changeNum. Group "1"
                            // amounts times their multipliers go into zjPay and group "35" amounts
                            // into xdPay. Other group ids are not counted. The confirm button
                            // shows zjPay + xdPay.
                            var zjPay = BigDecimal("0")
                            var xdPay = BigDecimal("0")
                            for (item in list) {
                                if (item.id == "1") {
                                    // 资金账户
                                    for (item2 in item.list) {
                                        if (!item2.changeNum.isNullOrEmpty()) {
                                            val number = ((item2.adjustRatio.toDouble() / 100).toString()).let {
                                                BigDecimal(format.format(it.toDouble()))
                                            }
                                            val newNumber = one.add(number)
                                            zjPay = zjPay.add(BigDecimal(item2.changeNum.toDouble()).multiply(newNumber))
                                        }
                                    }
                                } else if (item.id == "35") {
                                    // 信贷账户
                                    for (item2 in item.list) {
                                        if (!item2.changeNum.isNullOrEmpty()) {
                                            val number = ((item2.adjustRatio.toDouble() / 100).toString()).let {
                                                BigDecimal(format.format(it.toDouble()))
                                            }
                                            val newNumber = one.add(number)
                                            xdPay = xdPay.add(BigDecimal(item2.changeNum.toDouble()).multiply(newNumber))
                                        }
                                    }
                                }
                            }
                            findViewById<TextView>(R.id.order_zijin_pay).text = formatMoney(this@OrderActivity, format.format(zjPay))
                            findViewById<TextView>(R.id.order_xindai_pay).text = formatMoney(this@OrderActivity, format.format(xdPay))
                            findViewById<TextView>(R.id.order_total_pay).text = formatMoney(this@OrderActivity, format.format(zjPay.add(xdPay)))
                            findViewById<Button>(R.id.confirm_order).text = "确认支付(${formatMoney(this@OrderActivity, format.format(zjPay.add(xdPay)))})"
                        }
                    }
                    velveVoEditText.editText.addTextChangedListener(watcher)
                    // The watcher is kept in the tag so the next bind of this view can remove it
                    // before setting text.
                    velveVoEditText.editText.setTag(R.id.ed_number, watcher)
                    holder?.setText(R.id.item_usebalance2, formatMoney(this@OrderActivity, item.useableBalance) + "，")
                    // A negative ratio shows a discount label and a positive one a surcharge
                    // label, e.g. "3" shows 3.00%. A zero ratio hides the label and rewrites
                    // item_usebalance2 without the trailing comma.
                    if (number.compareTo(zero) == -1) {
                        // 打折
                        holder!!.setVisible(R.id.item_adjustratio, true)
                        holder.setText(R.id.item_adjustratio, "使用此结算方式优惠${format.format(Math.abs(item.adjustRatio.toDouble()))}%")
                    } else if (number.compareTo(zero) == 0) {
                        holder!!.setText(R.id.item_usebalance2, formatMoney(this@OrderActivity, item.useableBalance))
                        holder.setVisible(R.id.item_adjustratio, false)
                    } else {
                        // 加价
                        holder!!.setVisible(R.id.item_adjustratio, true)
                        holder.setText(R.id.item_adjustratio, "使用此结算方式加价${format.format(Math.abs(item.adjustRatio.toDouble()))}%")
                    }
                }
            }
        }
        view.recyclerView.layoutManager = LinearLayoutManager(this)
        view.recyclerView.addItemDecoration(LineLinearLayoutDecoration(8F, 8F))
        view.setAdapter(adapter)
        loadData()
    }

    /**
     * On click, every item's changeNum is summed, with an empty value counted as "0.00". If an
     * item fails to parse, only that item is left out of the sum.
     */
    private fun confirmOrder() {
        findViewById<Button>(R.id.confirm_order).setOnClickListener {
            try {
                var total = BigDecimal(totalPay)
                var sum = BigDecimal("0")
                for (item in list) {
                    for (item2 in item.list) {
                        try {
                            var changeNum = if (item2.changeNum.isNullOrEmpty()) "0.00" else item2.changeNum
                            // 资金账户金额 算上物流费有可能小于物流费
                            if (item2.settleTypeId == "1" && (BigDecimal(changeNum).subtract(BigDecimal(deliveryFeeAmount))).compareTo(zero) == -1 && item.list.size > 1) {
                                findViewById<TextView>(R.id.remainTv).text = formatMoney(this@OrderActivity, "0.00")
                                createMsgDialog(this, "温馨提示", "物流费只能使用资金账户支付", false)
                                return@setOnClickListener
                            }
                            sum = sum.add(BigDecimal(changeNum))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                // Entered amounts must at least cover totalPay, which includes the fee. Example:
                // totalPay 108.50 against entries 100 + 8 leaves 0.50 > 0, so a dialog shows and
                // nothing is sent.
                if (total.subtract(sum).compareTo(zero) == 1) {
                    createMsgDialog(this, "温馨提示", "录入金额小于订单合计金额", false)
                    return@setOnClickListener
                }
            } catch (e: Exception) {
            }
            deliveryOrderPresenter.orderSettlement("https://api.shop.example/api/order/send/", orderId, distFeeReduceRatio, distFeeReduceRuleId, description, deliveryFeeAmount, list)
        }
    }

    /**
     * The data is appended to list. Items in group "35" start at zero. Each item in group "1" is
     * given the whole totalPay as changeNum and totalPay × its multiplier as payAmount. Example:
     * one fund item, totalPay 108.50, ratio 0 gives pay 108.50 and a remainder of 0.00. The credit
     * row is visible only if a group "35" exists.
     */
    override fun orderStyleSuccess(data: List<OrderStyleBean>) {
        var userSum = 0.0
        var resultSfk = 0.0 // 资金账户支付金额
        var isShowPay = false // 信贷是否显示
        list.addAll(data)
        for (item in list) {
            if (item.id == "35") {
                isShowPay = true
                for (item2 in item.list) {
                    // 信贷
                    item2.changeNum = "0.00"
                    item2.payAmount = "0.00"
                }
            }
            if (item.id == "1") {
                // 卡
                for (item2 in item.list) {
                    val number = ((item2.adjustRatio.toDouble() / 100).toString()).let {
                        BigDecimal(format.format(it.toDouble()))
                    }
                    val newNumber = one.add(number)
                    BigDecimal(item2.useableBalance)
                    item2.changeNum = totalPay
                    item2.payAmount = format.format(BigDecimal(item2.changeNum).multiply(newNumber)).toString()
                    resultSfk = item2.payAmount.toDouble() + resultSfk
                    userSum = item2.changeNum.toDouble() + userSum
                }
            }
        }
        if (isShowPay) {
            findViewById<RelativeLayout>(R.id.rl_xindai).visibility = View.VISIBLE
        } else {
            findViewById<RelativeLayout>(R.id.rl_xindai).visibility = View.GONE
        }
        findViewById<TextView>(R.id.remainTv).text = formatMoney(this@OrderActivity, format.format(total.toDouble() - userSum))
        findViewById<TextView>(R.id.order_zijin_pay).text = formatMoney(this@OrderActivity, format.format(resultSfk))
        findViewById<TextView>(R.id.order_total_pay).text = formatMoney(this@OrderActivity, format.format(resultSfk))
        findViewById<VelveVoRecyclerView>(R.id.recycler_order).notifyDataSetChanged()
    }

    override fun orderSettlementSuccess() {
        // Two events are broadcast before this screen routes back and closes with an animation.
        notifyReceivers("change_order_delivery")
        notifyReceivers("balance_account")
        returnActivity(1)
        finishAndAnimation(this)
    }

    private fun returnActivity(selectItem: Int) {

        // The "from" extra picks the way back: PreOrdSenRecordActivity is reopened,
        // DeliveryOrderActivity is opened and this page finishes, and DeliveryCartFragment gets
        // RESULT_OK. Each route carries sendType. Any other value only closes this screen.
        when (from) {
            "PreOrdSenRecordActivity" -> {
                jumpNewPageFromLeft(this, PreOrdSenRecordActivity::class.java, Bundle().apply {
                    putInt("sendType", selectItem)
                })
            }
            "DeliveryOrderActivity" -> {
                jumpNewPageAndFinish(this, DeliveryOrderActivity::class.java, Bundle().apply {
                    putInt("sendType", selectItem)
                })
            }
            "DeliveryCartFragment" -> {
                setResult(Activity.RESULT_OK, Intent().apply {
                    putExtra("sendType", selectItem)
                })
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detached last, after the base class has handled its own teardown.
        deliveryOrderPresenter.detachView()
    }
}
