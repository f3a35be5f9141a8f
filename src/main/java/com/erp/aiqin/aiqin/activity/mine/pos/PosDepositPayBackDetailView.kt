/*
 * Renders one deposited product line as a row, showing its stored fields plus three editable
 * refund inputs: quantity, unit price and amount. Every edit is written straight into the
 * PosDepositListDetail the row holds, and the other inputs are kept in step. A quantity or price
 * change recomputes the amount as price times quantity, and an amount change recomputes the price
 * as amount divided by quantity. Computed values are written back through updatePriceView, which
 * raises a one-shot flag so the written field's watcher skips that change instead of recomputing
 * in a loop. After each edit refreshCallback lets the owner redraw its totals.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.velvevo.business.erp.PosCashPresenter
import com.velvevo.business.erp.PosDepositListDetail
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.util.OnChangedListener
import com.erp.aiqin.aiqin.view.DecimalInputTextWatcher

import java.math.BigDecimal
import java.text.DecimalFormat

/**
 * Built once per detail line by the list screen; the constructor both lays out the row and wires
 * the listeners, so all behaviour lives in init.
 */
class PosDepositPayBackDetailView(
    context: PosDepositPayBackList,
    proBean: PosDepositListDetail,
    posCashPresenter: PosCashPresenter,
    allowModifyDepositReturnPrice: Boolean,
    refreshCallback: (() -> Unit) = {}
) : LinearLayout(context) {

    // Target of every edit; quantity, price and amount are stored on it as strings and the owner
    // sums them from there.
    var proBean: PosDepositListDetail
    var posCashPresenter: PosCashPresenter
    var allowModifyDepositReturnPrice: Boolean
    // Set just before code writes the price field and cleared by the price watcher on its next
    // change, which it then ignores; without it a computed price would trigger an amount
    // recalculation that writes the price again.
    private var isPriceSettingText = false
    // Same one-shot skip for code-written amount text.
    private var isAmountSettingText = false
    // Computed values get exactly two decimals, e.g. 37.5 becomes 37.50; DecimalFormat rounds
    // HALF_EVEN by default.
    private var format: DecimalFormat = DecimalFormat("0.00")

    init {
        this.proBean = proBean
        this.posCashPresenter = posCashPresenter
        this.allowModifyDepositReturnPrice = allowModifyDepositReturnPrice
        // Inflates into this LinearLayout itself, so the lookups below search this view's own
        // children.
        LayoutInflater.from(context).inflate(R.layout.layout_pos_deposit_payback_pro, this)
        var product_code: TextView = findViewById(com.erp.qiyu.saas.R.id.product_code)
        product_code.setText(proBean.productCode)

        var product_name: TextView = findViewById(R.id.product_name)
        product_name.setText(proBean.productName)

        var product_pack_uint: TextView = findViewById(R.id.product_pack_uint)
        product_pack_uint.setText(proBean.spec + "   " + proBean.unit)

        var product_qty: TextView = findViewById(R.id.product_qty)
        product_qty.setText("x" + proBean.depositQty)

        var deposit_cost_price: TextView = findViewById(R.id.deposit_cost_price)
        deposit_cost_price.setText("￥" + proBean.salePrice)

        var deposit_rate: TextView = findViewById(R.id.deposit_rate)
        deposit_rate.setText(proBean.discountRate + "%")

        var deposit_price: TextView = findViewById(R.id.deposit_price)
        deposit_price.setText("￥" + proBean.price)

        var deposit_net_price: TextView = findViewById(R.id.deposit_net_price)
        deposit_net_price.setText("￥" + proBean.taxNetPrice)

        var deposit_amount: TextView = findViewById(R.id.deposit_amount)
        deposit_amount.setText("￥" + proBean.taxAmount)

        var pos_gift: TextView = findViewById(R.id.pos_gift)
        pos_gift.setText(proBean.giftTypeName)

        var pos_sale_name: TextView = findViewById(com.erp.qiyu.saas.R.id.pos_sale_name)
        pos_sale_name.setText(proBean.saleEmpName)

        var pos_total_send: TextView = findViewById(R.id.pos_total_send)
        pos_total_send.setText(proBean.pickUpQty)

        var pos_total_return_pay_qty: TextView = findViewById(R.id.pos_total_return_pay_qty)
        pos_total_return_pay_qty.setText(proBean.refundQty)

        var pos_max_send_qty: TextView = findViewById(R.id.pos_max_send_qty)
        pos_max_send_qty.setText(proBean.maxMayRefundQty)

        val now_refund_cl = findViewById<ConstraintLayout>(R.id.now_refund_cl)
        // The refund price and amount inputs are shown only when editing deposit return prices is
        // allowed.
        if (allowModifyDepositReturnPrice) {
            now_refund_cl.setVisibility(View.VISIBLE)
        } else {
            now_refund_cl.setVisibility(View.GONE)
        }

        var pos_send_qty = findViewById<EditText>(R.id.pos_send_qty)
        var pos_now_refund_price = findViewById<EditText>(R.id.pos_now_refund_price)
        var pos_now_refund_amount = findViewById<EditText>(R.id.pos_now_refund_amount)
        // These initial texts are set before any watcher is attached below, so they trigger
        // neither recalculation nor refreshCallback.
        pos_now_refund_price.setText(proBean.returnPrice)
        if (proBean.returnAmount != null && proBean.returnAmount.isNotEmpty()) {
            // compareTo == 1 means strictly positive; a zero or negative stored amount leaves the
            // field empty.
            if (BigDecimal(proBean.returnAmount).compareTo(BigDecimal.ZERO) == 1) {
                pos_now_refund_amount.setText(proBean.returnAmount)
            }
        }
        // nowRefundQty must parse as a number here or BigDecimal throws NumberFormatException; a
        // zero quantity shows as an empty field rather than 0.
        if (BigDecimal(proBean.nowRefundQty).compareTo(BigDecimal.ZERO) == 1) {
            pos_send_qty.setText(proBean.nowRefundQty.toString())
        } else {
            pos_send_qty.setText("")
        }
        pos_send_qty.addTextChangedListener(
            DecimalInputTextWatcher(
                pos_send_qty,
                7,
                0,
                object : OnChangedListener {
                    override fun onAfterChanged(editable: Editable) {
                        // Read the current bean, which may have been replaced via the setter
                        val proBean = this@PosDepositPayBackDetailView.proBean
                        val temp: String = editable.toString()
                        if (temp.isNotEmpty()) {
                            // Both sides are parsed as integers; with maxMayRefundQty 5, typing 8
                            // resets the text to 5, puts the cursor at its end, stores 5 and
                            // returns before any amount is computed.
                            if (temp.toInt() > proBean.maxMayRefundQty.toInt()) {
                                pos_send_qty.setText(proBean.maxMayRefundQty)
                                pos_send_qty.setSelection(proBean.maxMayRefundQty.length)
                                proBean.nowRefundQty = proBean.maxMayRefundQty
                                refreshCallback()
                                showToast("“本次退款数量”不能大于“最大可退款数量”。")
                                return
                            }
                        }
                        // An emptied field counts as quantity 0, which the owner's totals then
                        // skip.
                        if (temp.isEmpty()) {
                            proBean.nowRefundQty = "0"
                        } else {
                            proBean.nowRefundQty = temp
                        }
                        // Amount follows price times quantity: price 12.50 and quantity 3 give
                        // 37.50.
                        val returnamount =
                            BigDecimal(proBean.returnPrice).multiply(BigDecimal(proBean.nowRefundQty))
                        proBean.returnAmount = format.format(returnamount).toString()
                        // Price and amount are both non-empty here, so updatePriceView rewrites
                        // both fields and raises both skip flags.
                        updatePriceView(
                            pos_now_refund_price,
                            pos_now_refund_amount,
                            "",
                            proBean.returnPrice,
                            proBean.returnAmount
                        )
                        refreshCallback()

                    }
                })
        )
        pos_now_refund_price.addTextChangedListener(
            DecimalInputTextWatcher(
                pos_now_refund_price,
                7,
                2,
                object : OnChangedListener {
                    override fun onAfterChanged(editable: Editable) {
                        // Consumes the flag raised by updatePriceView so a computed price is not
                        // fed back into the amount.
                        if (isPriceSettingText) {
                            isPriceSettingText = false
                            return
                        }
                        val proBean = this@PosDepositPayBackDetailView.proBean
                        val temp: String = editable.toString()
                        // An emptied price counts as 0.00.
                        if (temp.isEmpty()) {
                            proBean.returnPrice = "0.00"
                        } else {
                            proBean.returnPrice = temp
                        }
                        // Without a positive quantity only the price is stored and the amount
                        // field is left as it is.
                        if (proBean.nowRefundQty.isNotEmpty()) {
                            if (BigDecimal(proBean.nowRefundQty).compareTo(BigDecimal.ZERO) == 1) {
                                val returnamount =
                                    BigDecimal(proBean.returnPrice).multiply(
                                        BigDecimal(
                                            proBean.nowRefundQty
                                        )
                                    )
                                proBean.returnAmount = format.format(returnamount).toString()
                                // An empty price argument makes updatePriceView write only the
                                // amount field.
                                updatePriceView(
                                    pos_now_refund_price,
                                    pos_now_refund_amount,
                                    proBean.nowRefundQty,
                                    "",
                                    proBean.returnAmount
                                )
                            }
                        }
                        refreshCallback()

                    }
                })
        )
        pos_now_refund_amount.addTextChangedListener(
            DecimalInputTextWatcher(
                pos_now_refund_amount,
                7,
                2,
                object : OnChangedListener {
                    override fun onAfterChanged(editable: Editable) {
                        // Consumes the flag raised by updatePriceView so a computed amount is not
                        // fed back into the price.
                        if (isAmountSettingText) {
                            isAmountSettingText = false
                            return
                        }
                        val proBean = this@PosDepositPayBackDetailView.proBean
                        val temp: String = editable.toString()
                        if (temp.isEmpty()) {
                            proBean.returnAmount = "0.00"
                        } else {
                            proBean.returnAmount = temp
                        }
                        if (proBean.nowRefundQty.isNotEmpty()) {
                            if (BigDecimal(proBean.nowRefundQty).compareTo(BigDecimal.ZERO) == 1) {
                                // Price is derived from the amount, rounded half up to two
                                // decimals: amount 10.00 over quantity 3 gives 3.33, and 3.33
                                // times 3 is 9.99.
                                val returnprice =
                                    BigDecimal(proBean.returnAmount).divide(
                                        BigDecimal(
                                            proBean.nowRefundQty
                                        ), 2, BigDecimal.ROUND_HALF_UP
                                    )
                                proBean.returnPrice = format.format(returnprice).toString()
                                // An empty amount argument makes updatePriceView write only the
                                // price field, guarded by the price skip flag.
                                updatePriceView(
                                    pos_now_refund_price,
                                    pos_now_refund_amount,
                                    proBean.nowRefundQty,
                                    proBean.returnPrice,
                                    ""
                                )
                            }
                        }
                        refreshCallback()

                    }
                })
        )
    }

    // An empty returnPrice writes only the amount, an empty returnAmount only the price, otherwise
    // both. Each write is preceded by raising that field's skip flag, so its watcher ignores
    // exactly that one change.
    private fun updatePriceView(
        price_tv: EditText,
        amount_tv: EditText,
        qty: String,
        returnPrice: String,
        returnAmount: String
    ) {
        if (returnPrice.isEmpty()) {
            isAmountSettingText = true
            amount_tv.setText(returnAmount)
        } else if (returnAmount.isEmpty()) {
            isPriceSettingText = true
            price_tv.setText(returnPrice)
        } else {
            isAmountSettingText = true
            isPriceSettingText = true
            amount_tv.setText(returnAmount)
            price_tv.setText(returnPrice)
        }
    }
}
