package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateEntity
import org.json.JSONObject

class GetPropertyCallback(
    private val presenter:DataPresenter,
    private val successCallback:(Any?)->Unit,
    private val isShowDialog: Boolean,
    isShowDialogAgain: Boolean,
    activity: Activity
): NetworkCallbackImpl(isShowDialogAgain,activity) {

    /**
     * Base handling runs first. The JSON object is then parsed into a PropertyBean and passed on
     * as Any?, so callers must cast it.
     */
    override fun successAny(result: JSONObject) {
        super.successAny(result)
        val type = GetPropertyTypeToken().type
        successCallback(result.toString().generateEntity<PropertyBean>(type))
    }

}
