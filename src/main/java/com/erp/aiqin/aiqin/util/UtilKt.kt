package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.CartPresenter
import com.velvevo.business.erp.ProductBean
import com.velvevo.business.erp.checkDecimalQtyAdd
import com.velvevo.business.erp.checkDecimalQtySub
import com.velvevo.pub.util.createMsgDialog
import com.velvevo.pub.util.hideKeyboard
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.fragment.SeriseFragment
import java.util.ArrayList

private var dialog: SeriseDialog? = null
private val list = ArrayList<SeriseFragment>()

/**
 * Returns true when the dialog was closed with no cart request needed. That happens when the
 * quantity is unchanged, or when both values are a blank or zero form ("", "0", "0.0", "0.00").
 */
fun checkCartNumIsReturn(num: String, curNum: String, dialog: Dialog, editText: EditText): Boolean {
    if (num == curNum) {
        hideKeyboard(editText)
        dialog.dismiss()
        return true
    } else if (!(num == "" || num == "0" || num == "0.0" || num == "0.00") || !(curNum == "" || curNum == "0" || curNum == "0.0" || curNum == "0.00")) {
        // A zero form against a nonzero value is a real change, so the dialog stays open for the
        // caller to submit.
        return false
    } else {
        hideKeyboard(editText)
        dialog.dismiss()
        return true
    }
}

fun initDirectSendCartButton(activity: Activity, holder: ViewHolder?, cartPresenter: CartPresenter, product: ProductBean, isCheckSeriesed:Boolean=true) {
    val view = holder?.getView<TextView>(R.id.tv_num)
    // A blank or non-positive quantity shows as an empty field. The sub and add handlers rely on
    // that empty text.
    if(product.orderQty.isNullOrEmpty()||!(product.orderQty.toFloat()>0)){
        view?.text = ""
    }else{
        view?.text = product.orderQty
    }
    view?.setOnClickListener {
        var curNum = view.text.toString()
        // When isCheckSeriesed is set, a product in a set (productSetId present and not "0") opens
        // the series dialog instead of editing its quantity directly.
        if(isCheckSeriesed&&product.productSetId!=null&&product.productSetId!="0"){
            createSeriesDialog(activity, product,product.supplierId,if(product.supplyOrderType.isNullOrEmpty()) "" else product.supplyOrderType)
            return@setOnClickListener
        }
        creatDirInputDialog(activity,curNum,cartPresenter,product)
    }
    holder?.setOnClickListener(R.id.tv_sub_click, View.OnClickListener {
        // An empty field means nothing is ordered, so there is nothing to subtract.
        if (view?.text.toString().isEmpty()) {
            return@OnClickListener
        }
        if(isCheckSeriesed&&product.productSetId!=null&&product.productSetId!="0"){
            createSeriesDialog(activity, product,product.supplierId,if(product.supplyOrderType.isNullOrEmpty()) "" else product.supplyOrderType)
            return@OnClickListener
        }
        var num = "0"
        if (view?.text.toString() != "") {
            num = view?.text.toString()
        }
        if (isShowDirInputDialog(activity, product, num, false, cartPresenter, false)) return@OnClickListener
        cartPresenter.addProDSCart(
                "https://android.shop.example/api/cart/supplier/save/",
                checkDecimalQtySub(product.qtyDecimalPlace,view?.text.toString()),
                product.supplierId,
                product.productId,
                product
        )
    })
    holder?.setOnClickListener(R.id.tv_add_click, View.OnClickListener {

        // A blank field counts as "0", so adding starts from zero.
        var num = if (view?.text.toString().trim() == "") {
            "0"
        } else {
            view?.text.toString().trim()
        }
        if(isCheckSeriesed){
           if(product.productSetId!=null&&product.productSetId!="0"){
               createSeriesDialog(activity, product,product.supplierId,if(product.supplyOrderType.isNullOrEmpty()) "" else product.supplyOrderType)
               return@OnClickListener
           }
        }
        if (isShowDirInputDialog(activity, product, num, false, cartPresenter, true)) return@OnClickListener
        cartPresenter.addProDSCart(
                "https://android.shop.example/api/cart/supplier/save/",
                checkDecimalQtyAdd(product.qtyDecimalPlace,num),
                product.supplierId,
                product.productId,
                product
        )
    })
}

fun creatDirInputDialog(
    activity: Activity,
    curNum: String,
    cartPresenter: CartPresenter,
    product: ProductBean,
    isChecked:Boolean = false
) {
    createInputNewDialog(activity, curNum, product,null,object: com.erp.aiqin.aiqin.util.InputClickListener {
        override fun onClick(num: String, dialog: Dialog, editText: EditText) {
            // With whole-number quantities, num must be at least 2, so "1" is rejected. Otherwise
            // num must exceed 1, so 1.0 is rejected and 1.5 passes.
            if(isChecked){
                if(product.qtyDecimalPlace=="0"){
                    if(num.toInt()-1<1){
                      createMsgDialog(activity,"温馨提示", "订货数量必须大于0！如果不想订购，可删除此商品！",false,null,null)
                        return
                    }
                }else{
                    if(num.toFloat()-1<=0){
                        createMsgDialog(activity,"温馨提示", "订货数量必须大于0！如果不想订购，可删除此商品！",false,null,null)
                        return
                    }
                }
            }
            // This only submits when the quantity actually changed.
            if (checkCartNumIsReturn(num, curNum, dialog, editText)) return
            cartPresenter.addProDSCart(
                    "https://android.shop.example/api/cart/supplier/save/",
                    num,
                    product.supplierId,
                    product.productId,
                    product

            )
        }

    })
}
