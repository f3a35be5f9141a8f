/*
 * Builds one cart row for a product sent direct from a supplier and connects its checkbox,
 * quantity controls, long press and tap to the cart presenter. Everything is bound once in init
 * from proBean. Outside edit mode, checking a row first asks the server and only changes the row
 * and proList if that succeeds. In edit mode it only changes the row and editList. Quantity clicks
 * send series products to the series dialog, and the others through isShowDirInputDialog before
 * any save request.
 */
package com.erp.aiqin.aiqin.fragment.cart

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.business.erp.CartPresenter
import com.velvevo.business.erp.ProductBean
import com.velvevo.business.erp.checkDecimalQtyAdd
import com.velvevo.business.erp.checkDecimalQtySub
import com.velvevo.pub.ImageLoader
import com.velvevo.pub.util.createMsgDialog
import com.velvevo.pub.util.getSharedPreBoolean
import com.velvevo.pub.util.jumpNewPage
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.home.ProDirectDetailActivity
import com.erp.aiqin.aiqin.util.creatDirInputDialog
import com.erp.aiqin.aiqin.util.createSeriesDialog
import com.erp.aiqin.aiqin.util.formatProductPrice
import com.erp.aiqin.aiqin.util.isShowDirInputDialog

/**
 * isEditState is read on every checkbox change, so changing it later switches how selection works
 * without rebuilding the row. suppilerId is used only for deletion, while quantity saves use
 * proBean.supplierId.
 */
class ProDSCartView(
    context: Context,
    val proBean: ProductBean,
    loader: ImageLoader,
    cartPresenter: CartPresenter,
    var isEditState: Boolean,
    val proList:ArrayList<ProductBean>,
    recycler: VelveVoRecyclerView,
    suppilerId:String
) : LinearLayout(context) {

    val proNum: TextView
    /**
     * Starts as null but is force-unwrapped in the edit-mode branch, so callers must assign it
     * before a row is checked or unchecked in edit mode.
     */
    var editList: ArrayList<ProductBean>? = null
    val imageState: VelveVoImageState

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_direct_send_pro, this)
        imageState = findViewById(R.id.pro_select)
        imageState.setCheck(proBean.isSelected)
        imageState.setListener(object : VelveVoImageState.OnCheckedChangeListener {
            override fun onCheckedChanged(isChecked: Boolean) {
                if (!isEditState) {
                    // Sends only this row's id. The model, list and recycler change in the success
                    // callback, so they follow what the server accepted.
                    cartPresenter.directCartSelect(mutableListOf(proBean.id),isChecked,
                        {
                            proBean.isSelected=isChecked
                            if (isChecked){
                                proList.add(proBean)
                            }else{
                                proList.remove(proBean)
                            }
                            recycler.updateData()
                        }, {
                            // revert the check state when the request fails
                            imageState.setCheck(!isChecked)
                        })
                } else {
                    // In edit mode no request is made, and only the local selection is changed.
                    proBean.isSelected = isChecked
                    if (isChecked) {
                        editList!!.add(proBean)
                    } else {
                        editList!!.remove(proBean)
                    }
                    recycler.updateData()
                }
            }

        })
         findViewById<ImageView>(R.id.pro_image).let {
             loader.showImage(context!!,it,proBean.productImgUrl)
         }
        val proName=findViewById<TextView>(R.id.pro_name)
        proName.text = proBean.productName
        // The setting defaults to true when unset, which hides both price labels. Otherwise the
        // labels are hidden only when supplyOrderType is "1".
        if (getSharedPreBoolean("allowCheckEntryPrice", true)) {
            findViewById<TextView>(R.id.adapter_collection_gridview_bid_price).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.pro_price).visibility = View.INVISIBLE
        } else {
            if (!proBean.supplyOrderType.isNullOrEmpty() && proBean.supplyOrderType == "1") {
                findViewById<TextView>(R.id.adapter_collection_gridview_bid_price).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.pro_price).visibility = View.INVISIBLE
            } else {
                findViewById<TextView>(R.id.adapter_collection_gridview_bid_price).visibility = View.VISIBLE
                findViewById<TextView>(R.id.pro_price).visibility = View.VISIBLE
            }
        }
         val proPrice = findViewById<TextView>(R.id.pro_price)
        // The price text is written even when the labels are hidden, so making them visible later
        // shows a filled value.
        formatProductPrice(proPrice, proBean.taxPrice)
        proNum = findViewById(R.id.tv_num)
        // orderQty is shown without trailing zeros, so "2.50" shows as "2.5". Zero or less shows an
        // empty field, which the minus button treats as no quantity.
        if (proBean.orderQty.toFloat() > 0) {
            proNum.text = proBean.orderQty.toBigDecimal().stripTrailingZeros().toPlainString()
        } else {
            proNum.text = ""
        }
        // Tapping the number opens an input dialog seeded with the shown text, for example "2.5",
        // or "" when there is no quantity.
        proNum.setOnClickListener(View.OnClickListener {
            val input = proNum.text.toString()
            // series products are edited through the series dialog
            if (proBean.productSetId != null && proBean.productSetId != "0") {
                createSeriesDialog(
                    context as Activity, proBean, proBean.supplierId,
                    if (proBean.supplyOrderType.isNullOrEmpty()) "" else proBean.supplyOrderType
                )
                return@OnClickListener
            }
            creatDirInputDialog(context as Activity, input, cartPresenter, proBean)
        })
         findViewById<TextView>(R.id.tv_sub_click).setOnClickListener {
            // An empty field means no quantity, so minus does nothing. This check runs before the
            // series check, so an empty series row also ignores minus.
            if (proNum.text.toString().isEmpty()) {
                return@setOnClickListener
            }
            if (proBean.productSetId != null && proBean.productSetId != "0") {
                createSeriesDialog(
                    context as Activity, proBean, proBean.supplierId,
                    if (proBean.supplyOrderType.isNullOrEmpty()) "" else proBean.supplyOrderType
                )
                return@setOnClickListener
            }
            // Because empty text has already returned above, num always ends up as the field's
            // text here.
            var num = "0"
            if (proNum.text.toString() != "") {
                num = proNum.text.toString()
            }
            // The last argument is false for minus and true for plus. When the check returns true,
            // the click ends and no save request is sent.
            if (isShowDirInputDialog(context as Activity, proBean, num, false, cartPresenter, false)) {
                return@setOnClickListener
            }
            val numDecimal = proBean.qtyDecimalPlace
            // checkDecimalQtySub works out the lowered quantity from the field text and
            // qtyDecimalPlace, and that value is what gets saved for this supplier and product.
            cartPresenter.addProDSCart(
                "https://android.store.example/api/cart/supplier/save/", checkDecimalQtySub(numDecimal, proNum.text.toString()),
                proBean.supplierId, proBean.productId, proBean
            )
        }
        findViewById<TextView>(R.id.tv_add_click).setOnClickListener {
            var num1 = proNum.text.toString()
            // Blank or whitespace-only text counts as "0", so plus can add a first unit to an
            // empty row, unlike minus.
            if (num1.trim() == "") {
                num1 = "0"
            } else {
                num1 = proNum.text.toString().trim()
            }
            if (proBean.productSetId != null && proBean.productSetId != "0") {
                createSeriesDialog(
                    context as Activity, proBean, proBean.supplierId,
                    if (proBean.supplyOrderType.isNullOrEmpty()) "" else proBean.supplyOrderType
                )
                return@setOnClickListener
            }
            if (isShowDirInputDialog(context as Activity, proBean, num1, false, cartPresenter, true)) {
                return@setOnClickListener
            }
            // checkDecimalQtyAdd works out the raised quantity from the trimmed text and
            // qtyDecimalPlace.
            cartPresenter.addProDSCart(
                "https://android.store.example/api/cart/supplier/save/", checkDecimalQtyAdd(proBean.qtyDecimalPlace, num1),
                proBean.supplierId, proBean.productId, proBean
            )

        }
        // A long press asks for confirmation, then deletes only this cart line using its id and
        // productId. Returning true consumes the long press, so the tap handler below does not
        // also run.
        setOnLongClickListener{
            createMsgDialog(context,"温馨提示","商品删除后将无法恢复,是否确认删除?",
                confirm = object :View.OnClickListener{
                    override fun onClick(v: View?) {
                        val ids=ArrayList<String>()
                        val productIds=ArrayList<String>()
                        ids.add(proBean.id)
                        productIds.add(proBean.productId)
                        cartPresenter.deleteProDSCart("https://android.store.example/api/cart/supplier/delete/",ids,
                            productIds,suppilerId)

                    }
                })
            true
        }
        // A tap opens the product detail page with the product and supplier ids, an empty
        // setBuryingPoint, and supplyOrderType turned into "" when missing.
        setOnClickListener {
            val bundle = Bundle()
            bundle.putString("productId", proBean.productId)
            bundle.putString("supplierId", proBean.supplierId)
            bundle.putString("setBuryingPoint", "")
            bundle.putString("supplyOrderType", if (proBean.supplyOrderType.isNullOrEmpty()) "" else proBean.supplyOrderType)
            jumpNewPage(context, ProDirectDetailActivity::class.java, bundle)
        }
    }

}
