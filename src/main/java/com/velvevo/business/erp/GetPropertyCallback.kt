/*
 * Receives a successful JSON-object response, passes its text and the Type from
 * GetPropertySuccessAnyType to generateEntity, and gives the resulting PageBean of PropertyBean to
 * successCallback.
 */
package com.velvevo.business.erp

import com.erp.aiqin.aiqin.activity.bean.PageBean
import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateEntity
import org.json.JSONObject

open class GetPropertyCallback(
    private val presenter:DataPresenter,
    private val successCallback:(PageBean<PropertyBean>) -> Unit,
    private val isShowDialog: Boolean,
    isShowDialogAgain: Boolean,
    activity: Activity
): NetworkCallbackImpl(isShowDialogAgain,activity) {

    override fun successAny(result: JSONObject) {
        // The base handling runs first, so it is done before successCallback gets the page.
        super.successAny(result)
        val type = GetPropertySuccessAnyType().type
        successCallback(result.toString().generateEntity<PageBean<PropertyBean>>(type))
    }

}
