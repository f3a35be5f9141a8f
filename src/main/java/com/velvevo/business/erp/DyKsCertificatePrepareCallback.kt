/*
 * Network callback that parses the whole response JSON into a CertificateBean and hands it to
 * success, using the Gson type from DyKsCertificatePrepareType.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateEntity
import org.json.JSONObject

class DyKsCertificatePrepareCallback(private val presenter: PosCashPresenter,
                                     private val success: (CertificateBean) -> Unit,
                                     isShowDialog: Boolean,
                                     activity: Activity)
    : NetworkCallbackImpl(isShowDialog, activity) {

    override fun successAny(result: JSONObject) {
        super.successAny(result)
        success()
        // The TypeToken subclass supplies the full runtime Type that generateEntity needs to build
        // the bean.
        val type = DyKsCertificatePrepareType().type
        success.invoke(generateEntity(result.toString(), type))
    }
}
