package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.TextView
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.DirectSendOrderPresenter
import com.velvevo.business.erp.PreOrderPresenter
import com.velvevo.business.erp.ProductBean
import com.velvevo.pub.util.createMsgDialog
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.fragment.SeriseFragment
import java.util.ArrayList

private var dialog: SeriseDialog? = null
private var list = ArrayList<SeriseFragment>()
/**
 * 直送商品数量修改
 */
fun initOrderDsNumButton(
    activity: Activity,
    holder: ViewHolder?,
    orderId: String,
    detailId: String,
    directSendOrderPresenter: DirectSendOrderPresenter,
    position: Int,
    supplyOrderType: String
) {
    val tv_num = holder?.getView<TextView>(R.id.tv_num)
    //数量手动输入
    tv_num?.setOnClickListener {
        val curNum = tv_num.text.toString()
        createInputDialog(activity, curNum, null, object : InputClickListener {
            override fun onClick(num: String, dialog: Dialog) {
                // The empty check runs first so toInt is never called on empty text. Values below
                // 1 keep the input dialog open.
                if (num.isNullOrEmpty() || (num.toInt()) < 1) {
                    createMsgDialog(activity, "温馨提示", "订货数量必须大于0！如果不想订购，可删除此商品！", false)
                } else {
                    dialog.dismiss()
                    // An unchanged quantity sends no request.
                    if (num == curNum) {
                        return
                    } else if (num == "" || num == "0") {
                        if (curNum == "" || curNum == "0") {
                            return
                        }
                    }
                    directSendOrderPresenter.orderDetailDsNum(
                        "https://android.vendor.example/api/order/supplier/updateQty/",
                        orderId,
                        detailId,
                        num,
                        position,
                        supplyOrderType
                    )
                }
            }
        })
    }
    //数量减减
    holder?.setOnClickListener(R.id.tv_sub_click, View.OnClickListener {
        val num = tv_num?.text.toString()
        // The displayed text must be a whole number, or toInt fails. A quantity of 1 cannot go
        // down to 0.
        val subInt = num.toInt() - 1
        if (subInt < 1) {
            createMsgDialog(activity, "温馨提示", "订货数量必须大于0！如果不想订购，可删除此商品！", false)
            return@OnClickListener
        }
        directSendOrderPresenter.orderDetailDsNum(
            "https://android.vendor.example/api/order/supplier/updateQty/",
            orderId,
            detailId,
            subInt.toString(),
            position,
            supplyOrderType
        )
    })

    //数量加加
    holder?.setOnClickListener(R.id.tv_add_click, View.OnClickListener {
        val n = tv_num?.text.toString()
        val addInt = (n.toInt()) + 1
        // At 999999999 the next value, 1000000000, is refused.
        if (addInt > 999999999) {
            createMsgDialog(activity, "温馨提示", "订货数量最多为999999999！", false)
            return@OnClickListener
        }
        directSendOrderPresenter.orderDetailDsNum(
            "https://android.vendor.example/api/order/supplier/updateQty/",
            orderId,
            detailId,
            addInt.toString(),
            position,
            supplyOrderType
        )
    })
}

/**
 * 预订单数量修改
 */
fun initPreOrderCartButton(
    activity: Activity,
    holder: ViewHolder?,
    orderQty: String,
    preOrderPresenter: PreOrderPresenter,
    reserveProductId: String,
    product: ProductBean?,
    reserveId: String,
    position: Int = -1,
    isChecked: Boolean = false,
    isCheckSeriesed: Boolean = true
) {
    val tv_num = holder?.getView<TextView>(R.id.tv_num)
    // A zero or negative quantity is shown as an empty field rather than "0".
    if (orderQty.toDouble() > 0) {
        tv_num?.setText(orderQty)
    } else {
        tv_num?.setText("")
    }
    //数量手动输入
    tv_num?.setOnClickListener {
        val n = tv_num.text.toString()
        if (isCheckSeriesed) {
            // When isCheckSeriesed is set, product must be non-null. A product with a productSetId
            // other than "0" opens the series dialog instead of changing the quantity.
            if (product!!.productSetId != null && product.productSetId != "0") {
                createPreSeriesDialog(activity, product, reserveId)
                return@setOnClickListener
            }
        }
        creatPreDialog(
            activity,
            n,
            reserveProductId,
            product!!,
            preOrderPresenter,
            isChecked
        )
    }
    //数量减减
    holder?.setOnClickListener(R.id.tv_sub_click, View.OnClickListener {
        var n = tv_num?.text.toString()
        if (isCheckSeriesed) {
            if (product!!.productSetId != null && product.productSetId != "0") {
                createPreSeriesDialog(activity, product, reserveId)
                return@OnClickListener
            }
        }
        // A true result means a dialog took over the edit, so no request is sent from here.
        if (isShowPreInputDialog(
                activity,
                product,
                n,
                reserveProductId,
                preOrderPresenter,
                false
            )
        ) {
            return@OnClickListener
        }
        // An empty field means zero, which cannot be decremented, so no request is sent.
        if (n.isNullOrEmpty()) {
            return@OnClickListener
        }
        // decimal quantities are sent unchanged, whole numbers are decremented
        val subInt = if (n.contains(".")) {
            n.toFloat()
        } else {
            n.toInt() - 1
        }
        // subInt is either a Float or an Int, so its string form decides the zero test. For
        // example, "1" becomes 0 and is blocked only when isChecked is set.
        if (isChecked && (if (subInt.toString().contains(".")) {
                subInt.toString().toFloat() == 0f
            } else {
                subInt.toInt() == 0
            })
        ) {
            createMsgDialog(activity, "温馨提示", "订货数量必须大于0！如果不想订购，可删除此商品!", false)
            return@OnClickListener
        }
        preOrderPresenter.preOrdCart(
            "https://android.vendor.example/api/reserve/save/",
            subInt.toString(),
            reserveProductId,
            product,
            position
        )
    })
    //数量加加
    holder?.setOnClickListener(R.id.tv_add_click, View.OnClickListener {
        var n = tv_num?.text.toString()
        if (isCheckSeriesed) {
            if (product!!.productSetId != null && product.productSetId != "0") {
                createPreSeriesDialog(activity, product, reserveId)
                return@OnClickListener
            }
        }
        if (isShowPreInputDialog(
                activity,
                product,
                n,
                reserveProductId,
                preOrderPresenter,
                true
            )
        ) {
            return@OnClickListener
        }
        // decimal quantities are sent unchanged, whole numbers are incremented
        val addInt = if (n.isNullOrEmpty()) {
            1
        } else if (n.contains(".")) {
            // The decimal and whole-number branches check different limits. A decimal value up to
            // 1000000000 is accepted and sent unchanged.
            if (n.toFloat() > 1000000000) {
                createMsgDialog(activity, "温馨提示", "订货数量最多为999999999！", false)
                return@OnClickListener
            } else {
                n.toFloat()
            }
        } else {
            // A whole number is incremented, so 999999998 becomes 999999999, the largest quantity
            // allowed.
            if (n.toInt() > 999999998) {
                createMsgDialog(activity, "温馨提示", "订货数量最多为999999999！", false)
                return@OnClickListener
            } else {
                n.toInt() + 1
            }
        }
        preOrderPresenter.preOrdCart(
            "https://android.vendor.example/api/reserve/save/",
            addInt.toString(),
            reserveProductId,
            product,
            position
        )
    })
}
