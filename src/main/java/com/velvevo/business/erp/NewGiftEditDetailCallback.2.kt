package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import org.json.JSONObject

/**
 * Reports whether a gift may be edited as a message string.
 */
class NewGiftEditDetailCallback(private val presenter: NewGiftPresenter,
                                private val success: (String) -> Unit,
                                private val isShowDialog: Boolean,
                                showDialog: Boolean,
                                activity: Activity)
    : NetworkCallbackImpl(showDialog, activity) {

    override fun successAny(result: JSONObject) {
        super.successAny(result)
        // An empty message means editing is allowed
        if (result.isNull("isAllow") || !result.optBoolean("isAllow")) {
            success(result.optString("message"))
        } else {
            success("")
        }
    }
}
