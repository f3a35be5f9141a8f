package com.erp.aiqin.aiqin.activity.mine.pos

import android.view.View

/**
 * Pos端购物车结算模块点击事件监听
 */
class PosCartPayClickListener(val activity: PosCartActivity) : View.OnClickListener {
    /**
     * Taps do nothing. PosCartCheckoutClickListener is the cart's checkout handler and supplies
     * activity to PosCartSalerClickListener and PosCartPaySubmitAction.
     */
    override fun onClick(v: View) {
    }
}
