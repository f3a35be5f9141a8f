/*
 * Check-change listener for one service-type row: it copies the new checked state onto the bean,
 * then has the adapter recompute the dependent views.
 */
package com.erp.aiqin.aiqin.util

import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.business.erp.ServiceTypeBean

class MinEditServiceTypeCheckListener(
    private val adapter: MinEditServiceTypeAdapter,
    private val t: ServiceTypeBean
        ) : VelveVoImageState.OnCheckedChangeListener {

    override fun onCheckedChanged(isChecked: Boolean) {
        t.isSelect = isChecked
        adapter.updateSelectView()
    }
}
