/*
 * Drops current edit focus, then opens a quantity dialog prefilled with the row's qty, or blank.
 * ChangeViewColorForQty9Input handles the confirmed value.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

import android.view.View
import com.erp.aiqin.aiqin.util.createInputContentDialog

class ProPromotionQtyInputClickListener(val activity: PosCartActivity, val bean: ProPromotionView) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.clearEditTextFocused()
        createInputContentDialog(activity, input = if (bean.proBean.qty.isNullOrEmpty()) "" else bean.proBean.qty, confirm = ChangeViewColorForQty9Input(this))
    }
}
