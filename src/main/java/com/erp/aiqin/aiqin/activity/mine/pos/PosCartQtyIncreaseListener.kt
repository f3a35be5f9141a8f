/*
 * Handles a tap on a cart row's plus button. It computes the next quantity and writes it to the
 * product and to its params bean. It then recomputes the amount using a formatter chosen by
 * qtyDecimalPlace, redraws the list and rechecks promotions.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

import android.view.View
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.business.erp.PosProduct
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.getProductParams
import java.math.BigDecimal

class PosCartQtyIncreaseListener(private val outer:PosCartProductAdapter, private val product:PosProduct):View.OnClickListener {
    override fun onClick(v: View?) {
        // An empty or non-positive quantity restarts at "1". A positive quantity gains one, so "2"
        // becomes "3" and "0.5" becomes "1.5".
        val qty =  if (product?.qty.isNullOrEmpty() ) {
            "1"
        } else {
            if( BigDecimal(product?.qty).compareTo(BigDecimal.ZERO)==1){
                BigDecimal(product?.qty).add(BigDecimal("1")).toString()
            }else{
                "1"
            }
        }
        val paramsProBean: PosProduct = getProductParams(product!!)
        product!!.qty = qty
        paramsProBean!!.qty = qty
        // For manageType 3, depositQty is kept equal to the new quantity.
        if (product?.manageType == 3) {
            product!!.depositQty = product!!.qty
            paramsProBean!!.depositQty = product!!.qty
        }
        // The amount uses getFormat(qtyDecimalPlace) rather than the shared format, and the params
        // bean receives the identical string.
        product!!.amount = "${(outer.cartActivity.getFormat(product!!.qtyDecimalPlace).format(BigDecimal(product?.qty).multiply(BigDecimal(product?.price))))}"
        paramsProBean!!.amount = product!!.amount
        outer.cartActivity.findViewById<VelveVoRecyclerView>(R.id.recycler).notifyDataSetChanged()
        product!!.isCurrent = true
        paramsProBean!!.isCurrent = true
        outer.cartActivity.checkAllPromotionProduct()
    }
}
