/*
 * Deletes the cart row at outer.position from the shared posCartList. When posDelProductAuthority
 * is 0, the deletion waits for a card password that the presenter must confirm. Otherwise it
 * happens at once. Both paths run the same sequence: they remove the product and its params,
 * update gift discounts and the current selection, refresh the list, recheck promotions and reset
 * the bottom view.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

import android.view.View
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.business.erp.PosOrderBean
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.posCartList
import com.erp.aiqin.aiqin.util.checkPosCardPwdDialog

class PosCartDeleteConfirm(val outer: PosCartDeleteOwner) : View.OnClickListener {
    override fun onClick(v: View?) {
        // An authority value of 0 means the user needs a password. In that case the deletion runs
        // only inside the callback passed to getPosDepositPwdConfirm.
        if (outer.owner.activity.posDelProductAuthority==0){
            checkPosCardPwdDialog(outer.owner.activity, { posCardPwd->
                //调接口验证密码
                outer.owner.activity.posCashPresenter.getPosDepositPwdConfirm(posCardPwd
                ) {
                    // The row is removed from posCartList before notifyDataSetChanged so the
                    // adapter sees the shorter list. The removed product is passed on so its
                    // params and gift discount entries are cleaned up.
                    val removeAt = posCartList.removeAt(outer.position)
                    outer.owner.activity.removeProductParams(removeAt)
                    outer.owner.activity.checkGiftDiscountList(removeAt)
                    outer.owner.activity.resetIsCurrent()
                    outer.owner.activity.updateSignleDelet()
                    outer.owner.activity.findViewById<VelveVoRecyclerView>(R.id.recycler).notifyDataSetChanged()
                    outer.owner.activity.checkAllPromotionProduct()
                    // The bottom view is rebuilt from an empty PosOrderBean instead of a computed
                    // order.
                    outer.owner.activity.updateBottomView(PosOrderBean())
                }
            })
        }else{
            // This path runs the same steps in the same order, but without asking for a password.
            val removeAt = posCartList.removeAt(outer.position)
            outer.owner.activity.removeProductParams(removeAt)
            outer.owner.activity.checkGiftDiscountList(removeAt)
            outer.owner.activity.resetIsCurrent()
            outer.owner.activity.updateSignleDelet()
            outer.owner.activity.findViewById<VelveVoRecyclerView>(R.id.recycler).notifyDataSetChanged()
            outer.owner.activity.checkAllPromotionProduct()
            outer.owner.activity.updateBottomView(PosOrderBean())
        }

    }
}
