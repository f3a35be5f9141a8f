/*
 * Reduces an edit-check response to one string for the success lambda: empty when editing is
 * allowed, otherwise the server's message. The base successAny runs before the check.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import org.json.JSONObject

class NewGiftEditDetailCallback(private val presenter: ChildPresenter,
                                private val success: (String) -> Unit,
                                private val isShowDialog: Boolean,
                                showDialog: Boolean,
                                activity: Activity,
) : NetworkCallbackImpl(showDialog, activity) {
    override fun successAny(result: JSONObject) {
        super.successAny(result)
        // A missing or null isAllow counts as not allowed, the same as false; for example
        // {"isAllow":false,"message":"x"} delivers "x".
        if (result.isNull("isAllow")||!result.optBoolean("isAllow")){
            // optString returns an empty string when message is absent, so a refusal without a
            // message arrives as "" just like the allowed case.
            success.invoke(result.optString("message"))
        }else {
            success.invoke("")
        }
    }
}
