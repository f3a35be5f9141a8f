/*
 * Handles a JSON-array response by converting its text with generateList and
 * GetPropertyDataTypeToken, then passing the List of PropertyBean to successCallback.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateList
import org.json.JSONArray

open class GetPropertyDataCallback(
    private val presenter: DataPresenter,
    private val successCallback:(List<PropertyBean>) -> Unit,
    isShowDialogAgain: Boolean,
    activity: Activity
): NetworkCallbackImpl(isShowDialogAgain,activity) {

    override fun successArray(result: JSONArray) {
        super.successArray(result)
        // A new token is made on each call, and its type keeps the List element type that erasure
        // would otherwise drop.
        val type = GetPropertyDataTypeToken().type
        successCallback(result.toString().generateList<PropertyBean>(type))
    }


}
