/*
 * Passes the reply's memberCode string to success after the base handling, unconditionally, with
 * no check that the key exists.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import org.json.JSONObject

class MemberDynamicCodeCallback(val presenter: PosCashPresenter, val success: (String) -> Unit, showDialog: Boolean, activity: Activity) : NetworkCallbackImpl(showDialog, activity) {

    override fun successAny(result: JSONObject) {
        super.successAny(result)
        success.invoke(result.optString("memberCode"))
    }
}
