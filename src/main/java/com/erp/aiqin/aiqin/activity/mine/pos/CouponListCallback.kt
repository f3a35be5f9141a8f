/*
 * Handles the coupons fetched for a settlement option. An empty result only shows a toast;
 * otherwise a picker opens, and the chosen coupon fills in the row.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

import com.velvevo.business.erp.CouponPosBean
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.util.createPosCouponList

internal class CouponListCallback(private val settleOption: SettleOptionClick)
    : (List<CouponPosBean>)->Unit{

    override fun invoke(data: List<CouponPosBean>) {
        val ls = ArrayList<CouponPosBean>()
        ls.addAll(data)
        if (ls.size == 0) {
            showToast("暂无可用优惠券！")
        } else {
            // On a pick, the face value becomes the amount and the activity builds the input code.
            // The text field is updated and the display is refreshed with true.
            createPosCouponList(settleOption.loader.activity, ls) {
                settleOption.settleBean.inputAmount = it.faceValue
                settleOption.settleBean.inputCode = settleOption.loader.activity.getCouponArray(it)
                settleOption.content.setText(settleOption.settleBean.inputAmount)
                settleOption.loader.activity.updateAmountView(true)
            }
        }
    }

}
