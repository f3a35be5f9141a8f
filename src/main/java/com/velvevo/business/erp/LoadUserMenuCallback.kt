/*
 * Handles a reply whose body is a JSON array. On success it turns the array into a list of
 * UserMenuBean and passes the list to success. On an error reply it runs the base handling and
 * then calls failure.
 */
package com.velvevo.business.erp

import android.app.Activity

import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateEntity

import org.json.JSONArray
import org.json.JSONObject

class LoadUserMenuCallback(private val presenter: BeAllPresenter, private val success: (List<UserMenuBean>) -> Unit,
                           private val failure: () -> Unit, showLoading: Boolean, activity: Activity)
    : NetworkCallbackImpl(showLoading, activity) {

    override fun successArray(result: JSONArray) {
        super.successArray(result)
        val type = UserMenuListTypeToken().type
        // The array is turned back into text and parsed against UserMenuListTypeToken's
        // List<UserMenuBean> type, because Gson needs a token to keep a generic list's element
        // type.
        success(result.toString().generateEntity(type))
    }

    override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
        super.successError(result, errorMsg, status)
        failure()
    }

}
