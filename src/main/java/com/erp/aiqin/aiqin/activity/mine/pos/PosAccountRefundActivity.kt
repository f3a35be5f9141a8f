/*
 * Shows the refund settlement screen for one deposit and submits the refund. initData first
 * attaches the presenter, then reads the totals from the intent, shows them and loads the
 * settlement lists. Methods already used are drawn as read-only rows in container; methods still
 * to be refunded get input rows in refund_container. Each input row writes into its own bean in
 * dataList and then calls updateAmountView, which recomputes the remaining and entered totals. The
 * same dataList beans are what returnSave submits, so the typed values are exactly what gets sent.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.velvevo.application.base.view.VelveVoEditText
import com.velvevo.business.erp.PosCashPresenter
import com.velvevo.business.erp.PosSettleInfoBean
import com.velvevo.pub.util.createMsgDialog
import com.velvevo.pub.util.isDoubleClick
import com.velvevo.pub.util.notifyReceivers
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.OnChangedListener
import com.erp.aiqin.aiqin.util.createPosSettleCommonDialog
import com.erp.aiqin.aiqin.util.formatMoney
import com.erp.aiqin.aiqin.util.initFilterEditText
import com.erp.aiqin.aiqin.view.DecimalInputTextWatcher
import kotlinx.android.synthetic.main.activity_pos_account_refund.*
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat

class PosAccountRefundActivity : BaseActivity() {
    /**
     * Used only to render the cash value of entered points with exactly two decimals.
     */
    val format = DecimalFormat("0.00")
    private var totalAmount = "0.00"
    private var totalCashAmout = "0.00"
    /**
     * These defaults are replaced by intent extras in initData before anything is shown or
     * submitted.
     */
    private var totalPointAmount = "0"
    private var receivableAmount = "0.00"
    private var depositId: String = ""
    /**
     * Multiplier that turns a point count into cash in the code "99" input row.
     */
    var pointsCashCoefficient = "0.01"
    private var description: String = ""
    private val posCashPresenter = PosCashPresenter()
    /**
     * The input listeners mutate these beans (inputAmount, settlePoint, inputCode), and the same
     * list is handed to refundDepositSave, so edits go straight into the submitted data.
     */
    var dataList: ArrayList<PosSettleInfoBean> = ArrayList() // 需要录入的退款支付方式
    var usedSettleList: ArrayList<PosSettleInfoBean> = ArrayList() // 已经结算的退款支付方式
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pos_account_refund)
        toolbarStyle(0, "退款结算")
        initListener()
        initData()

    }

    private fun initListener() {
        cancle.setOnClickListener { clickBack() }

        // Scans the input rows: any row with code "11" and an amount above zero makes the user
        // confirm before saving; otherwise the save runs at once.
        deposit_confirm.setOnClickListener {
            var containsPositive = false

            for (bean in dataList) {
                if (bean.code == "11") {
                    // compareTo == 1 means strictly greater than zero, so an empty, "0" or "0.00"
                    // entry does not trigger the dialog.
                    if (!TextUtils.isEmpty(bean.inputAmount) && BigDecimal(bean.inputAmount).compareTo(BigDecimal.ZERO) == 1) {
                        containsPositive = true
                    }
                }
            }
            if (containsPositive) {
                // Here returnSave runs only from the dialog's confirm listener; no listener is
                // passed for the other choice.
                createMsgDialog(this, "温馨提示", "本次退款所用的结算方式中包含移动支付，系统会把移动支付的退款金额原路退还给客户，是否确认完成此退款？", false, null, View.OnClickListener {
                    returnSave()
                })
            } else {
                returnSave()
            }
        }
    }

    /**
     * 退款
     */
    fun returnSave() {
        // The success callback broadcasts a refresh notice and closes the screen; the shown code
        // does nothing extra on other outcomes.
        posCashPresenter.refundDepositSave(depositId, description, totalAmount, totalCashAmout, totalPointAmount, receivableAmount, dataList) {
            notifyReceivers("notify_refresh_pos_refund_ok")
            clickBack()
        }
    }

    private fun initData() {
        posCashPresenter.attachView(this)
        // Precondition: all seven extras must be present, otherwise the !! throws and the screen
        // crashes during onCreate.
        depositId = intent.getStringExtra("depositId")!!
        totalAmount = intent.getStringExtra("totalAmount")!!
        totalCashAmout = intent.getStringExtra("totalCashAmout")!!
        totalPointAmount = intent.getStringExtra("totalPointAmount")!!
        pointsCashCoefficient = intent.getStringExtra("pointsCashCoefficient")!!
        receivableAmount = intent.getStringExtra("receivableAmount")!!
        description = intent.getStringExtra("description")!!

        // Starts as the full receivable amount; updateAmountView overwrites it once any input
        // changes.
        real_refund_amount.text = receivableAmount
        total_amount.text = totalAmount
        pay_amount.text = totalCashAmout
        pay_point.text = totalPointAmount
        loadSettleList()
    }

    /**
     * 加载列表
     */
    private fun loadSettleList() {
        // Both lists are cleared before refilling so they match the latest response; the row views
        // are only appended to their containers.
        posCashPresenter.getRefundSettleList(depositId) { mDataList, mUsedSettleList ->
            dataList.clear()
            usedSettleList.clear()
            dataList.addAll(mDataList)
            usedSettleList.addAll(mUsedSettleList)

            // 填充已结算的付款方式，所用付款方式--动态数量
            for (bean in usedSettleList) {
                // Codes in this set get the plain row with no click action; any other code gets
                // the selectable row that opens a detail dialog. The same set is tested again
                // below, so both lists must be changed together.
                val view = if (bean.code == "99" || bean.code == "01" || bean.code == "02" || bean.code == "15" || bean.code == "12" || bean.code == "13" || bean.code == "70" || bean.code == "95" || bean.code == "96") {
                    LayoutInflater.from(this).inflate(R.layout.recycler_item_pos_refund_content, null)
                } else {
                    LayoutInflater.from(this).inflate(R.layout.recycler_item_pos_refund_content_select, null)
                }
                val total_amount_tv = view.findViewById<TextView>(R.id.total_amount_tv)
                val total_amount = view.findViewById<TextView>(R.id.total_amount)
                total_amount_tv.text = bean.name.toString()
                total_amount.text = bean.amount
                if (bean.code == "99" || bean.code == "01" || bean.code == "02" || bean.code == "15" || bean.code == "12" || bean.code == "13" || bean.code == "70" || bean.code == "95" || bean.code == "96") {
                } else {
                    view.setOnClickListener(View.OnClickListener {
                        // Ignores rapid repeat taps so the detail dialog is not opened twice.
                        if (isDoubleClick()) {
                            return@OnClickListener
                        }
                        createPosSettleCommonDialog(this, bean.name, bean.amount, bean.num)
                    })
                }
                container.addView(view)
            }

            // 填充实际需要退款的付款方式，录入退款金额
            for (bean in dataList) {
                // A code "99" row is entered as points and converted to cash; every other code is
                // entered directly as a cash amount.
                val view = if (bean.code == "99") {
                    LayoutInflater.from(this).inflate(R.layout.recycler_item_pos_settle_refund_point, null)
                } else {
                    LayoutInflater.from(this).inflate(R.layout.recycler_item_pos_refund_input, null)
                }
                val total_amount_tv = view.findViewById<TextView>(R.id.total_amount_tv)
                total_amount_tv.text = bean.name.toString()
                if (bean.code == "99") {
                    val pos_point = view.findViewById<EditText>(R.id.pos_point)
                    val pos_point_amount = view.findViewById<TextView>(R.id.pos_point_amount)
                    pos_point.addTextChangedListener(DecimalInputTextWatcher(pos_point, 7, 0, object : OnChangedListener {
                        override fun onAfterChanged(editable: Editable) {
                            val pointText = editable.toString()
                            // An empty field resets the bean to zero points and "0.00", so
                            // updateAmountView subtracts nothing for this row.
                            if (pointText.isEmpty()) {
                                pos_point_amount.text = "0.00"
                                bean.settlePoint = "0"
                                bean.inputAmount = "0.00"
                            } else {
                                // Example: 155 points × 0.015 = 2.325, rounded HALF_UP to 2.33 and
                                // formatted as "2.33", which is stored as inputAmount.
                                val pointCash = BigDecimal(pointText).multiply(BigDecimal(pointsCashCoefficient))
                                val roundedCash = pointCash.setScale(2, RoundingMode.HALF_UP)
                                val cashText = format.format(roundedCash)
                                bean.settlePoint = pointText
                                bean.inputAmount = cashText
                                pos_point_amount.text = bean.inputAmount
                            }
                            updateAmountView()
                        }

                    }))

                } else {
                    val total_amount = view.findViewById<VelveVoEditText>(R.id.total_amount)
                    val order_edit = total_amount.editText
                    initFilterEditText(total_amount, true)
                    // Clearing empties inputAmount and inputCode; updateAmountView skips empty
                    // amounts, so the row drops out of both totals.
                    total_amount.setClearListener {
                        bean.inputAmount = ""
                        bean.inputCode = ""
                        updateAmountView()
                    }

                    order_edit.addTextChangedListener(DecimalInputTextWatcher(order_edit, 6, 2, object : OnChangedListener {
                        override fun onAfterChanged(editable: Editable) {
                            // The raw text is stored as typed; it is parsed as a BigDecimal only
                            // in updateAmountView.
                            bean.inputAmount = editable.toString()
                            updateAmountView()
                        }
                    }))
                }
                refund_container.addView(view)
            }
        }
    }

    /**
     * Recomputes both totals from scratch on every edit: it starts from receivableAmount,
     * subtracts each non-empty inputAmount and adds the same amount to the entered total. Example:
     * receivable 100.00 with entries 30.00 and 1.50 gives a remainder of 68.50 and an entered
     * total of 31.50.
     */
    fun updateAmountView() {
        //这里涉及精确计算
        var faAmount = BigDecimal(receivableAmount)
        var pos_refund_amount = BigDecimal("0.00")
        for (bean in dataList) {
            if (!TextUtils.isEmpty(bean.inputAmount)) {
                faAmount = faAmount.subtract(BigDecimal(bean.inputAmount))
                pos_refund_amount = pos_refund_amount.add(BigDecimal(bean.inputAmount))
            }
        }

        var rAmount: String
        // The remainder is clamped at zero. Example: entries totalling 120.00 against 100.00 give
        // -20.00, which is shown as "0.00", while the entered total still shows 120.00.
        if (faAmount.compareTo(BigDecimal.ZERO) == 1) {
            rAmount = faAmount.toString()
        } else {
            rAmount = "0.00"
        }
        real_refund_amount.text = formatMoney(this, rAmount)
        pos_real_refund_amount.text = formatMoney(this, pos_refund_amount.toString())
    }
}
