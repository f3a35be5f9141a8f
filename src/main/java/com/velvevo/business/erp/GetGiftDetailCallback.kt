/*
 * Parses a successful response into a single NewGiftBean and passes it to the caller's lambda,
 * after the base class's successAny.
 */
package com.velvevo.business.erp

import android.app.Activity

import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateEntity

import java.lang.reflect.Type

import org.json.JSONException
import org.json.JSONObject

class GetGiftDetailCallback(
    private val presenter: ChildPresenter,
    private val success: (NewGiftBean) -> Unit,
    private val isShowDialog : Boolean,
           isShowLoading: Boolean,
    activity: Activity
      ) : NetworkCallbackImpl(isShowLoading, activity) {


    @Throws(JSONException::class)
    override fun successAny(result: JSONObject) {
        super.successAny(result)
        // GiftDetailType is a type token for NewGiftBean, so the whole result object maps onto one
        // bean.
        val type: Type = GiftDetailType().type
        success(generateEntity(result.toString(),type))

    }

}
