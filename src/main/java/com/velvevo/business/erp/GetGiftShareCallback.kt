/*
 * Passes the response's qrcodeByte string to the caller's lambda. Unlike GetGiftShare1Callback, it
 * takes no failure lambda.
 */
package com.velvevo.business.erp

import android.app.Activity

import com.velvevo.http.NetworkCallbackImpl

import org.json.JSONException
import org.json.JSONObject

class GetGiftShareCallback(
    private val presenter: ChildPresenter,
    private val success: (String) -> Unit,
           isShowLoading: Boolean,
    activity: Activity
      ) : NetworkCallbackImpl(isShowLoading, activity) {


    @Throws(JSONException::class)
    override fun successAny(result: JSONObject) {
        super.successAny(result)
        // A missing or JSON-null qrcodeByte ends the call silently, with no lambda invoked.
        if (!result.isNull("qrcodeByte")){
            success(result.optString("qrcodeByte"))
        }

    }
}
