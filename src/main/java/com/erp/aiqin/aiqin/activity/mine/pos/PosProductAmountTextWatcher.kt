/*
 * Recomputes a cart row after its total amount is edited: the unit price is the amount divided by
 * qty, and the discount rate is that price times 100 over salePrice. Both results go through the
 * activity's format and are stored on the product and its params. The rate and price fields and
 * the bottom totals are then refreshed. The activity flag isAmountSettingText is shared with this
 * watcher's own setText, so that write does not trigger a second recalculation.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

import android.text.Editable
import android.widget.EditText
import com.velvevo.business.erp.PosOrderBean
import com.velvevo.business.erp.PosProduct
import com.erp.aiqin.aiqin.base.getProductParams
import com.erp.aiqin.aiqin.util.OnChangedListener
import java.math.BigDecimal

class PosProductAmountTextWatcher(converter: PosCartProductConverter, product: PosProduct, priceRate: EditText, currentPrice: EditText, totalAmount: EditText): OnChangedListener {

    private val converter: PosCartProductConverter = converter
    private val product: PosProduct = product
    private val priceRate: EditText = priceRate
    private val currentPrice: EditText = currentPrice
    private val totalAmount: EditText = totalAmount

    override fun onAfterChanged(editable: Editable) {
        // A set isAmountSettingText makes this watcher ignore exactly one change and clear the
        // flag.
        if (converter.activity.isAmountSettingText) {
            converter.activity.isAmountSettingText = false
        } else {
            val string = editable.toString()
                // 处理联动
                var price = "0.00"
                var rate = "0.00"
                // Empty text leaves price and rate at "0.00", and those zeros go through the same
                // comparisons below. A qty or salePrice of zero makes divide throw an
                // ArithmeticException.
                if (!string.isNullOrEmpty()) {
                    // 计算处理成交价和成交折扣率
                    price = BigDecimal(string).divide(BigDecimal(product.qty), 2, BigDecimal.ROUND_HALF_UP).toString()
                    rate = BigDecimal(price).multiply(BigDecimal(100)).divide(BigDecimal(product.salePrice), 2, BigDecimal.ROUND_HALF_UP).toString()
                    price = converter.activity.format.format(BigDecimal(price))
                    rate = converter.activity.format.format(BigDecimal(rate))
                }
                val productParams = product.getProductParams()
                // Rate and price are replaced only when their value differs, compareTo ignoring
                // scale; the typed amount itself is stored verbatim.
                if (product.discountRate.isNullOrEmpty() || BigDecimal(product.discountRate).compareTo(BigDecimal(rate)) != 0) {
                    product.discountRate = rate
                    productParams.discountRate = rate
                }
                if (product.price.isNullOrEmpty() || BigDecimal(product.price).compareTo(BigDecimal(price)) != 0) {
                    product.price = price
                    productParams.price = price
                }
                product.amount = string
                productParams.amount = string
                converter.activity.updatePriceView(priceRate, currentPrice, totalAmount, product.discountRate, product.price, "")
                // setText replaces the field's content, so the cursor is moved back to the end
                // afterwards.
                converter.activity.isAmountSettingText = true
                totalAmount.setText(product.amount)
                totalAmount.setSelection(totalAmount.text.toString().length)
            converter.activity.updateBottomView(PosOrderBean())
        }
    }
}
