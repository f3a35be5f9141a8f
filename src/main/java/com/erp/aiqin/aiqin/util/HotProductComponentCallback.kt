/*
 * Handles the supplier list loaded for a hot-product component and picks a layout from the first
 * supplier's product count. The placeholder is hidden in every case. An empty list, or fewer than
 * four products, hides the whole component.
 */
package com.erp.aiqin.aiqin.util

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.velvevo.business.erp.ContentBean
import com.velvevo.business.erp.ProductBean
import java.util.ArrayList
import kotlin.jvm.internal.Ref

internal class HotProductComponentCallback (
        private val placeholder: ImageView,
        val view: ConstraintLayout,
        private val productCl: ConstraintLayout,
        val linear: LinearLayout,
        private val innerParams: ConstraintLayout.LayoutParams,
        val contentBean: ContentBean,
        val pageId: String,
        val context: Context
) : (List<SupplierListBean>) -> Unit {
    override fun invoke(supplierList: List<SupplierListBean>) {
        placeholder.visibility = View.GONE
        if (supplierList.isEmpty()) {
            view.visibility = View.GONE
        } else {
            val productsRef: Ref.ObjectRef<ArrayList<ProductBean>> = Ref.ObjectRef()
            productsRef.element = supplierList[0].productList
            if (productsRef.element.size < 4) {

                view.visibility = View.GONE
            } else if (productsRef.element.size == 4) {

                // With exactly four products, the row is added and filled once, with no rotation
                // timer.
                placeholder.visibility = View.GONE
                productCl.addView(linear, innerParams)
                addHotProduct(linear, contentBean.hotTags, productsRef.element, pageId)
            } else {

                placeholder.visibility = View.GONE
                // With more than four products, the listener is registered before addView. Its
                // onViewAttachedToWindow then fills the row with a random pick and starts the
                // timer when the row attaches.
                linear.addOnAttachStateChangeListener(HotProductAttachListener(this, productsRef))
                productCl.addView(linear, innerParams)
            }
        }
    }
}
