/*
 * Runs when PosCartCheckoutClickListener invokes it. It reads the need-pay and total amounts from
 * the activity, passes them with the point values to posGiftSave, and starts posStockSettleCheck
 * only from that call's callback. Dismissing the dialog and navigating happen only inside the
 * second callback.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

import android.os.Bundle
import com.velvevo.pub.util.jumpNewPage
import com.erp.aiqin.aiqin.base.posCartList

/**
 * Pos端 门店权限开启下的本地赠品提交
 */
class PosCartPaySubmitAction (private val owner: PosCartCheckoutClickListener) : () -> Unit {
    override fun invoke() {
        val activity = owner.activity
        val salePrice = activity.getNeedPayAmount()
        val amount = activity.getTotalPayAmount()
        activity.posCashPresenter.posGiftSave(amount, salePrice, activity.totalPointAmount, activity.totalPoints, posHangInfoBean, posCartList, false) {
            activity.posCashPresenter.posStockSettleCheck(amount, salePrice, activity.totalPointAmount, activity.totalPoints, posHangInfoBean, posCartList, false) {
                // The dialog may be null here; it is dismissed only after both server steps have
                // returned.
                if (activity.dialog != null)
                    activity.dialog!!.dismiss()
                // An empty result leads to PosMemberList. Otherwise the string is passed on as
                // totalDisCountAmount, together with the amounts and points, to
                // PosAccountActivity.
                if (it.length == 0) {
                    jumpNewPage(activity, PosMemberList::class.java)
                } else {
                    val bundle = Bundle()
                    bundle.putString("needPayAmount", salePrice)
                    bundle.putString("totalPayAmount", amount)
                    bundle.putString("totalDisCountAmount", it)
                    bundle.putString("totalPoints", activity.totalPoints)
                    bundle.putString("totalPointAmount", activity.totalPointAmount)
                    jumpNewPage(activity, PosAccountActivity::class.java, bundle)
                }
            }
        }
    }
}
