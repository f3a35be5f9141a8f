/*
 * Text-change handler for the unique-code search box. Non-empty text is sent to the presenter with
 * the product id, and PackageUniqueCodeResult fills the list; empty text clears the list at once.
 */
package com.erp.aiqin.aiqin.util

import android.text.Editable
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.business.erp.PosCashPresenter
import com.velvevo.business.erp.PosPackagePro
import com.velvevo.business.erp.PosUniqueCodeBean
import kotlin.jvm.internal.Ref

class PackageUniqueCodeSearch (
    val presenter: PosCashPresenter,
    val product: PosPackagePro,
    val list: Ref.ObjectRef<ArrayList<PosUniqueCodeBean>>,
    val recycler: VelveVoRecyclerView
): Function1<Editable?, Unit> {

    override fun invoke(p1: Editable?) {
        // A null Editable gives "null" from toString(), which counts as non-empty.
        if (p1.toString().isNotEmpty()) {
            presenter.getPosUniqueCodeList(product.productId, p1.toString(),
                PackageUniqueCodeResult(this))
        } else {
            list.element.clear()
            recycler.notifyDataSetChanged()
        }
    }

}
