/*
 * One shared instance; tapping a view that has it set has no effect.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

import android.view.View

internal object PosAccountCouponClickListener : View.OnClickListener {
    override fun onClick(v: View?) {

    }
}
