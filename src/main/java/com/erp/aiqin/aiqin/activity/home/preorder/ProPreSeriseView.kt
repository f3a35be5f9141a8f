/*
 * A single row in the pre-order cart that displays one ProductBean's price, deposit rate,
 * attribute value and ordered quantity. The selection checkbox appears only in edit state;
 * toggling it writes proBean.isSelected and asks the recycler to refresh. Quantity taps, minus and
 * plus open the series dialog for products with a productSetId other than null or "0". For every
 * other product they compute the full new quantity and send it through
 * preOrderPresenter.preOrdCart to the save endpoint. A long press asks the owning
 * PreOrdCartActivity to delete the product, and a plain tap opens the product detail page with the
 * reserve ids.
 */
package com.erp.aiqin.aiqin.activity.home.preorder

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.business.erp.PreOrderPresenter
import com.velvevo.business.erp.ProductBean
import com.velvevo.pub.ImageLoader
import com.velvevo.pub.util.createMsgDialog
import com.velvevo.pub.util.jumpNewPage
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.util.InputClickListener
import com.erp.aiqin.aiqin.util.checkCartNumIsReturn
import com.erp.aiqin.aiqin.util.createInputNewDialog
import com.erp.aiqin.aiqin.util.createPreSeriesDialog
import com.erp.aiqin.aiqin.util.formatMoney
import com.erp.aiqin.aiqin.util.isShowPreInputDialog

@SuppressLint("SetTextI18n")
class ProPreSeriseView(
    context: PreOrdCartActivity,
    var proBean: ProductBean,
    PUBLIC_IMAGE_LOADER: ImageLoader,
    preOrderPresenter: PreOrderPresenter,
    var isEditState: Boolean,
    recycler: VelveVoRecyclerView,
    reserveId: String
) : LinearLayout(context) {

    var proInventoryTv: TextView
    var proInventory: TextView
    var proattrValue: TextView
    var proPrice: TextView
    val proNum: TextView
    val imageState: VelveVoImageState

    init {

        LayoutInflater.from(context).inflate(R.layout.layout_item_pre_serise, this)

        proInventoryTv = findViewById(R.id.pro_inventory_tv)

        proInventory = findViewById(R.id.pro_can_inventory)

        proattrValue = findViewById(R.id.pro_serise_kind)

        proPrice = findViewById(R.id.pro_price)

        proNum = findViewById(R.id.tv_num)

        imageState = findViewById(R.id.pro_select)
        // The initial check state comes from the bean, so a rebuilt row shows the selection that
        // is already stored.
        imageState.setCheck(proBean.isSelected)
        imageState.setListener(
            object : VelveVoImageState.OnCheckedChangeListener {
                override fun onCheckedChanged(isChecked: Boolean) {
                    // The bean flag is written before updateData so the recycler redraws from the
                    // updated value.
                    proBean.isSelected = isChecked
                    imageState.setCheck(isChecked)
                    recycler.updateData()
                }
            }
        )
        // The checkbox is only visible and usable while the cart is in edit state.
        if (isEditState) {
            imageState.visibility = View.VISIBLE
        } else {
            imageState.visibility = View.GONE
        }


        proPrice.text = formatMoney(context, proBean.taxPrice)
        // Shown as a percentage, e.g. a depositRate of 30 displays "30%".
        proInventory.text = proBean.depositRate.toString() + "%"
        proattrValue.text = proBean.attrValue


        // orderQty is parsed as a float and then truncated, so "3.0" shows "3" and "2.7" shows
        // "2"; zero or less leaves the text empty, which the handlers below treat as no quantity
        // yet.
        if (proBean.orderQty.toFloat() > 0) {
            proNum.text = proBean.orderQty.toFloat().toInt().toString()
        } else {
            proNum.text = ""
        }

        //点击处加入购物车事件
        proNum.setOnClickListener {
            val inputNum = proNum.text.toString()
            // A non-null productSetId other than "0" marks a series product; its quantities are
            // edited in the series dialog instead of on this row.
            if (proBean.productSetId != null && proBean.productSetId != "0") {
                createPreSeriesDialog(context, proBean, reserveId)
            } else {
                createInputNewDialog(context, inputNum, proBean, null, object : InputClickListener {

                    override fun onClick(
                        num: String,
                        dialog: Dialog,
                        editText: EditText
                    ) {
                        // A true result from checkCartNumIsReturn ends the handler before any
                        // request is made; it receives both the entry and the quantity shown when
                        // the row was tapped.
                        if (checkCartNumIsReturn(num, inputNum, dialog, editText)) return
                        // The value sent is the complete new quantity, not a difference from the
                        // old one.
                        preOrderPresenter.preOrdCart("https://api.shop.example/api/reserve/save/", num, proBean.reserveProductId, proBean)
                    }

                })
            }
        }

        //点击减号
        findViewById<TextView>(R.id.tv_sub_click).setOnClickListener {
            val num = proNum.text.toString()
            if (proBean.productSetId != null && proBean.productSetId != "0") {
                createPreSeriesDialog(context, proBean, reserveId)
            } else {
                val result =
                    isShowPreInputDialog(context, proBean, num, proBean.reserveProductId, preOrderPresenter, false)
                // When isShowPreInputDialog returns true it has handled the tap itself; its last
                // argument is false here for minus and true in the plus handler.
                if (result) return@setOnClickListener

                // An empty or "0" quantity has nothing to subtract; e.g. "5" sends "4".
                if (num.isNotEmpty() && num != "0") {
                    val count_num = (num.toInt() - 1).toString()

                    preOrderPresenter.preOrdCart("https://api.shop.example/api/reserve/save/", count_num, proBean.reserveProductId, proBean)
                }
            }
        }
        //点击加号 默认 +1
        findViewById<TextView>(R.id.tv_add_click).setOnClickListener {
            var num = proNum.text.toString()
            if (proBean.productSetId != null && proBean.productSetId != "0") {
                createPreSeriesDialog(context, proBean, reserveId)
            } else {
                val result = isShowPreInputDialog(
                        context,
                        proBean,
                        num,
                        proBean.reserveProductId,
                        preOrderPresenter,
                        true
                )
                if (result) return@setOnClickListener

                num = if (num.isNotEmpty()) {
                    // At the cap a message dialog is shown and no request is sent; "9999998" still
                    // goes through as "9999999".
                    if (num.toInt() >= 9999999) {
                        context.createMsgDialog("温馨提示", "订货数量最多为9999999！", false)
                        return@setOnClickListener
                    }
                    (num.toInt() + 1).toString()
                } else {
                    "1"
                }

                preOrderPresenter.preOrdCart("https://api.shop.example/api/reserve/save/", num, proBean.reserveProductId, proBean)
            }
        }
        // Returning true consumes the long press, so the plain click handler below does not also
        // fire.
        setOnLongClickListener {
            context.deleteProduct(listOf(proBean.id))
            true
        }

        this.setOnClickListener {
            // The detail page receives the reserve id and this product's reserveProductId,
            // together with a "from" marker.
            val gotoProductInfoBundle = Bundle()
            gotoProductInfoBundle.putString("from", "PreOrdCartActivity ")
            gotoProductInfoBundle.putString("reserveId", reserveId)
            gotoProductInfoBundle.putString("reserveProductId", proBean.reserveProductId)
            jumpNewPage(context, PerOrdProDetailActivity::class.java, gotoProductInfoBundle)
        }
    }
}
