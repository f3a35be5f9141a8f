/*
 * Network callback that calls the no-argument success action once the base class has processed a
 * reply, on both the JSON path through successAny and the bodiless success path.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import org.json.JSONObject

class NewGiftPresenterCreateGiftProjectCallback internal constructor(
        private val presenter: NewGiftPresenter,
        private val successCallback: () -> Unit,
        private val isShowDialog: Boolean,


        showDialog: Boolean, activity: Activity)
    : NetworkCallbackImpl(showDialog, activity) {
    override fun successAny(result: JSONObject) {
        super.successAny(result)
        successCallback.invoke()
    }

    /**
     * This covers replies carrying no JSON, so the action is not skipped.
     */
    override fun success() {
        super.success()
        successCallback.invoke()
    }
}
