/*
 * Chooses which coupon and point layouts to show from the account type in a recharge type check
 * result. For non-type-2 accounts, it can also hide the recharge amount based on risk control
 * flags. It then refreshes the shade price.
 */
package com.erp.aiqin.aiqin.fragment

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.velvevo.business.erp.RechargeTypeCheckBean
import com.erp.aiqin.aiqin.R

class RechargeTypeCheckCallback(private val fragment: MineFragment) : (RechargeTypeCheckBean) -> Unit {
    override fun invoke(it: RechargeTypeCheckBean) {
        it.supplyAccountType
        // Type 2 shows the new layout and point_new and hides the old layout. Any other value does
        // the reverse and also requests the risk control flags.
        if (it.supplyAccountType == 2) {
            fragment.view!!.findViewById<ConstraintLayout>(R.id.coupon_point_amount_new_cl).visibility = View.VISIBLE
            fragment.view!!.findViewById<TextView>(R.id.point_new).visibility = View.VISIBLE
            fragment.view!!.findViewById<ConstraintLayout>(R.id.coupon_point_amount_cl).visibility = View.GONE

        } else {
            fragment.view!!.findViewById<ConstraintLayout>(R.id.coupon_point_amount_new_cl).visibility = View.GONE
            fragment.view!!.findViewById<TextView>(R.id.point_new).visibility = View.GONE
            fragment.view!!.findViewById<ConstraintLayout>(R.id.coupon_point_amount_cl).visibility = View.VISIBLE
            //APP端屏蔽规则控制
            fragment.userCenterPresenter.rechageriskControl("https://android.erp.example/api/user/recharge/riskcontrol") {
                // The recharge amount is hidden only when both flags are true. Nothing in this
                // class makes it visible again.
                if (it.riskControlHs && it.riskControlZfb) {//屏蔽
                    fragment.view!!.findViewById<TextView>(R.id.recharge_amount).visibility = View.GONE
                }
            }
        }

        fragment.updateShadePrice()
    }
}
