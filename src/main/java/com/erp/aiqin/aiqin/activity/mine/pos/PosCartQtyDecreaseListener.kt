/*
 * Handles a tap on a cart row's minus button. It lowers the product's quantity and copies every
 * change onto the matching bean returned by getProductParams. If a quantity remains, the line
 * amount is recomputed and promotions are rechecked. If the quantity is cleared, a dialog asks
 * whether to delete the item. Deletion removes the entry at the captured position from posCartList
 * and then runs a fixed series of cart activity refreshes. When posDelProductAuthority is 0,
 * deletion first requires a password check.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

import android.view.View
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.business.erp.PosOrderBean
import com.velvevo.business.erp.PosProduct
import com.velvevo.pub.util.createMsgDialog
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.getProductParams
import com.erp.aiqin.aiqin.base.posCartList
import com.erp.aiqin.aiqin.util.checkPosCardPwdDialog
import java.math.BigDecimal

class PosCartQtyDecreaseListener(private val outer:PosCartProductAdapter, private val product:PosProduct,private val position:Int):View.OnClickListener {
    override fun onClick(v: View?) {
        val paramsProBean: PosProduct = getProductParams(product!!)
        // Only a quantity above one is decremented, so "3" becomes "2". A quantity of exactly "1",
        // a value below one, or an empty value is cleared to "" instead of becoming "0", and the
        // cleared value triggers the delete prompt further down.
        if (!product?.qty.isNullOrEmpty()&&BigDecimal(product?.qty).compareTo(BigDecimal("1"))==1) {
            product!!.qty = BigDecimal(product?.qty).subtract(BigDecimal("1")).toString()
        } else {
            product!!.qty = ""
        }
        // The params bean copies the product's quantity so that both records hold the same value.
        paramsProBean!!.qty = product!!.qty
        if (product?.qty .isNullOrEmpty()) {
            product!!.depositQty = "0"
            paramsProBean!!.depositQty = "0"
        }else{
            // A missing depositQty is normalised to "0" on both records.
            if(product!!.depositQty.isNullOrEmpty()) {
                product!!.depositQty = "0"
                paramsProBean!!.depositQty = "0"
            } else if( BigDecimal(product!!.qty).compareTo(BigDecimal(product!!.depositQty))==-1){
                product!!.depositQty = "0"
                paramsProBean!!.depositQty = "0"
            }
        }
        // For manageType 3 the deposit always follows the quantity, which overrides the resets
        // above. A cleared quantity therefore also leaves depositQty as "".
        if (product?.manageType == 3) {
            product!!.depositQty = product!!.qty
            paramsProBean!!.depositQty = paramsProBean!!.qty
        }
        // Quantity dropped below one: ask whether the item should be removed from the cart
        if (product?.qty.isNullOrEmpty()) {
            // The first dialog callback keeps the item by restoring its quantity to "1" on both
            // records. It then recomputes the product's amount and rechecks promotions.
            createMsgDialog(outer.cartActivity, "温馨提示", "您确定要删除该商品吗？", false, View.OnClickListener {
                product!!.qty = "1"
                paramsProBean!!.qty = product!!.qty
                product!!.amount = "${(outer.cartActivity.format.format(BigDecimal(product?.qty).multiply(BigDecimal(product?.price))))}"
                product!!.isCurrent = true
                paramsProBean!!.isCurrent = true
                outer.cartActivity.checkAllPromotionProduct()
            }, View.OnClickListener {
                // With posDelProductAuthority 0, removal runs only inside the
                // getPosDepositPwdConfirm callback for the entered password. Any other value
                // removes the item straight away.
                if(outer.cartActivity.posDelProductAuthority==0){
                    checkPosCardPwdDialog(outer.cartActivity) { pwdString ->
                        outer.cartActivity.posCashPresenter.getPosDepositPwdConfirm(pwdString) {
                            // The position was fixed when this listener was created, and removal
                            // depends on it still indexing this product in posCartList.
                            val removedItem: PosProduct = posCartList.removeAt(position)
                            outer.cartActivity.removeProductParams(removedItem)
                            outer.cartActivity.checkGiftDiscountList(removedItem)
                            outer.cartActivity.updateSignleDelet()
                            // The list is redrawn after the removal. Current flags are then reset,
                            // promotions are rechecked, and the bottom view is refreshed with an
                            // empty PosOrderBean.
                            outer.cartActivity.findViewById<VelveVoRecyclerView>(R.id.recycler).notifyDataSetChanged()
                            outer.cartActivity.resetIsCurrent()
                            outer.cartActivity.checkAllPromotionProduct()
                            outer.cartActivity.updateBottomView(PosOrderBean())
                        }
                    }
                }else{
                    val removedItem: PosProduct = posCartList.removeAt(position)
                    outer.cartActivity.removeProductParams(removedItem)
                    outer.cartActivity.checkGiftDiscountList(removedItem)
                    outer.cartActivity.updateSignleDelet()
                    outer.cartActivity.findViewById<VelveVoRecyclerView>(R.id.recycler).notifyDataSetChanged()
                    outer.cartActivity.resetIsCurrent()
                    outer.cartActivity.checkAllPromotionProduct()
                    outer.cartActivity.updateBottomView(PosOrderBean())
                }
            })
        } else {
            // Amount is qty × price passed through the activity's format. For example, qty 2 and
            // price 4.5 give 9 before formatting.
            product!!.amount = "${(outer.cartActivity.format.format(BigDecimal(product?.qty).multiply(BigDecimal(product?.price))))}"
            paramsProBean!!.amount = "${(outer.cartActivity.format.format(BigDecimal(paramsProBean?.qty).multiply(BigDecimal(paramsProBean?.price))))}"
            product!!.isCurrent = true
            paramsProBean!!.isCurrent = true
            outer.cartActivity.checkAllPromotionProduct()
        }
    }
}
