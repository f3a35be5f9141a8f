/*
 * Success callback for the certificate list that ignores the selected list it receives.
 */
package com.erp.aiqin.aiqin.util

import com.velvevo.business.erp.CertificateDetailBean

internal object CertificateListNoOpCallback : Function1<ArrayList<CertificateDetailBean>, Unit> {
    override fun invoke(p1: ArrayList<CertificateDetailBean>) {
    }
}
