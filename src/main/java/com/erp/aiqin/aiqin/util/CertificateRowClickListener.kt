package com.erp.aiqin.aiqin.util

import android.view.View
import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.business.erp.CertificateDetailBean
import kotlin.jvm.internal.Ref

internal class CertificateRowClickListener(
    private val adapter: CertificateListAdapter,
    private val t: CertificateDetailBean,
    private val couponSelect: Ref.ObjectRef<Any?>,
) : View.OnClickListener {
    /**
     * Toggles the selection, treating null as false. Mirrors it on the row's check view, which
     * must be an VelveVoImageState or the cast throws. Then refreshes the footer.
     */
    override fun onClick(v: View?) {
        val isSelect = t.isSelect == true
        t.isSelect = !isSelect
        (couponSelect.element as VelveVoImageState).setCheck(t.isSelect)
        updateCouponBottomView(adapter.couponSelectAll, adapter.list)
    }
}
