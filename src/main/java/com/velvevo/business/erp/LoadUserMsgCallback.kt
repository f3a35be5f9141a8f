/*
 * Handles a JSON object reply. After the base success handling it logs the raw result, parses it
 * into a UserMsgBean and hands that to success. Error and failure replies get only the inherited
 * handling.
 */
package com.velvevo.business.erp

import android.app.Activity
import android.util.Log

import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateEntity

import org.json.JSONObject

class LoadUserMsgCallback(private val presenter: BeAllPresenter, private val success: (UserMsgBean) -> Unit,
                          private val isShowDialog: Boolean, showLoading: Boolean, activity: Activity)
        : NetworkCallbackImpl(showLoading, activity) {

    override fun successAny(result: JSONObject) {
        super.successAny(result)
        Log.d("loadUserMsg", "====result:" + result)
        val type = UserMsgTypeToken().type
        success(result.toString().generateEntity(type))
    }

}
