/*
 * Sends each non-empty text change of the search field to the presenter as a unique-code query for
 * the current product, with a UniqueCodeListCallback that refills the shared list and refreshes
 * the recycler.
 */
package com.erp.aiqin.aiqin.util

import android.text.Editable
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.business.erp.PosCashPresenter
import com.velvevo.business.erp.PosProduct
import com.velvevo.business.erp.PosUniqueCodeBean
import kotlin.jvm.internal.Ref

// 搜索
internal class UniqueCodeInputListener(
    private val posCashPresenter: PosCashPresenter,
    private val posProduct: PosProduct,
    val list: Ref.ObjectRef<ArrayList<PosUniqueCodeBean>?>,
    val recycler: VelveVoRecyclerView
) : Function1<Editable?, Unit> {
    /**
     * Empty input sends no query. The previous results stay listed until the next non-empty
     * search.
     */
    override fun invoke(editable: Editable?) {
        if (editable.toString().isNotEmpty()) {
            // list and recycler are public so that the callback created here can refill the list
            // and refresh the recycler when results arrive.
            posCashPresenter.getPosUniqueCodeList(
                posProduct.productId, editable.toString(), UniqueCodeListCallback(
                    this
                )
            )
        }
    }
}
