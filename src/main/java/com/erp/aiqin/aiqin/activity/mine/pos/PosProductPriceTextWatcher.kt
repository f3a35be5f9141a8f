/*
 * Recomputes a cart row after its unit price is edited: the discount rate is price times 100 over
 * salePrice, and the amount is price times qty. The rate and amount are formatted by the activity
 * and written to the product and its params only when their value changes. The typed price itself
 * is always stored. The other fields and the bottom totals are then refreshed. The activity flag
 * isPriceSettingText makes this watcher skip one change.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

import android.text.Editable
import android.widget.EditText
import com.velvevo.business.erp.PosOrderBean
import com.velvevo.business.erp.PosProduct
import com.velvevo.pub.util.LogUtil_d
import com.erp.aiqin.aiqin.base.getProductParams
import com.erp.aiqin.aiqin.util.OnChangedListener
import java.math.BigDecimal

class PosProductPriceTextWatcher(converter: PosCartProductConverter, product: PosProduct, priceRate: EditText, currentPrice: EditText, totalAmount: EditText): OnChangedListener {

    private val converter: PosCartProductConverter = converter
    private val product: PosProduct = product
    private val priceRate: EditText = priceRate
    private val currentPrice: EditText = currentPrice
    private val totalAmount: EditText = totalAmount

    override fun onAfterChanged(editable: Editable) {
        LogUtil_d("addCart", "========isPriceSettingText:${converter.activity.isPriceSettingText}")
        // A set isPriceSettingText makes this watcher ignore exactly one change and clear the
        // flag.
        if (converter.activity.isPriceSettingText) {
            converter.activity.isPriceSettingText = false
        } else {
            val string = editable.toString()
                // 处理联动
                var rate = "0.00"
                var amount = "0.00"
                if (!string.isNullOrEmpty()) {
                    // 计算处理成交折扣率和成交金额
                    rate = BigDecimal(string).multiply(BigDecimal(100)).divide(BigDecimal(product.salePrice), 2, BigDecimal.ROUND_HALF_UP).toString()
                    // The amount is not rounded here; its scale comes from the inputs, and only
                    // the format below shapes it.
                    amount = BigDecimal(string).multiply(BigDecimal(product.qty)).toString()
                    rate = converter.activity.format.format(BigDecimal(rate))
                    amount = converter.activity.format.format(BigDecimal(amount))
                }
                val productParams = product.getProductParams()
                // The typed price is stored verbatim; rate and amount are replaced only when their
                // value actually differs, compareTo ignoring scale.
                product.price = string
                productParams.price = string
                if (product.discountRate.isNullOrEmpty() || BigDecimal(product.discountRate).compareTo(BigDecimal(rate)) != 0) {
                    product.discountRate = rate
                    productParams.discountRate = rate
                }
                if (product.amount.isNullOrEmpty() || BigDecimal(product.amount).compareTo(BigDecimal(amount)) != 0) {
                    product.amount = amount
                    productParams.amount = amount
                }
                // Each watcher passes an empty string for the field it watches; here that is the
                // price.
                converter.activity.updatePriceView(priceRate, currentPrice, totalAmount, product.discountRate, "", product.amount)
                // No flag is raised in this watcher; the cursor is moved to the end of the price
                // field after the other fields are updated.
                currentPrice.setSelection(currentPrice.text.toString().length)

            converter.activity.updateBottomView(PosOrderBean())
        }
    }
}
