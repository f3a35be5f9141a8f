package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.TextView
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.CartPresenter
import com.velvevo.business.erp.DeliveryOrderPresenter
import com.velvevo.business.erp.ProductBean
import com.velvevo.pub.util.createMsgDialog
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.fragment.SeriseFragment
import java.math.BigDecimal

private var dialog: SeriseDialog? = null
private var list = ArrayList<SeriseFragment>()

/**
 * Binds the quantity box and the minus and plus buttons of a special-cart row; every change goes
 * to cartPresenter as the new absolute quantity.
 */
fun initSpecialCartButton(activity: Activity, holder: ViewHolder?, cartPresenter: CartPresenter, orderQty: String, productId: String, distDcId: String, cellId: String, isChecked: Boolean, product: ProductBean) {
    val tvNum = holder?.getView(R.id.tv_num) as TextView?
    if (orderQty.toFloat() > 0) {
        // Truncates toward zero, so "3.0" shows "3" and "2.7" shows "2"; zero or negative shows an
        // empty box.
        tvNum?.text = orderQty.toFloat().toInt().toString()
    } else {
        tvNum?.text = ""
    }
    try {
        // A missing price is treated like a positive one; if the price cannot be parsed, the
        // visibility is left as it was.
        if ((product.taxPrice.isNullOrEmpty() || BigDecimal(product.taxPrice) > BigDecimal.ZERO)) {
            holder!!.setInvisible(R.id.layout_cart, true)
        }else{
            holder!!.setInvisible(R.id.layout_cart, false)
        }
    }catch (e:Exception){

    }
    tvNum?.setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View) {
            val curNum = tvNum.text.toString()
            createInputDialog(activity, curNum, null, object : InputClickListener {
                override fun onClick(num: String, dialog: Dialog) {
                    // For checked items a quantity below 1 is refused and the input dialog stays
                    // open so it can be corrected.
                    if (isChecked && (num.isEmpty() || num.toInt() < 1)) {
                        createMsgDialog(activity, "\u6e29\u99a8\u63d0\u793a", "\u8ba2\u8d27\u6570\u91cf\u5fc5\u987b\u5927\u4e8e0\uff01\u5982\u679c\u4e0d\u60f3\u8ba2\u8d2d\uff0c\u53ef\u5220\u9664\u6b64\u5546\u54c1\uff01", false, null, null)
                        return
                    }
                    dialog.dismiss()
                    // An unchanged quantity sends no request.
                    if (num == curNum) return
                    // Skips only when both old and new mean zero, e.g. "" to "0", which the
                    // equality check above lets through.
                    if (num != "" && num != "0" || curNum != "" && curNum != "0") {
                        cartPresenter.addSpecailCart("https://android.store.example/api/cart/special/save", num, productId, distDcId, product = product)
                    }
                }
            })
        }
    })
    holder?.setOnClickListener(R.id.tv_sub_click, object : View.OnClickListener {
        override fun onClick(v: View) {
            val s = tvNum?.text.toString()
            // An empty box means nothing is in the cart, so there is nothing to decrement.
            if (s.isEmpty()) return
            // Checked items stop at 1; unchecked items may go down to 0.
            if (isChecked && s.toInt() - 1 < 1) {
                createMsgDialog(activity, "\u6e29\u99a8\u63d0\u793a", "\u8ba2\u8d27\u6570\u91cf\u5fc5\u987b\u5927\u4e8e0\uff01\u5982\u679c\u4e0d\u60f3\u8ba2\u8d2d\uff0c\u53ef\u5220\u9664\u6b64\u5546\u54c1\uff01", false, null, null)
                return
            }
            cartPresenter.addSpecailCart("https://android.store.example/api/cart/special/save", (s.toInt() - 1).toString(), productId, distDcId, product = product)
        }
    })

    holder?.setOnClickListener(R.id.tv_add_click, object : View.OnClickListener {
        override fun onClick(v: View) {
            var s = tvNum?.text.toString()
            // An empty box counts as 0, so the first tap sets the quantity to 1.
            if (s.isEmpty()) s = "0"
            if (s.toInt() + 1 > 9999999) {
                createMsgDialog(activity, "\u6e29\u99a8\u63d0\u793a", "\u8ba2\u8d27\u6570\u91cf\u6700\u591a\u4e3a9999999\uff01", false)
                return
            }
            cartPresenter.addSpecailCart("https://android.store.example/api/cart/special/save", (s.toInt() + 1).toString(), productId, distDcId, product = product)
        }
    })
}

//订单商品数量加减
fun initOrderProNumButton(activity: Activity, holder: ViewHolder?, orderId: String, detailId: String, deliveryOrderPresenter: DeliveryOrderPresenter, position: Int, mProductBean: ProductBean) {
    val tvNum = holder?.getView(R.id.tv_num) as TextView?
    tvNum?.setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View) {
            val curNum = tvNum.text.toString()
            createInputDialog(activity, curNum, null, object : InputClickListener {
                override fun onClick(num: String, dialog: Dialog) {
                    if (num.isEmpty() || num.toInt() < 1) {
                        createMsgDialog(activity, "\u6e29\u99a8\u63d0\u793a", "\u8ba2\u8d27\u6570\u91cf\u5fc5\u987b\u5927\u4e8e0\uff01\u5982\u679c\u4e0d\u60f3\u8ba2\u8d2d\uff0c\u53ef\u5220\u9664\u6b64\u5546\u54c1\uff01", false)
                        return
                    }
                    dialog.dismiss()
                    if (num == curNum) return
                    if (num != "" && num != "0" || curNum != "" && curNum != "0") {
                        deliveryOrderPresenter.orderProNum("https://android.store.example/api/order/updateQty/", orderId, detailId, num, position, mProductBean)
                    }
                }
            })
        }
    })

    holder?.setOnClickListener(R.id.tv_sub_click, object : View.OnClickListener {
        override fun onClick(v: View) {
            val s = tvNum?.text.toString()
            if (s.toInt() - 1 < 1) {
                createMsgDialog(activity, "\u6e29\u99a8\u63d0\u793a", "\u8ba2\u8d27\u6570\u91cf\u5fc5\u987b\u5927\u4e8e0\uff01\u5982\u679c\u4e0d\u60f3\u8ba2\u8d2d\uff0c\u53ef\u5220\u9664\u6b64\u5546\u54c1\uff01", false)
                return
            }
            deliveryOrderPresenter.orderProNum("https://android.store.example/api/order/updateQty/", orderId, detailId, (s.toInt() - 1).toString(), position, mProductBean)
        }
    })

    holder?.setOnClickListener(R.id.tv_add_click, object : View.OnClickListener {
        override fun onClick(v: View) {
            val s = tvNum?.text.toString()
            // This cap is below Int.MAX_VALUE (2147483647), so the new value fits in an Int.
            if (s.toInt() + 1 > 999999999) {
                createMsgDialog(activity, "\u6e29\u99a8\u63d0\u793a", "\u8ba2\u8d27\u6570\u91cf\u6700\u591a\u4e3a999999999\uff01", false)
                return
            }
            deliveryOrderPresenter.orderProNum("https://android.store.example/api/order/updateQty/", orderId, detailId, (s.toInt() + 1).toString(), position, mProductBean)
        }
    })
}
