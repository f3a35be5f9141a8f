package com.erp.aiqin.aiqin.activity.mine.pos

// No-op callback used when nothing has to happen on cancel
object CheckProPromotionListEmpty : () -> Unit {
    /**
     * It keeps no state, so one shared object serves every caller.
     */
    override fun invoke() {
    }
}
