/*
 * Handles a hang-up response by calling the success lambda only when the JSON status field is
 * present and equals 0. Any other status, or an exception while reading it, ends after the base
 * class handling with no callback.
 */
package com.velvevo.business.erp

import android.app.Activity

import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.LogUtil_d

import org.json.JSONObject

class PosHangUpCallback(
      private val presenter: PosCashPresenter
      , private val success: () -> Unit
      , private val isShowDialog : Boolean
      , showProgress: Boolean
      , activity: Activity
) : NetworkCallbackImpl(showProgress,activity) {
    override fun successAny(result: JSONObject) {
        super.successAny(result)
        LogUtil_d("posHangUp","=========successAny1:")
        try {
            if (!result.isNull("status") && result.optInt("status") == 0) {
                LogUtil_d("posHangUp","=========successAny2:")
                success.invoke()
            }
        }catch (e : Exception){  }
    }
}
