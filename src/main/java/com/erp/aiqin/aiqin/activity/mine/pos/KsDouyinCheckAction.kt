/*
 * Applies a certificate lookup result for request code 80 or 85. It closes ksDialog, stores the
 * verify token on the activity, and also stores the order id when the code is 85. It then fills
 * the certificate list that matches the code. A single certificate is selected automatically;
 * several open a picker, and the choice is applied when made. A null bean, null details or an
 * empty detail list change nothing beyond dismissing the dialog.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

import com.velvevo.business.erp.CertificateBean
import com.erp.aiqin.aiqin.util.createPosCertificateList

internal class KsDouyinCheckAction (private val activity: PosAccountActivity, private val requestCode: Int)
: (CertificateBean?)->Unit {
    override fun invoke(certificateBean: CertificateBean?) {
        activity.ksDialog?.dismiss()
        certificateBean?.certificatePrepareDetails?.apply {
            if (this.size > 0) {
                if (requestCode == 85) {
                    activity.orderId = certificateBean.orderId
                }
                activity.verify_token = certificateBean.verifyToken
                if (this.size == 1) {
                    this[0].isSelect = true
                    activity.updatePayList(requestCode, this)
                    // Any code other than 80 fills kScertificateList, so only 80 and 85 should
                    // reach here.
                    if (requestCode == 80) {
                        activity.dYcertificateList.clear();
                        activity.dYcertificateList.addAll(this)
                    } else {
                        activity.kScertificateList.clear();
                        activity.kScertificateList.addAll(this)
                    }
                } else {
                    // The callback may run later, after the picker closes, using whatever subset
                    // was chosen.
                    createPosCertificateList(
                        activity,
                        this,
                        isDouyin = requestCode == 80
                    ) { it ->
                        activity.updatePayList(requestCode, it)
                        if (requestCode == 80) {
                            activity.dYcertificateList.clear();
                            activity.dYcertificateList.addAll(it)
                        } else {
                            activity.kScertificateList.clear();
                            activity.kScertificateList.addAll(it)
                        }
                    }
                }
            }
        }
    }

}
