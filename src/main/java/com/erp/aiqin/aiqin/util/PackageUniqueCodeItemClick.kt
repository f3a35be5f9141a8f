/*
 * Row click handler: asks the presenter to validate the row's code for the adapter's product,
 * passing PackageUniqueCodeDuplicateCheck as the follow-up callback.
 */
package com.erp.aiqin.aiqin.util

import android.view.View
import com.velvevo.business.erp.PosUniqueCodeBean

class PackageUniqueCodeItemClick (
    val adapter: PackageUniqueCodeAdapter,
    val t: PosUniqueCodeBean
): View.OnClickListener {

    override fun onClick(p0: View?) {
        // 唯一码校验
        adapter.posCashPresenter.checkPosUniqueCode(
            adapter.posProduct.productId,
            t.data,
            PackageUniqueCodeDuplicateCheck(this)
        )
    }

}
