package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import org.json.JSONObject

internal class SaveReturnOrderCallback constructor(
        private val presenter: MinAppPresenter,
        private val success: (String) -> Unit,
        private val isShowDialog: Boolean,
        showDialog: Boolean,
        activity: Activity)
    : NetworkCallbackImpl(showDialog, activity) {

    /**
     * A body-less success carries no id, so the handler receives an empty string.
     */
    override fun success() {
        super.success()
        success.invoke("")
    }

    /**
     * If "returnId" is absent or null, the handler is not called at all.
     */
    override fun successAny(result: JSONObject) {
        super.successAny(result)
        if (!result.isNull("returnId")) {
            val returnCode = result.optString("returnId")
            success.invoke(returnCode)
        }
    }
}
