/*
 * Handles a JSON-object response: the object's text and the GetSaleSnalyzeDetailTypeToken type go
 * to generateEntity, and the single SaleInfoBean it returns goes to successCallback.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateEntity
import org.json.JSONObject

open class GetSaleSnalyzeDetailCallback(
    private val presenter: DataPresenter,
    private val successCallback:(SaleInfoBean) -> Unit,
    private val isShowDialog: Boolean,
    isShowDialogAgain: Boolean,
    activity: Activity
): NetworkCallbackImpl(isShowDialogAgain,activity) {

    override fun successAny(result: JSONObject) {
        // Base object handling runs before the detail entity is built.
        super.successAny(result)
        val type = GetSaleSnalyzeDetailTypeToken().type
        successCallback(result.toString().generateEntity<SaleInfoBean>(type))
    }

}
