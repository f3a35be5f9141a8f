/*
 * Handles the minus button on a cart line: it lowers qty by one, keeps depositQty within qty, and
 * recomputes the amounts. When qty becomes empty, a confirm dialog either restores qty to 1 or
 * deletes the line through the same password-gated path that DeleteLongClickListener uses. Each
 * change is written to both proBean and paramsProBean, so the request parameters follow the shown
 * line.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

import android.view.View
import com.velvevo.business.erp.PosOrderBean
import com.velvevo.business.erp.PosProduct
import com.velvevo.pub.util.createMsgDialog
import com.erp.aiqin.aiqin.base.getProductParams
import com.erp.aiqin.aiqin.base.posCartList
import com.erp.aiqin.aiqin.util.checkPosCardPwdDialog
import java.math.BigDecimal

internal class QtyClickListener(val activity:PosCartActivity,val bean: ProPromotionView,val position:Int):View.OnClickListener{

    override fun onClick(view: View) {
        activity.clearEditTextFocused()
        var paramsProBean = getProductParams(bean.proBean)
        // A qty above 1 drops by one, for example "3" to "2" or "2.5" to "1.5". Any qty of 1 or
        // below, or an empty qty, becomes "", which marks the line for removal.
        if (!bean.proBean.qty.isNullOrEmpty() && BigDecimal(bean.proBean.qty).compareTo(BigDecimal("1")) == 1) {
            bean.proBean.qty = BigDecimal(bean.proBean.qty).subtract(BigDecimal("1")).toString()
        } else {
            bean.proBean.qty = ""
        }
        paramsProBean.qty = bean.proBean.qty
        //订货数量小于寄存数量时寄存数量清零
        if (!bean.proBean.qty.isNullOrEmpty()) {
            // An empty depositQty is also reset to "0". For example, qty 2 with deposit 3 resets
            // the deposit.
            if (bean.proBean.depositQty.isNullOrEmpty() || BigDecimal(bean
                            .proBean
                            .qty)
                            .compareTo(BigDecimal(bean
                                    .proBean.depositQty)) == -1) {
                bean.proBean.depositQty = "0"
                paramsProBean.depositQty = "0"
            }
        } else {
            bean.proBean.depositQty = "0"
            paramsProBean.depositQty = "0"
        }
        //寄存产品数量要和订货数量保持一致
        if (bean.proBean.manageType == 3) {
            bean.proBean.depositQty = bean.proBean.qty
            paramsProBean.depositQty = bean.proBean.depositQty
        }
        if (bean.proBean.qty.isNullOrEmpty()) {
            // This deletion body matches DeleteLongClickListener and relies on position still
            // indexing the same posCartList entry when the dialog is answered.
            var listener: View.OnClickListener = View.OnClickListener {
                // Authority 0 means deletion needs the card password to pass
                // getPosDepositPwdConfirm first; any other value deletes at once.
                if (activity.posDelProductAuthority == 0) {
                    checkPosCardPwdDialog(activity) {
                        activity.posCashPresenter.getPosDepositPwdConfirm(it) {
                            var posProduct = posCartList[position]
                            if (posProduct.posOrderDetailVOList != null && posProduct.posOrderDetailVOList.size > 0) {
                                posProduct.posOrderDetailVOList.remove(bean.proBean)
                                activity.removeProductParams(bean.proBean)
                                activity.checkGiftDiscountList(bean.proBean)
                            }
                            if (posProduct.posOrderDetailVOList.size == 0) {
                                posCartList.removeAt(position)
                            }
                            activity.resetIsCurrent()
                            activity.updateSignleDelet()
                            activity.updateBottomView  (PosOrderBean())
                            activity.checkAllPromotionProduct()
                        }
                    }
                }else{
                    var posProduct = posCartList[position]
                    if (posProduct.posOrderDetailVOList != null && posProduct.posOrderDetailVOList.size > 0) {
                        posProduct.posOrderDetailVOList.remove(bean.proBean)
                        activity.removeProductParams(bean.proBean)
                        activity.checkGiftDiscountList(bean.proBean)
                    }
                    if (posProduct.posOrderDetailVOList.size == 0) {
                        posCartList.removeAt(position)
                    }
                    activity.resetIsCurrent()
                    activity.updateSignleDelet()
                    activity.updateBottomView(PosOrderBean())
                    activity.checkAllPromotionProduct()
                }
            }
            // Cancels the removal by restoring qty 1 and recomputing amount and promotionAmount as
            // qty times price and promotionPrice through activity.format. paramsProBean receives
            // qty, amount and isCurrent, but not promotionAmount.
            var listener2: View.OnClickListener = View.OnClickListener {
                run {
                    bean.proBean.qty = "1"
                    bean.proBean.amount = activity.format.format(BigDecimal(bean.proBean.qty)
                            .multiply(BigDecimal(bean.proBean.price))).toString()
                    bean.proBean.promotionAmount = activity.format.format(BigDecimal(bean.proBean.qty)
                            .multiply(BigDecimal(bean.proBean.promotionPrice))).toString()
                    bean.proBean.isCurrent = true
                    paramsProBean.qty = bean.proBean.qty
                    paramsProBean.amount = bean.proBean.amount
                    paramsProBean.isCurrent = bean.proBean.isCurrent
                    activity.checkAllPromotionProduct()
                }
            }
            // Until a button is chosen, proBean keeps the empty qty and zero deposit set above.
            createMsgDialog(activity,"温馨提示","您确定要删除该商品吗？",false,listener2,listener)
        } else {
            // For a remaining qty, amount is qty times price; for example, qty 2 at price 4.50
            // passes 9.00 to activity.format.
            bean.proBean.amount = activity.format.format(BigDecimal(bean.proBean.qty).multiply(BigDecimal
                    (bean.proBean
                            .price))).toString()
            bean.proBean.promotionAmount = activity.format.format(BigDecimal(bean.proBean.qty).multiply(BigDecimal
                    (bean.proBean
                            .promotionPrice))).toString()
            bean.proBean.isCurrent = true
            paramsProBean.amount = bean.proBean.amount
            paramsProBean.isCurrent = bean.proBean.isCurrent
            // Promotions are rechecked last so they see the updated qty and amounts.
            activity.checkAllPromotionProduct()
        }
    }
}
