/*
 * Handles a long press on a POS cart line by asking for confirmation and then deleting that line's
 * detail item from the shared posCartList. The dialog's handler deletes either at once or only
 * after the card password check, as posDelProductAuthority decides. Each deletion path removes the
 * detail from its cart entry, drops its request parameters and gift or discount links, and removes
 * the entry if it is left empty. It then refreshes the current flag, the list, the bottom totals
 * and the promotions, in that order.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

import android.view.View
import com.velvevo.business.erp.PosOrderBean
import com.velvevo.business.erp.PosProduct
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.createMsgDialog
import com.erp.aiqin.aiqin.base.posCartList
import com.erp.aiqin.aiqin.util.checkPosCardPwdDialog

/**
 * position indexes posCartList, and bean.proBean is the detail removed from that entry's
 * posOrderDetailVOList; both are fixed when the listener is built.
 */
internal class DeleteLongClickListener(val activity:PosCartActivity,val position:Int,val bean:ProPromotionView):View.OnLongClickListener{

    override fun onLongClick(view: View): Boolean {
        LogUtil_d("posCartActivity","==============setOnLongClickListener")
        activity.clearEditTextFocused()
        var listener2: View.OnClickListener? = null
        listener2 = View.OnClickListener {
            run {
                // Authority 0 means the card password must pass getPosDepositPwdConfirm before
                // deletion; any other value deletes right after the dialog.
                if (activity.posDelProductAuthority == 0) {
                    checkPosCardPwdDialog(activity) {
                        activity.posCashPresenter.getPosDepositPwdConfirm(it) {
                            var posProduct = posCartList[position]
                            if (posProduct.posOrderDetailVOList != null && posProduct.posOrderDetailVOList.size > 0) {
                                posProduct.posOrderDetailVOList.remove(bean.proBean)
                                activity.removeProductParams(bean.proBean)
                                activity.checkGiftDiscountList(bean.proBean)
                            }
                            // The cart entry is removed only when no detail lines remain, so position
                            // must still point at the same product when the password is confirmed.
                            if (posProduct.posOrderDetailVOList.size == 0) {
                                posCartList.removeAt(position)
                            }
                            activity.resetIsCurrent()
                            activity.updateSignleDelet()
                            activity.updateBottomView(PosOrderBean())
                            activity.checkAllPromotionProduct()
                        }
                    }
                } else {
                    // Same deletion steps as the password branch, without the password check.
                    var posProduct = posCartList[position]
                    if (posProduct.posOrderDetailVOList != null && posProduct.posOrderDetailVOList.size > 0) {
                        posProduct.posOrderDetailVOList.remove(bean.proBean)
                        activity.removeProductParams(bean.proBean)
                        activity.checkGiftDiscountList(bean.proBean)
                    }
                    LogUtil_d("posCartActivity","==============posProduct.posOrderDetailVOList.size:"+posProduct.posOrderDetailVOList.size)
                    if (posProduct.posOrderDetailVOList.size == 0) {
                        posCartList.removeAt(position)
                    }
                    LogUtil_d("posCartActivity","==============posCartList.size:"+posCartList.size)
                    activity.resetIsCurrent()
                    activity.updateSignleDelet()
                    activity.updateBottomView(PosOrderBean())
                    activity.checkAllPromotionProduct()
                }
            }
        }
        // listener2 goes in the last listener slot with null before it, the same slot
        // QtyClickListener uses for its delete handler.
        createMsgDialog(activity,"温馨提示","您确定要删除该商品吗？",false,null,listener2)
        // Returning true consumes the long press, so Android does not also deliver a normal click
        // for it.
        return true
    }
}
