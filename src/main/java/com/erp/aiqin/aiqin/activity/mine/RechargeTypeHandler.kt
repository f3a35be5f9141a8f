/*
 * Serves as a (RechargeTypeCheckBean) -> Unit callback tied to an AccountActivity, choosing which
 * recharge selection screen jumpNewPageAndFinish opens from it.
 */
package com.erp.aiqin.aiqin.activity.mine

import android.os.Bundle
import com.velvevo.business.erp.RechargeTypeCheckBean
import com.velvevo.pub.util.jumpNewPageAndFinish
import com.erp.aiqin.aiqin.activity.mine.recharge.RechargeSelectActivity1
import com.erp.aiqin.aiqin.activity.mine.recharge.RechargeSelectActivity2

class RechargeTypeHandler(private val activity: AccountActivity): (RechargeTypeCheckBean) ->Unit {
	override fun invoke(it: RechargeTypeCheckBean)
	{
		// Type 2 opens RechargeSelectActivity2 with the activity's current page flag; any other
		// value opens RechargeSelectActivity1 with the flag forced false.
		when(it.supplyAccountType) {
			2 -> {
				val bundle = Bundle().apply { putBoolean("isSupplierRecharge", activity.isSupplierRecharge) }
				jumpNewPageAndFinish(activity,RechargeSelectActivity2::class.java,bundle)
			}
			else -> {
				val bundle = Bundle().apply { putBoolean("isSupplierRecharge", false) }
				jumpNewPageAndFinish(activity,RechargeSelectActivity1::class.java,bundle)
			}
		}
	}
}
