/*
 * Stores the login response's sessionId in the global POS_SESSION as "SESSION=" followed by the
 * id, then calls the success lambda.
 */
package com.velvevo.business.erp

import android.app.Activity
import android.util.Log

import com.velvevo.http.NetworkCallbackImpl
import com.erp.aiqin.aiqin.base.POS_SESSION

import org.json.JSONObject

class PosLoginCallback(
    private val presenter: PosCashPresenter
    , private val success: () -> Unit
    , showProgress: Boolean
    , activity: Activity
) : NetworkCallbackImpl(showProgress,activity) {
    override fun successAny(result: JSONObject) {
        super.successAny(result)
        Log.d("PosCashPresenter","=====result:"+ result.toString())
        POS_SESSION = "SESSION="+result.optString("sessionId")
        // The response is not checked, so success runs for every response that reaches successAny.
        success.invoke()
    }
}
