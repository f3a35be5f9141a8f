/*
 * Turns the whole server object into a returnInfoBean and hands it to the success lambda after the
 * base handling. The JSON object is converted back to a string so that generateEntity can
 * deserialize it with the Gson type from ReturnDetailTypeToken.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateEntity
import org.json.JSONObject

internal class ReturnDetailCallback constructor(
        private val presenter: MinAppPresenter,
        private val success: (returnInfoBean) -> Unit,
        private val isShowDialog: Boolean,
        showDialog: Boolean,
        activity: Activity)
    : NetworkCallbackImpl(showDialog, activity) {

    override fun successAny(result: JSONObject) {
        super.successAny(result)
        val typeToken = ReturnDetailTypeToken().type
        // The entire response object is mapped, not a nested field.
        success.invoke(generateEntity(result.toString(), typeToken))
    }
}
