/*
 * Handles clicks on the gift-link select-all view: it flips posSelectAll, then hands the new
 * state, the full product list, the discount list and the adapter to updateSelectAll.
 */
package com.erp.aiqin.aiqin.util

import android.view.View
import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.business.erp.POSOrderDetailDiscountParams
import com.velvevo.business.erp.PosProduct
import kotlin.jvm.internal.Ref

class GiftConnectSelectAllClickListener(
    private val posSelectAll: VelveVoImageState,
    private val posGiftConnecttList: Ref.ObjectRef<*>,
    private val giftDiscountList: Ref.ObjectRef<*>,
    private val adapter: GiftConnectProductAdapter
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The toggle happens first, so updateSelectAll receives the new state.
        posSelectAll.setCheck(!posSelectAll.isIsCheck)
        updateSelectAll(
            posGiftConnecttList.element as ArrayList<PosProduct>,
            giftDiscountList.element as ArrayList<POSOrderDetailDiscountParams>,
            posSelectAll.isIsCheck,
            adapter
        )
    }

}
