/*
 * Text callback for a row's discount rate field. It turns the rate into a current price from the
 * original price and writes that price into the price field. It then stores the rate and refreshes
 * the row amount, the selection list and the sendable labels.
 */
package com.erp.aiqin.aiqin.activity.beALl.helpCustomerOrder

import android.text.Editable
import android.widget.EditText
import android.widget.TextView
import com.velvevo.business.erp.ProductBean
import com.erp.aiqin.aiqin.util.OnChangedListener
import java.math.BigDecimal

class RateChangedListener(var adapter: SubProductAdapter, var product: ProductBean, var proPrice: EditText, var proAmount: TextView, var maxSendQtyTv: TextView, var maxSendAmountTv: TextView, var proRate: EditText) :
    OnChangedListener {
    override fun onAfterChanged(s: Editable) {
        // The flag is cleared here so that only one code-made change is skipped.
        if (adapter.activity.isRateSettingText) {
            adapter.activity.isRateSettingText = false
            return
        }
        val inputRate = s.toString().toBigDecimalOrNull()
        product.price =
            if (inputRate == null) {
                "0.00"
            } else {
                // Example: oriPrice 12.50 at rate 80 gives 12.50×80/100 = 10.00. Unparsable or
                // empty input gives price 0.00 and an empty rate.
                adapter.activity.format.format(
                    product.oriPrice.toBigDecimal().multiply(inputRate).divide(BigDecimal(100)).setScale(2, BigDecimal.ROUND_HALF_UP)
                )
            }
        adapter.activity.isPriceSettingText = true
        proPrice.setText(product.price)
        product.priceRate = if (inputRate == null) "" else s.toString()
        adapter.activity.updateAmount(product, proAmount)
        adapter.activity.addProductRefreshView(product)
        adapter.activity.updateSendAmount(maxSendQtyTv, maxSendAmountTv, product)
        proRate.setSelection(proRate.text.length)
    }
}
