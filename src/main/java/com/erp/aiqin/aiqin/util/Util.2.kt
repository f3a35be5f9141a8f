package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.CartPresenter
import com.velvevo.business.erp.ProductBean
import com.velvevo.pub.util.createMsgDialog
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.fragment.SeriseFragment
import java.math.BigDecimal
import java.util.ArrayList

private var dialog: SeriseDialog? = null

private val list: ArrayList<SeriseFragment> = ArrayList<SeriseFragment>()

fun initDeliveryCartButton(activity: Activity, holder: ViewHolder?, cartPresenter: CartPresenter, orderQty: String, productId: String?, distDcId: String?, product: ProductBean?
                           , isChecked: Boolean, isCheckSeriesed: Boolean) {
    val textView = holder?.getView(R.id.tv_num) as TextView?

    if (orderQty.toFloat() > 0) {
        // Decimal quantities are shown truncated, so "2.5" displays as "2"; orderQty must parse as
        // a number or this throws.
        textView?.text = orderQty.toFloat().toInt().toString()
    } else {
        textView?.text = ""
    }

    // Any product whose type is not "2", including a null or empty type, gets saleAttributeId "0".
    if (product!!.productType.isNullOrEmpty() || product.productType != null && product.productType != "2") {
        product.saleAttributeId = "0"
    }

    // dcDistQty.toInt() and BigDecimal(taxPrice) throw on non-numeric text; the catch leaves
    // layout_cart as last set before the throw.
    try {
        // For type "2", false is passed only when dcDistQty is non-empty and at most 0 and
        // unStcokOrderProduct is not "1".
        if (product.productType != null && product.productType == "2" &&
                !(product.dcDistQty.isNullOrEmpty() || product.dcDistQty.toInt() > 0)) {
            if (product.unStcokOrderProduct.isNullOrEmpty() || "1" != product.unStcokOrderProduct) {
                holder!!.setInvisible(R.id.layout_cart, false)
            } else {
                holder!!.setInvisible(R.id.layout_cart, true)
            }
        } else {
            holder!!.setInvisible(R.id.layout_cart, true)
        }



        // This block runs after the previous one and overrides it for every non-type-"2" product:
        // true first, then false when taxPrice is 0 or less.
        if (product.productType.isNullOrEmpty() || product.productType != null && product.productType != "2") {
            holder!!.setInvisible(R.id.layout_cart, true)
            if (!isCheckSeriesed && product.productSetId != null && product.productSetId != "0" && !product.taxPrice.isNullOrEmpty()
                    && BigDecimal(product.taxPrice).compareTo(BigDecimal.ZERO) <= 0) {
                holder.setInvisible(R.id.layout_cart, false)
            }
            if (product.productSetId != null && product.productSetId == "0") {
                if (!(product.taxPrice.isNullOrEmpty()) && BigDecimal(product.taxPrice).compareTo(BigDecimal.ZERO) <= 0) {
                    holder.setInvisible(R.id.layout_cart, false)
                }
            }
        }
    } catch (e: Exception) {

    }

    textView?.setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View?) {
            // The quantity is read when tapped, so it reflects cart changes since binding.
            val num = textView.text.toString()
            // Tapping the number opens the period series dialog for type "2" whether or not
            // isCheckSeriesed is set; the +/- buttons do so only when it is set.
            if (product!!.productType != null && product.productType == "2") {
                createPeriodSeriesDialog(activity, product)
            } else {
                if (!isCheckSeriesed || !(product.productSetId != null && product.productSetId != "0")) {
                    createDialog(activity, num, product, isChecked, cartPresenter,distDcId)
                } else {
                    createSeriesDialog(activity,product)
                }
            }
        }
    })
    holder?.setOnClickListener(R.id.tv_sub_click, object : View.OnClickListener {
        override fun onClick(v: View?) {
            val tvNum = textView?.text.toString()
            tvNum?.apply {
                // An empty count means nothing is in the cart, so there is nothing to subtract.
                if (isEmpty()) return
                if (!isCheckSeriesed || product!!.productType == null || product.productType != "2") {

                } else {
                    createPeriodSeriesDialog(activity, product)
                    return
                }
                if (!isCheckSeriesed || product == null || !(product.productSetId != null && product.productSetId != "0")) {

                } else {
                    createSeriesDialog(activity,product)
                    return
                }
                // With isChecked the count may not drop to 0 or below: "1" becomes 0 and is
                // refused, "1.5" becomes 0.5 and is allowed.
                if (isChecked) {
                    if (product!!.qtyDecimalPlace == "0") {
                        if (toInt() - 1 < 1) {
                            createMsgDialog(activity, "温馨提示", "订货数量必须大于0！如果不想订购，可删除此商品！", false, null, null)
                            return
                        }
                    } else {
                        if (toFloat() - 1 <= 0) {
                            createMsgDialog(activity, "温馨提示", "订货数量必须大于0！如果不想订购，可删除此商品！", false, null, null)
                            return
                        }
                    }
                }
                if (isShowInputDialog(activity, product,tvNum,isChecked,cartPresenter,false,distDcId)) return

                cartPresenter.subDeliveryCart("https://android.store.example/api/cart/save/", tvNum, product, productId, distDcId)
            }

        }
    })
    holder?.setOnClickListener(R.id.tv_add_click, object : View.OnClickListener {
        override fun onClick(v: View?) {
            val tvNum = textView?.text.toString()
            tvNum?.apply {

                if (!isCheckSeriesed || product!!.productType == null || product.productType != "2") {

                } else {
                    createPeriodSeriesDialog(activity, product)
                    return
                }

                if (!isCheckSeriesed || product == null || !(product.productSetId != null && product.productSetId != "0")) {

                } else {
                    createSeriesDialog(activity,product)
                    return
                }
                if (isShowInputDialog(activity, product,tvNum,isChecked,cartPresenter,true,distDcId)) return

                // An empty count is sent as "0", so adding starts from zero.
                cartPresenter.plusDeliveryCart("https://android.store.example/api/cart/save/", if (tvNum == "") "0" else tvNum, product, distDcId)
            }
        }
    })

}

/**
 * 判断是否需要弹出输入框
 */
fun isShowInputDialog(activity: Activity, product: ProductBean?,num:String, isChecked: Boolean,cartPresenter: CartPresenter,isAddCart:Boolean,
                      distDcId: String?): Boolean {
    // A fragQty other than "1" always opens the input dialog; a null fragQty falls through and
    // returns false.
    if (product != null && product.fragQty != null && product.fragQty != "1") {
        createDialog(activity, num, product!!, isChecked, cartPresenter,distDcId)
        return true
    }
    // Adding opens the dialog while the count is empty or below minOrderQty: with minimum 5, count
    // 3 opens the dialog and count 5 adds directly.
    if (isAddCart) {
        if (product != null && product.fragQty == "1") {
            if (!product.minOrderQty.isNullOrEmpty() && product.minOrderQty != "1" && (num.isEmpty() || num.isNotEmpty() && num.toDouble() < product.minOrderQty.toDouble())){
                createDialog(activity, num, product!!, isChecked, cartPresenter,distDcId)
                return true
            }
        }
    } else {
        // Subtracting opens the dialog when the count is at or below minOrderQty, because one less
        // would go under the minimum: with minimum 5, count 5 opens it.
        if (product != null && product.fragQty == "1") {
            if (!product.minOrderQty.isNullOrEmpty() && product.minOrderQty != "1" && num.isNotEmpty() && num.toDouble() <= product.minOrderQty.toDouble()){
                createDialog(activity, num, product!!, isChecked, cartPresenter,distDcId)
                return true
            }
        }
    }
    return false
}

/**
 * Same rules as isShowInputDialog, but it opens the direct input dialog and ignores isChecked.
 */
fun isShowDirInputDialog(activity: Activity, product: ProductBean?,num:String, isChecked: Boolean,cartPresenter: CartPresenter,isAddCart:Boolean ): Boolean {
    if (product != null && product.fragQty != null && product.fragQty != "1") {
        creatDirInputDialog(activity, num, cartPresenter,product)
        return true
    }
    if (isAddCart) {
        if (product != null && product.fragQty == "1") {
            if (!product.minOrderQty.isNullOrEmpty() && product.minOrderQty != "1" && (num.isEmpty() || num.isNotEmpty() && num.toDouble() < product.minOrderQty.toDouble())){
                creatDirInputDialog(activity, num, cartPresenter,product)
                return true
            }
        }
    } else {
        if (product != null && product.fragQty == "1") {
            if (!product.minOrderQty.isNullOrEmpty() && product.minOrderQty != "1" && num.isNotEmpty() && num.toDouble() <= product.minOrderQty.toDouble()){
                creatDirInputDialog(activity, num, cartPresenter,product)
                return true
            }
        }
    }
    return false
}

fun createDialog(activity: Activity, curNum: String, product: ProductBean, isChecked: Boolean, cartPresenter: CartPresenter, distDcId: String?) {
    createInputNewDialog(activity, curNum,product, null, object : InputClickListener {
        override fun onClick(num: String, dialog: Dialog, editText: EditText) {
            // num.toInt() throws on decimal input such as "1.5".
            if (isChecked && (num.isEmpty() || num.toInt() < 1)) {
                createMsgDialog(activity, "温馨提示", "订货数量必须大于0！如果不想订购，可删除此商品！", false, null, null)
                return
            }
            if (checkCartNumIsReturn(num, curNum, dialog, editText)) return
            cartPresenter.addDeliveryCart("https://android.store.example/api/cart/save/", num, product, distDcId, dialog = dialog)
        }
    })

}
