/*
 * Parses a successful response into one ExternalBean and passes it to the caller's success
 * function, after the base class's own success handling.
 */
package com.velvevo.business.erp

import android.app.Activity

import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateEntity

import org.json.JSONObject

class GetExternalDetailCallback( private val presenter: PosCollectionPresenter,
                                 private val success:(ExternalBean) -> Unit,
                                 isShowDialog: Boolean,
                                 activity: Activity?
): NetworkCallbackImpl(isShowDialog, activity) {
    override fun successAny(result: JSONObject) {
        super.successAny(result)
        val type=ExternalBeanTypeToken().type
        // generateEntity parses from a string, so the JSON object is turned back into text first.
        success(result.toString().generateEntity(type))
    }
}
