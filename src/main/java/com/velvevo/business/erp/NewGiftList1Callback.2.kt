package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateList
import com.google.gson.reflect.TypeToken
import org.json.JSONArray

/**
 * Handles only array responses, parsed into a list of JdTraceBean.
 */
class NewGiftList1Callback(private val presenter: NewGiftPresenter,
                           private val success: (List<JdTraceBean>) -> Unit,
                           private val isShowDialog: Boolean,
                           showDialog: Boolean,
                           activity: Activity)
    : NetworkCallbackImpl(showDialog, activity) {
    override fun successArray(result: JSONArray) {
        super.successArray(result)
        // The TypeToken keeps the JdTraceBean element type at runtime.
        val type = object : TypeToken<List<JdTraceBean>>() { }.type
        success(result.toString().generateList<JdTraceBean>(type))
    }
}
