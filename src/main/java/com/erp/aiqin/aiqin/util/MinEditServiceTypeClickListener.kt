/*
 * Row click listener for one service-type bean: it toggles isSelect, mirrors the new value onto
 * the check view if there is one, then refreshes the adapter's dependent views.
 */
package com.erp.aiqin.aiqin.util

import android.view.View
import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.business.erp.ServiceTypeBean

class MinEditServiceTypeClickListener(
    private val adapter: MinEditServiceTypeAdapter,
    private val t: ServiceTypeBean,
    private val select: VelveVoImageState?
        ): View.OnClickListener {

    override fun onClick(v: View?) {
        // The bean is flipped first so that the check view and updateSelectView both read the new
        // value.
        t.isSelect = !t.isSelect
        select?.setCheck(t.isSelect)
        adapter.updateSelectView()
    }
}
