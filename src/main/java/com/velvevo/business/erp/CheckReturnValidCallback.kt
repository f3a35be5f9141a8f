/*
 * Network callback that lets a return go ahead only when the server confirms validReturn.
 * Otherwise it shows a fixed message dialog, and successCallback is not run.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.createMsgDialog
import org.json.JSONObject

class CheckReturnValidCallback(private val presenter: PosCashPresenter,
                               private val successCallback: () -> Unit,
                               isShowDialog: Boolean,
                               activity: Activity)
    : NetworkCallbackImpl(isShowDialog, activity) {

    override fun successAny(result: JSONObject) {
        super.successAny(result)
        // A missing key, a null value and an explicit false all take the dialog branch.
        if (!result.isNull("validReturn") && result.optBoolean("validReturn")) {
            successCallback.invoke()
        } else {
            createMsgDialog(activity!!, "温馨提示", "销售单已核销抖音/快手代金券，不支持退货！", false)
        }
    }
}
