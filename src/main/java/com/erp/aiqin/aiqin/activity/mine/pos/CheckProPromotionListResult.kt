/*
 * Opens the cart promotion list only when the lookup succeeds. Cancelling that list invokes the
 * cancel action passed in here. On failure nothing happens.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

import com.velvevo.business.erp.PosPromotionBean
import com.erp.aiqin.aiqin.util.createPosCartPromotionList

class CheckProPromotionListResult(val activity: PosCartActivity, val isJoinPromotion: Boolean, val cancleJoinPromotion: () -> Unit) : (Boolean, List<PosPromotionBean>) -> Unit {
    override fun invoke(isSuccess: Boolean, list: List<PosPromotionBean>) {
        if (isSuccess) {
            createPosCartPromotionList(activity, list.toMutableList(), isJoinPromotion,  CheckProPromotionListCancel(this))
        }
    }
}
