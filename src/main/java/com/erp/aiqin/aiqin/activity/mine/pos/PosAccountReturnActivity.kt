/*
 * Runs the settlement screen for a POS return. On start it loads one settle record through
 * PosCashPresenter, using the pickup or the regular path as the isPickupReturn extra selects. It
 * then lists the original payment rows and builds one input row per refund method. Each edit
 * writes into the shared dataList entries and calls updateAmountView, which recomputes the
 * remaining and entered refund totals. Confirming copies each input into the return and settle
 * amounts, then saves. Saving does nothing until the load callback has set posReturn.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.velvevo.application.base.view.VelveVoEditText
import com.velvevo.business.erp.PosAllPickUpSettleBean
import com.velvevo.business.erp.PosAllSettleBean
import com.velvevo.business.erp.PosCashPresenter
import com.velvevo.business.erp.PosReturn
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

import java.math.BigDecimal
import java.text.DecimalFormat

class PosAccountReturnActivity : BaseActivity() {
    var isDirectStore = false
    private var isPickupReturn = false
    private lateinit var posReturn : PosReturn
    /**
     * Always renders two decimals, so a points value of 2.5 becomes "2.50".
     */
    internal val format = DecimalFormat("0.00")
    private var totalAmount = "0.00"
    private var totalCashAmout = "0.00"
    private var totalPointAmount = "0"
    private var receivableAmount: String = "0.00"
    private var orderId = ""
    private var uuid = ""
    /**
     * Multiplied by the typed points to get money: 150 points at the default 0.01 gives 1.50. The
     * loaded order bean replaces it.
     */
    internal var pointsCashCoefficient = "0.01"
    private var description = ""
    private val posCashPresenter = PosCashPresenter()
    /**
     * Refund methods the user can enter amounts for. Each entry's inputAmount is what
     * updateAmountView sums and what returnSave submits.
     */
    var dataList : ArrayList<PosSettleInfoBean> = arrayListOf()
    /**
     * Settle methods of the original payment, shown as display rows only and never submitted.
     */
    var usedSettleList : ArrayList<PosSettleInfoBean> = arrayListOf()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pos_account_refund)
        toolbarStyle(0, "退货结算")
        initListener()
        initData()
    }

    private fun initListener() {
        findViewById<TextView>(R.id.cancle).setOnClickListener {
            clickBack()
        }
        findViewById<TextView>(R.id.deposit_confirm).setOnClickListener {
            var cashInvoice = false
            dataList.forEach {
                // A positive amount entered on the row with code "11" sets cashInvoice. An empty
                // or zero amount leaves it false.
                if (it.code == "11") {
                    if (!it.inputAmount.isNullOrEmpty() && BigDecimal(it.inputAmount).compareTo(BigDecimal.ZERO) > 0) {
                        cashInvoice = true
                    }
                }
                // A null or empty input becomes "" for both returnAmount and settleAmount, so
                // untouched rows are sent blank instead of null.
                it.returnAmount = if (it.inputAmount.isNullOrEmpty()) "" else it.inputAmount
                it.settleAmount = if (it.inputAmount.isNullOrEmpty()) "" else it.inputAmount
            }
            // For a direct store with that row filled, the save waits for the dialog's confirm
            // button, and cancelling saves nothing. Otherwise it saves at once.
            if (isDirectStore && cashInvoice) {
                createMsgDialog(this, "温馨提示",
                    "本次退款所用的结算方式中包含移动支付，系统会把移动支付的退款金额原路退还给客户，是否确认完成此退货？",
                    confirm = View.OnClickListener {
                        returnSave()
                    })
                return@setOnClickListener
            }

            returnSave()
        }
    }

    internal fun returnSave() {
        // posReturn is assigned only inside the load callbacks in initData. If the settle list was
        // empty or loading has not finished, confirming is silently ignored.
        if (!::posReturn.isInitialized) return
        // Sends dataList with the amounts just copied in by the confirm handler. On success it
        // broadcasts the refresh notification and closes the screen.
        posCashPresenter.returnSettleSave(posReturn, dataList, isPickupReturn) {
            notifyReceivers("notify_refresh_pos_return_ok")
            clickBack()
        }
    }

    private fun initData() {
        posCashPresenter.attachView(this)
        isPickupReturn = intent.getBooleanExtra("isPickupReturn", false)
        if (isPickupReturn) {
            // Only the first list entry is settled. With an empty list nothing loads, and the
            // totals keep their field defaults.
            if (returnPickSettleList.size > 0) {
                val settle = returnPickSettleList[0]
                posCashPresenter.posOrderPickUpReturnSettle(settle, isPickupReturn) { orderBean ->
                    isDirectStore = orderBean.isDirectStore
                    posReturn = orderBean.posReturn
                    initPickUpAmountView(orderBean)
                    updateView(orderBean.dataList, orderBean.usedSettleList)
                }
            }
        } else {
            if (returnSettleList.size > 0) {
                val settle = returnSettleList[0]
                posCashPresenter.posOrderReturnSettle(settle, isPickupReturn) { orderBean ->
                    isDirectStore = orderBean.isDirectStore
                    posReturn = orderBean.posReturn
                    initAmountView(orderBean)
                    updateView(orderBean.dataList, orderBean.usedSettleList)
                }
            }
        }
        // These labels show the current field values. If the load callback has not run yet, they
        // show the defaults until initPickUpAmountView or initAmountView overwrites them.
        findViewById<TextView>(R.id.real_refund_amount).text = receivableAmount
        findViewById<TextView>(R.id.total_amount).text = totalAmount
        findViewById<TextView>(R.id.pay_amount).text = totalCashAmout
        findViewById<TextView>(R.id.pay_point).text = totalPointAmount
    }

    /**
     * Copies the pickup order's totals, point coefficient and receivable amount into the fields,
     * then writes them to the four summary labels. receivableAmount becomes the base that
     * updateAmountView subtracts from.
     */
    private fun initPickUpAmountView(orderBean: PosAllPickUpSettleBean) {
        totalAmount = orderBean.totalAmount
        totalCashAmout = orderBean.totalCashAmout
        totalPointAmount = "${orderBean.totalPointAmount}"
        pointsCashCoefficient = "${orderBean.pointsCashCoefficient}"
        receivableAmount = orderBean.receivableAmount
        findViewById<TextView>(R.id.real_refund_amount).text = receivableAmount
        findViewById<TextView>(R.id.total_amount).text = totalAmount
        findViewById<TextView>(R.id.pay_amount).text = totalCashAmout
        findViewById<TextView>(R.id.pay_point).text = totalPointAmount
    }

    /**
     * Does the same as initPickUpAmountView for a regular return's PosAllSettleBean. It sets the
     * same fields and labels, so updateAmountView works the same way for either path.
     */
    private fun initAmountView(orderBean: PosAllSettleBean) {
        totalAmount = orderBean.totalAmount
        totalCashAmout = orderBean.totalCashAmout
        totalPointAmount = "${orderBean.totalPointAmount}"
        pointsCashCoefficient = "${orderBean.pointsCashCoefficient}"
        receivableAmount = orderBean.receivableAmount
        findViewById<TextView>(R.id.real_refund_amount).text = receivableAmount
        findViewById<TextView>(R.id.total_amount).text = totalAmount
        findViewById<TextView>(R.id.pay_amount).text = totalCashAmout
        findViewById<TextView>(R.id.pay_point).text = totalPointAmount
    }
    
    /**
     * Replaces both lists with the loaded data. It then appends views: first a display row per
     * used settle to container, then an input row per refund method to refund_container. The
     * containers are not cleared, so a second call would add duplicate rows.
     */
    private fun updateView(settleInfos : List<PosSettleInfoBean>, usedSettleInfos : List<PosSettleInfoBean>) {
        dataList.clear()
        usedSettleList.clear()
        dataList.addAll(settleInfos)
        usedSettleList.addAll(usedSettleInfos)
        usedSettleList.forEach { settleBean ->
            // These settle codes are shown as plain rows without a detail dialog
            val usedSettleView = if (settleBean.code == "99" || settleBean.code == "01" || settleBean.code == "02"
                || settleBean.code == "15" || settleBean.code == "12" || settleBean.code == "13" || settleBean.code == "70"
                || settleBean.code == "95" || settleBean.code == "96") {
                LayoutInflater.from(this).inflate(R.layout.recycler_item_pos_refund_content, null)
            } else {
                LayoutInflater.from(this).inflate(R.layout.recycler_item_pos_refund_content_select, null)
            }
            val settleNameTv = usedSettleView.findViewById<TextView>(com.erp.qiyu.saas.R.id.total_amount_tv)
            val settleAmountTv = usedSettleView.findViewById<TextView>(com.erp.qiyu.saas.R.id.total_amount)
            settleNameTv.text = "${settleBean.name}"
            settleAmountTv.text = settleBean.amount
            // Uses the same code set as the layout choice above. Those rows stay inert, while
            // every other row opens a detail dialog with its name, amount and num.
            if (settleBean.code == "99" || settleBean.code == "01" || settleBean.code == "02"
                || settleBean.code == "15" || settleBean.code == "12" || settleBean.code == "13"
                || settleBean.code == "70" || settleBean.code == "95" || settleBean.code == "96"){

            } else {
                usedSettleView.setOnClickListener {
                    // Returns early when isDoubleClick() reports true, so a rapid second tap opens
                    // no second dialog.
                    if (isDoubleClick()) return@setOnClickListener
                    createPosSettleCommonDialog(this@PosAccountReturnActivity, settleBean.name, settleBean.amount, settleBean.num)
                }
            }
            findViewById<LinearLayout>(R.id.container).addView(usedSettleView)
        }
        dataList.forEach { settleInfo ->
            val showSettleView = if (settleInfo.code == "99") {
                LayoutInflater.from(this).inflate(R.layout.recycler_item_pos_settle_refund_point, null)
            } else {
                LayoutInflater.from(this).inflate(R.layout.recycler_item_pos_refund_input, null)
            }
            val settleNameTv = showSettleView.findViewById<TextView>(com.erp.qiyu.saas.R.id.total_amount_tv)
            settleNameTv.text = "${settleInfo.name}"
            if (settleInfo.code == "99") {
                val pointView = showSettleView.findViewById<EditText>(com.erp.qiyu.saas.R.id.pos_point)
                val pointAmountView = showSettleView.findViewById<TextView>(R.id.pos_point_amount)
                pointView.addTextChangedListener(DecimalInputTextWatcher(pointView, 7, 0, object : OnChangedListener{
                    override fun onAfterChanged(editable: Editable) {
                        val pointStr = editable.toString()
                        // Clearing the points field resets the row to "0" points and "0.00" money,
                        // so the remaining amount goes back up.
                        if (pointStr.isEmpty()) {
                            pointAmountView.text = "0.00"
                            settleInfo.settlePoint = "0"
                            settleInfo.inputAmount = "0.00"
                        } else {
                            // Converts points to money at two decimals, rounding half up. For
                            // example, 333 points at 0.015 gives 4.995, which becomes 5.00 and is
                            // shown as "5.00".
                            val bindPointStr = BigDecimal(pointStr).multiply(BigDecimal(pointsCashCoefficient)).setScale(2, BigDecimal.ROUND_HALF_UP)
                            val resultPointStr = format.format(bindPointStr)
                            settleInfo.settlePoint = pointStr
                            settleInfo.inputAmount = "$resultPointStr"
                            pointAmountView.text = "${settleInfo.inputAmount}"
                        }
                        updateAmountView()
                    }

                }))
            } else {
                val checkView = showSettleView.findViewById<VelveVoEditText>(com.erp.qiyu.saas.R.id.total_amount)
                val inputView = checkView.editText
                checkView.initFilterEditText(true)
                // The clear button empties inputAmount and inputCode. updateAmountView then skips
                // this row in both totals.
                checkView.setClearListener(View.OnClickListener {
                    settleInfo.inputAmount = ""
                    settleInfo.inputCode = ""
                    updateAmountView()
                })
                inputView.addTextChangedListener(DecimalInputTextWatcher(inputView, 6, 2, object : OnChangedListener{
                    override fun onAfterChanged(editable: Editable) {
                        // Stores the raw text. An empty string is skipped by updateAmountView, and
                        // the confirm handler turns it into "".
                        settleInfo.inputAmount = editable.toString()
                        updateAmountView()
                    }
                }))
            }
            findViewById<LinearLayout>(R.id.refund_container).addView(showSettleView)
        }
    }

    /**
     * Subtracts every non-empty inputAmount from receivableAmount and separately sums those
     * inputs. With 100.00 receivable and inputs of 30.00 and 20.50, it shows 49.50 as the
     * remaining real_refund_amount and 50.50 as pos_real_refund_amount. If the inputs reach or
     * exceed the receivable amount, the remaining figure shows 0.00 rather than a negative value.
     */
    internal fun updateAmountView() {
        var receivableAmountBigDecimal = BigDecimal(receivableAmount)
        var noSelectedAmount = "0.00"
        var realRefundPosMoneyReal = BigDecimal("0.00")
        dataList.map {
            if (!it.inputAmount.isNullOrEmpty()) {
                val inputAmountBigDecimal = BigDecimal(it.inputAmount)
                receivableAmountBigDecimal = receivableAmountBigDecimal.subtract(inputAmountBigDecimal)
                realRefundPosMoneyReal = realRefundPosMoneyReal.add(BigDecimal(it.inputAmount))
            }
        }
        // Only a positive remainder is shown. Zero or overpayment keeps the "0.00" default.
        if (receivableAmountBigDecimal > BigDecimal.ZERO) {
            noSelectedAmount = receivableAmountBigDecimal.toString()
        }
        findViewById<TextView>(R.id.real_refund_amount).text = formatMoney(this@PosAccountReturnActivity, noSelectedAmount)
        findViewById<TextView>(R.id.pos_real_refund_amount).text = formatMoney(this, realRefundPosMoneyReal.toString())

    }
}
