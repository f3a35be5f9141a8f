/*
 * When clicked, reads the quantity shown in tv_num and opens the period dialog for this product
 * through createPeriodDialog.
 */
package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.velvevo.business.erp.CartPresenter
import com.velvevo.business.erp.ProductBean

class PeriodCartButtonClickListener(private val tv_num: TextView?, private val activity: Activity, private val product: ProductBean?, private val isChecked: Boolean, private val cartPresenter: CartPresenter, private val productId: String, private val distDcId: String) : View.OnClickListener {
    override fun onClick(v: View?) {
        // If tv_num is null, Kotlin's toString on a null receiver yields the text "null".
        val num = tv_num?.text.toString()
        // product must be non-null here, or the force-unwrap throws NullPointerException.
        createPeriodDialog(activity, num, product=product!!, isChecked = isChecked, cartPresenter = cartPresenter, productId = productId, distDcId = distDcId)
    }
}
