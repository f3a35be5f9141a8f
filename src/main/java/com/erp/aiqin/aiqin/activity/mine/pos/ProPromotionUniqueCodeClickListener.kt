/*
 * Opens the unique-code dialog only for unique-code products. Completion triggers a cart-wide
 * promotion re-check.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

import android.view.View
import com.velvevo.pub.util.isDoubleClick
import com.erp.aiqin.aiqin.util.createUniqueCodeDialog

class ProPromotionUniqueCodeClickListener(val activity: PosCartActivity, val bean: ProPromotionView) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.clearEditTextFocused()
        // 3 = product managed by unique code
        if (bean.proBean.manageType == 3) {
            // A rapid repeated tap returns early, so a second dialog is not opened.
            if (isDoubleClick()) return
            createUniqueCodeDialog(activity, bean.proBean, activity.posCashPresenter, callback = ChangeViewColorForQty4Callback(this))
        }
    }
}
