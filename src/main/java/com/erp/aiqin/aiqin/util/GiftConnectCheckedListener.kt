/*
 * Forwards a change of the header select-all box to updateSelectAll, passing the shared product
 * and selected-discount lists held in refs, along with the adapter.
 */
package com.erp.aiqin.aiqin.util

import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.business.erp.POSOrderDetailDiscountParams
import com.velvevo.business.erp.PosProduct
import kotlin.jvm.internal.Ref

/**
 * The refs are read on each change rather than at construction, so a list later put into a ref is
 * still used. Each ref must hold an ArrayList or the cast throws.
 */
class GiftConnectCheckedListener(
    private val posGiftConnecttList: Ref.ObjectRef<*>,
    private val giftDiscountList: Ref.ObjectRef<*>,
    private val posSelectAll: VelveVoImageState,
    private val adapter: GiftConnectProductAdapter
) : VelveVoImageState.OnCheckedChangeListener {
    override fun onCheckedChanged(check: Boolean) {
        // Reads posSelectAll's current state instead of the check argument, so the result follows
        // the header box.
        updateSelectAll(
            posGiftConnecttList.element as ArrayList<PosProduct>,
            giftDiscountList.element as ArrayList<POSOrderDetailDiscountParams>,
            posSelectAll.isIsCheck,
            adapter
        )
    }

}
