/*
 * Reacts to edits of a product's price by deriving the price rate from oriPrice and writing it to
 * the rate field. It then stores the price and has the activity refresh the amount, the product
 * views and the maximum send quantity and amount.
 */
package com.erp.aiqin.aiqin.activity.beALl.helpCustomerOrder

import android.text.Editable
import android.widget.EditText
import android.widget.TextView
import com.velvevo.business.erp.ProductBean
import com.erp.aiqin.aiqin.util.OnChangedListener
import java.math.BigDecimal

class PriceChangedListener(var adapter: SubProductAdapter, var product: ProductBean, var proRate: EditText, var proAmount: TextView, var maxSendQtyTv: TextView, var maxSendAmountTv: TextView, var proPrice: EditText) :
    OnChangedListener {
    override fun onAfterChanged(s: Editable) {
        // While isPriceSettingText is set, one change is consumed and the flag cleared without any
        // recalculation.
        if (adapter.activity.isPriceSettingText) {
            adapter.activity.isPriceSettingText = false
            return
        }
        // rate = price × 100 / oriPrice, 2 places, half-up. For example, 8 against 10 gives
        // "80.00". Empty or partial input gives "0.00". A zero oriPrice keeps the old rate.
        val inputPrice = s.toString().toBigDecimalOrNull()
        product.priceRate =
            if (inputPrice == null) {
                "0.00"
            } else if (product.oriPrice.toBigDecimal().compareTo(BigDecimal.ZERO) == 0) {
                product.priceRate
            } else {
                adapter.activity.format.format(
                    inputPrice.multiply(BigDecimal(100))
                        .divide(product.oriPrice.toBigDecimal(), 2, BigDecimal.ROUND_HALF_UP)
                )
            }
        // isRateSettingText is raised just before writing the rate field, the counterpart of the
        // isPriceSettingText check above.
        adapter.activity.isRateSettingText = true
        proRate.setText(product.priceRate)
        // Unparseable input such as "" or "." stores an empty price, not the raw text.
        product.price = if (inputPrice == null) "" else s.toString()
        adapter.activity.updateAmount(product, proAmount)
        adapter.activity.addProductRefreshView(product)
        adapter.activity.updateSendAmount(maxSendQtyTv, maxSendAmountTv, product)
        // Puts the caret back at the end of the price text.
        proPrice.setSelection(proPrice.text.length)
    }
}
