/*
 * Writes a certificate row's new checked state onto its bean, then calls updateCouponBottomView
 * with the adapter's select-all view and list so the footer matches.
 */
package com.erp.aiqin.aiqin.util

import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.business.erp.CertificateDetailBean

internal class CertificateCheckChangeListener(
    private val adapter: CertificateListAdapter,
    private val t: CertificateDetailBean,
) : VelveVoImageState.OnCheckedChangeListener {
    override fun onCheckedChanged(checked: Boolean) {
        t.isSelect = checked
        updateCouponBottomView(adapter.couponSelectAll, adapter.list)
    }
}
