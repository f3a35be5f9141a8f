/*
 * Handles a tap on a cart row's quantity field. It opens an input dialog prefilled with the
 * current quantity. On confirm, the entry is validated and written to the product and its params
 * bean. The code then reconciles depositQty, recomputes the line amount, redraws the list and
 * rechecks promotions.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

import android.view.View
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.business.erp.PosProduct
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.getProductParams
import com.erp.aiqin.aiqin.util.InputClickListener
import com.erp.aiqin.aiqin.util.createInputContentDialog
import java.math.BigDecimal

class PosCartQtyInputListener(private val outer:PosCartProductAdapter, private val product:PosProduct):View.OnClickListener {
    override fun onClick(v: View?) {
       val qty: String = product?.qty ?: ""
        createInputContentDialog(outer.cartActivity, null, if (qty.isNullOrEmpty()) "" else "${product?.qty}", 0, object : InputClickListener {
            override fun onClick(num: String) {
                // Only empty input and values numerically equal to zero are rejected, and "0.00"
                // also counts as zero through compareTo. A rejected entry shows a toast and leaves
                // both records unchanged.
                if(num.isEmpty()||BigDecimal(num).compareTo(BigDecimal.ZERO)==0){
                    if(num.isEmpty()){
                        showToast("销售数量不能为空!")
                    }else{
                        showToast("录入的销售数量必须大于0！")
                    }
                }else{
                    val paramsProBean: PosProduct = getProductParams(product!!)
                    product!!.qty = num
                    paramsProBean!!.qty = num
                    if (product?.qty .isNullOrEmpty()) {
                        product!!.depositQty = "0"
                        paramsProBean!!.depositQty = "0"
                    }else{
                        // Deposit rules match the minus button. A missing deposit, or one above
                        // the new quantity, is set to "0". For example, an input of "2" with
                        // depositQty "5" gives "0".
                        if(product!!.depositQty.isNullOrEmpty()) {
                            product!!.depositQty = "0"
                            paramsProBean!!.depositQty = "0"
                        } else if( BigDecimal(product!!.qty).compareTo(BigDecimal(product!!.depositQty))==-1){
                            product!!.depositQty = "0"
                            paramsProBean!!.depositQty = "0"
                        }
                    }
                    // For manageType 3 the deposit is tied to the entered quantity, which
                    // overrides the reset above.
                    if (product?.manageType == 3) {
                        product!!.depositQty = product!!.qty
                        paramsProBean!!.depositQty = product!!.qty
                    }
                    // Amount is quantity × price through the activity's shared format. For
                    // example, "3" at price "2.5" gives 7.5 before formatting. The params bean
                    // then receives the same string.
                    product!!.amount = "${(outer.cartActivity.format.format(BigDecimal(product?.qty).multiply(BigDecimal(product?.price))))}"
                    paramsProBean!!.amount = product!!.amount
                    outer.cartActivity.findViewById<VelveVoRecyclerView>(R.id.recycler).notifyDataSetChanged()
                    product!!.isCurrent = true
                    paramsProBean!!.isCurrent = true
                    outer.cartActivity.checkAllPromotionProduct()
                }
            }
        })
    }
}
