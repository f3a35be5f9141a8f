/*
 * Text callback for a row's frag quantity field. It stores the raw text on the product, recomputes
 * the row amount, syncs the selected-products list and refreshes the sendable quantity and amount
 * labels.
 */
package com.erp.aiqin.aiqin.activity.beALl.helpCustomerOrder

import android.text.Editable
import android.widget.EditText
import android.widget.TextView
import com.velvevo.business.erp.ProductBean
import com.erp.aiqin.aiqin.util.OnChangedListener

class FragQtyChangedListener(var adapter: SubProductAdapter, var product: ProductBean, var proAmount: TextView, var maxSendQtyTv: TextView, var maxSendAmountTv: TextView, var proFragQty: EditText) :
    OnChangedListener {
    override fun onAfterChanged(s: Editable) {
        product.fragQty = s.toString()
        adapter.activity.updateAmount(product, proAmount)
        adapter.activity.addProductRefreshView(product)
        adapter.activity.updateSendAmount(maxSendQtyTv, maxSendAmountTv, product)
        // Moves the cursor to the end so typing continues after the last digit.
        proFragQty.setSelection(proFragQty.text.length)
    }
}
