/*
 * Relays a payment reply. When status is 0 or 1, that status together with uuid and orderCode goes
 * to success, with optString giving empty strings for absent fields. Any other status shows the
 * result text in a dialog.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.createMsgDialog
import org.json.JSONObject

class PosPayYunsfCallback(private val presenter: PosCashPresenter,
                          private val success: (Int, String, String) -> Unit,
                          isShowDialog: Boolean, activity: Activity?)
    : NetworkCallbackImpl(isShowDialog, activity) {

    override fun successAny(result: JSONObject) {
        super.successAny(result)
        LogUtil_d("posHangUp", "=========successAny1:")
        try {
            if (!result.isNull("status") && (result.optInt("status") == 0 || result.optInt("status") == 1)) {
                success.invoke(result.optInt("status"), result.optString("uuid"), result.optString("orderCode"))
            } else {
                createMsgDialog(activity!!, "温馨提示", result.optString("result"), false)
            }
        } catch (e: Exception) {
        }

    }

}
