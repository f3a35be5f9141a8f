/*
 * Keeps a product card's quantity label in step with cart add and delete broadcasts while the card
 * is attached. Attaching registers the receiver. Detaching unregisters it and also detaches this
 * listener from the view. Products with an empty or "0" serviceType react only to the delivery
 * events and match on productId. All other products react only to the direct-send events and match
 * on productId joined to supplierId. A zero quantity is shown as an empty label.
 */
package com.erp.aiqin.aiqin.util

import android.view.View
import android.widget.TextView

import com.velvevo.business.erp.ProductBean
import com.velvevo.pub.util.Receiver
import com.velvevo.pub.util.registerReceivers
import com.velvevo.pub.util.removeReceivers
import com.erp.aiqin.aiqin.R

class FloorProductAttachListener(private val item: View, private val product: ProductBean):View.OnAttachStateChangeListener {
    val subClick = item.findViewById<TextView>(R.id.tv_sub_click)
    val tvNum = item.findViewById<TextView>(R.id.tv_num)
    // Keeps the shown quantity in sync with cart add/delete broadcasts
    val receiver = object : Receiver {
        override fun receive(type: String, list: MutableList<String>?, orderQty: String, index: Int, any: Any?) {
            // Direct-send items are keyed by productId + supplierId
            if (product.serviceType.isNullOrEmpty() || product.serviceType == "0") {
                if (type == "delete_pro_delivery") {
                    // A delete event can carry many keys. The first match sets orderQty to "0",
                    // clears the label and returns out of receive.
                    list?.forEach {
                        if (product.productId == it) {
                            product.orderQty = "0"
                            tvNum.text = ""
                            return
                        }
                    }
                } else if (type == "add_pro_delivery") {
                    // Only list[0] is compared for an add event. For example, an orderQty of "3"
                    // shows "3" and sets the product's orderQty, while "0" leaves the label empty.
                    if (list != null && product.productId == list[0]) {
                        product.orderQty = orderQty
                        tvNum.text = if (orderQty == "0") "" else orderQty
                    }
                }
            } else {
                if (type == "delete_pro_direct_send") {
                    list?.forEach {
                        if (it == product.productId + product.supplierId) {
                            product.orderQty = "0"
                            tvNum.text = ""
                            return
                        }
                    }
                } else if (type == "add_pro_direct_send") {
                    // The key is plain string concatenation of productId and supplierId, the same
                    // form the delete branch compares against.
                    if (list != null && product.productId + product.supplierId == list[0]) {
                        product.orderQty = orderQty
                        tvNum.text = if (orderQty == "0") "" else orderQty
                    }
                }
            }
        }
    }
    override fun onViewAttachedToWindow(v: View) {
        registerReceivers(receiver)
    }

    override fun onViewDetachedFromWindow(v: View) {
        // Because the listener removes itself here, attaching the same view again does not
        // register the receiver again.
        item.removeOnAttachStateChangeListener(this)
        removeReceivers(receiver)
    }
}
