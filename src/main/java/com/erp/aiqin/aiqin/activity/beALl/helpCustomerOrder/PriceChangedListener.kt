package com.erp.aiqin.aiqin.activity.beALl.helpCustomerOrder

import android.text.Editable
import android.widget.EditText
import android.widget.TextView

import com.velvevo.business.erp.ProductBean
import com.erp.aiqin.aiqin.util.OnChangedListener

import java.math.BigDecimal

class PriceChangedListener(private val adapter: ProductAdapter, private val product: ProductBean, private val proRate: EditText, private val proAmount: TextView, private val maxSendQtyTv: TextView, private val maxSendAmountTv: TextView, private val proPrice: EditText) : OnChangedListener {

    override fun onAfterChanged(editable: Editable) {


        // A set isPriceSettingText skips exactly one change and clears itself, so a programmatic
        // write to the price field does not recompute the rate.
        if (adapter.activity.isPriceSettingText) {
            adapter.activity.isPriceSettingText = false
        } else {
            if (editable.toString().isEmpty()) {
                product.priceRate = "0.00"
            } else {
                // Rate is price × 100 / oriPrice, rounded half-up to 2 places. For example, price
                // 8 with oriPrice 10 gives 80.00. A zero oriPrice makes divide throw.
                val multiply = BigDecimal(editable.toString()).multiply(BigDecimal(100))
                val divide = multiply.divide(BigDecimal(product.oriPrice), 2, BigDecimal.ROUND_HALF_UP)
                product.priceRate = adapter.activity.format.format(divide)
            }
            // The flag is raised just before the rate field is written.
            adapter.activity.isRateSettingText = true
            proRate.setText(product.priceRate)

            product.price = editable.toString()

            adapter.activity.updateAmount(product, proAmount)
            adapter.activity.addProductRefreshView(product)


            adapter.activity.updateSendAmount(maxSendQtyTv, maxSendAmountTv, product)
            proPrice.setSelection(proPrice.text.length)
        }
    }
}
