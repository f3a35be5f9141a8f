/*
 * Parses the JSON object of an apply-result response into a MinApplyBean. The base success
 * handling runs first. Then the object's text and the type from MinAppApplyResultTypeToken go to
 * generateEntity, and the bean goes to onSuccess. Error responses are left entirely to the base
 * class.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateEntity
import org.json.JSONObject

class MinAppApplyResultCallback(private val presenter: MinAppPresenter,
                                private val onSuccess: (MinApplyBean) -> Unit,
                                private val isShowDialog: Boolean,
                                isCancelable: Boolean,
                                activity: Activity?) : NetworkCallbackImpl(isCancelable, activity) {
    override fun successAny(result: JSONObject) {
        super.successAny(result)
        val token = MinAppApplyResultTypeToken()
        val type = token.type
        val entity: MinApplyBean = generateEntity(result.toString(), type)
        onSuccess(entity)
    }
}
