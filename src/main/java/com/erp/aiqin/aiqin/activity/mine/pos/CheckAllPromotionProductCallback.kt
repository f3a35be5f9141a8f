/*
 * Applies a fresh promotion calculation result to the cart screen. It clears the activity's
 * promotion maps and replaces the shared cart list with the returned products. It then refreshes
 * either one row or the whole list, and copies the totals and points from the order bean.
 * isCheckAllPromotionProduct stays true until a runnable posted 200 ms later resets it.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

import android.os.Handler
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.business.erp.PosOrderBean
import com.velvevo.business.erp.PosProduct
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.posCartList

class CheckAllPromotionProductCallback(val activity: PosCartActivity, val refreshPosition: Int) : (List<PosProduct>, PosOrderBean) -> Unit {
    override fun invoke(list: List<PosProduct>, posOrderBean: PosOrderBean) {
        activity.promotionMap.clear()
        activity.promotionNameMap.clear()
        posCartList.clear()
        posCartList.addAll(list)
        activity.isCheckAllPromotionProduct = true
        activity.updateSelectView()
        // A refreshPosition of -1 means no single row is targeted, so the full list is redrawn.
        if (refreshPosition != -1) {
            activity.findViewById<VelveVoRecyclerView>(R.id.recycler).adapter.notifyItemChanged(refreshPosition)
        } else {
            activity.findViewById<VelveVoRecyclerView>(R.id.recycler).notifyDataSetChanged()
        }

        activity.updateBottomView(posOrderBean)
        activity.totalPointAmount = posOrderBean.totalPointAmount
        activity.totalPoints = posOrderBean.totalPoints
        activity.clearEditTextFocused()
        Handler().postDelayed(CheckAllPromotionProductRunnable(this), 200)
    }
}
