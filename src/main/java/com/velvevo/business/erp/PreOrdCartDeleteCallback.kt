/*
 * After a cart delete succeeds, runs the caller's onSuccess and then broadcasts
 * change_order_pre_cart with the response's totalCount.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.notifyReceivers
import org.json.JSONObject

class PreOrdCartDeleteCallback internal constructor(private val presenter: PreOrderPresenter,
                                       private val onSuccess: () -> Unit,
                                       showDialog: Boolean,
                                       activity: Activity) :
        NetworkCallbackImpl(showDialog, activity) {
    /**
     * getString, unlike optString, throws JSONException when totalCount is missing, and by then
     * onSuccess has already run.
     */
    override fun successAny(result: JSONObject) {
        super.successAny(result)
        onSuccess()
        "change_order_pre_cart".notifyReceivers(result = result.getString("totalCount"))
    }
}
