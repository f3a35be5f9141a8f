/*
 * Recomputes a cart product's deal price and amount when its discount-rate field is edited. It
 * writes them to the product and its params, then refreshes the three price fields and the bottom
 * totals.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

import android.text.Editable
import android.widget.EditText
import com.velvevo.business.erp.PosOrderBean
import com.velvevo.business.erp.PosProduct
import com.erp.aiqin.aiqin.base.getProductParams
import com.erp.aiqin.aiqin.util.OnChangedListener
import java.math.BigDecimal

class PosProductRateTextWatcher(converter: PosCartProductConverter, product: PosProduct, priceRate: EditText, currentPrice: EditText, totalAmount: EditText): OnChangedListener {

    private val converter: PosCartProductConverter = converter
    private val product: PosProduct = product
    private val priceRate: EditText = priceRate
    private val currentPrice: EditText = currentPrice
    private val totalAmount: EditText = totalAmount

    override fun onAfterChanged(editable: Editable) {
        // While this flag is set, one change is skipped and the flag is cleared, so a text update
        // made with the flag raised is not recalculated.
        if (converter.activity.isRateSettingText) {
            converter.activity.isRateSettingText = false
        } else {
            val string = editable.toString()
            // 处理联动
            var price = "0.00"
            var amount = "0.00"
            // An empty rate leaves the price and amount at 0.00. A rate that BigDecimal cannot
            // parse throws here.
            if (!string.isNullOrEmpty()) {
                // 计算处理成交价和成交金额
                val pricebg = BigDecimal(product.salePrice).multiply(BigDecimal(string)).divide(BigDecimal(100))
                // The price is salePrice times rate over 100, rounded half-up to 6 places, then
                // formatted. For example, salePrice 20 and rate 85 give 17. The amount multiplies
                // the formatted price by qty, so qty 3 gives 51.
                price = converter.activity.format.format(pricebg.setScale(6, BigDecimal.ROUND_HALF_UP))
                amount = converter.activity.format.format(BigDecimal(price).multiply(BigDecimal(product.qty)))
            }
            // 给所有价格编辑框加值
            val productParams = product.getProductParams()
            product.discountRate = string
            // The price and amount are overwritten only when the stored price is empty or differs
            // numerically. compareTo ignores scale, so 17.0 and 17.00 count as equal. The rate is
            // stored either way.
            if (product.price.isNullOrEmpty() || BigDecimal(product.price).compareTo(BigDecimal(price)) != 0) {
                product.price = price
                product.amount = amount
                productParams.price = price
                productParams.amount = amount
            }
            converter.activity.updatePriceView(priceRate, currentPrice, totalAmount, "", product.price, product.amount)
            // The cursor is placed at the end of the typed rate.
            priceRate.setSelection(string.length)
            converter.activity.updateBottomView(PosOrderBean())
        }
    }
}
