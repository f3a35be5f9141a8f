/*
 * Network callback for a request whose response body is not read. Its only job is to run the
 * caller's no-argument lambda after the base class has handled the response.
 */
package com.velvevo.business.erp

import android.app.Activity

import com.velvevo.http.NetworkCallbackImpl

import org.json.JSONException
import org.json.JSONObject

class CopyGiftProjectCallback(
    private val presenter: ChildPresenter,
    private val success: () -> Unit,
    private val isShowDialog : Boolean,
           isShowLoading: Boolean,
    activity: Activity
      ) : NetworkCallbackImpl(isShowLoading, activity) {


    @Throws(JSONException::class)
    override fun successAny(result: JSONObject) {
        super.successAny(result)
        success.invoke()
    }

    /**
     * This path also ends in the same lambda, so the caller is signalled whichever success
     * override is invoked.
     */
    override fun success() {
        super.success()
        success.invoke()
    }
}
