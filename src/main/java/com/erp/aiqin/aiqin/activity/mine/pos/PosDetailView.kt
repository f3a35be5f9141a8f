/*
 * Builds one editable product row of a deposit order from a PosDepositOrderDetail. The row shows
 * the product's prices, quantities and staff fields, and it has an input field for the quantity to
 * deposit this time. Each edit of that field writes the parsed quantity back into proBean, holding
 * it at or below maxMayDepositQty, and then calls refreshCallback. Because of this, the caller
 * reads the chosen quantities from the same bean objects it passed in.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

import android.text.Editable
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.velvevo.business.erp.PosCashPresenter
import com.velvevo.business.erp.PosDepositOrderDetail
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.util.OnChangedListener
import com.erp.aiqin.aiqin.view.DecimalInputTextWatcher

/**
 * refreshCallback defaults to a no-op and is called after every accepted change to
 * proBean.depositQty.
 */
class PosDetailView(context: PosDepositOrderList, var proBean: PosDepositOrderDetail, var posCashPresenter: PosCashPresenter, refreshCallback:() -> Unit = {}) :  LinearLayout(context) {
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_pos_deposit_pro, this)
        findViewById<TextView>(R.id.product_code).text = proBean.productCode
        findViewById<TextView>(R.id.product_name).text = proBean.productName
        findViewById<TextView>(R.id.product_pack_uint).text = proBean.spec + "   " +proBean.unit
        findViewById<TextView>(R.id.product_qty).text = "x${proBean.orderQty}"
        findViewById<TextView>(R.id.deposit_cost_price).text = "￥${proBean.salePrice}"
        findViewById<TextView>(R.id.deposit_rate).text = "${proBean.discountRate}%"
        findViewById<TextView>(R.id.deposit_price).text = "￥${proBean.price}"
        findViewById<TextView>(R.id.deposit_amount).text = "￥${proBean.orderAmount}"
        findViewById<TextView>(R.id.pos_gift).text = proBean.giftTypeName
        findViewById<TextView>(R.id.pos_unicode).text = proBean.uniqueCode
        findViewById<TextView>(R.id.pos_sale_name).text = proBean.saleEmpName
        findViewById<TextView>(R.id.pos_total_return).text = proBean.returnQty
        findViewById<TextView>(R.id.pos_total_pickup_qty).text = proBean.depositQtySum
        findViewById<TextView>(R.id.pos_max_pickup_qty).text = proBean.maxMayDepositQty


        val posPickupQty = findViewById<EditText>(R.id.pos_pickpu_qty)
        // The field starts from the bean's current depositQty, so a rebuilt row keeps the quantity
        // that was already chosen.
        posPickupQty.setText("${proBean.depositQty}")

        // Caps the entered quantity at the maximum depositable quantity
        posPickupQty.addTextChangedListener(DecimalInputTextWatcher(posPickupQty, 7, 0,object: OnChangedListener{
            override fun onAfterChanged(editable: Editable) {
                val s = editable.toString()
                // Both strings are parsed as Integer, so a value that cannot be parsed throws
                // here. For example, with maxMayDepositQty "5", typing "8" takes this branch.
                if(!s.isNullOrEmpty()&&Integer.parseInt(s)>Integer.parseInt(proBean.maxMayDepositQty)){
                    posPickupQty.setText(proBean.maxMayDepositQty)
                    // Setting the selection moves the cursor to the end of the replaced text, for
                    // example position 1 for "5".
                    posPickupQty.setSelection(proBean.maxMayDepositQty.length)
                    // The bean stores the capped value, not the number that was typed.
                    proBean.depositQty = Integer.parseInt(proBean.maxMayDepositQty)
                    refreshCallback()
                    showToast("“本次寄存数量”不能大于“最大可寄存数量”。")
                }else{
                    // An empty field counts as a quantity of 0, so clearing the input still
                    // updates the bean and calls refreshCallback.
                    proBean.depositQty = if(!s.isNullOrEmpty()) Integer.parseInt(s) else 0
                    refreshCallback()
                }
            }
        }))
    }
}
