/*
 * Parses array responses into a JdTraceBean list for the success lambda. Only successArray is
 * overridden here, so this class invokes success only for array results.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateList
import com.google.gson.reflect.TypeToken
import org.json.JSONArray

class NewGiftList1Callback (private val presenter: ChildPresenter, private val success:(List<JdTraceBean>) -> Unit, private val isShowDialog:Boolean, showDialog:Boolean, activity:Activity):
    NetworkCallbackImpl(showDialog, activity){

    override fun successArray(result: JSONArray) {
        super.successArray(result)
        // A list TypeToken keeps the JdTraceBean element type for generateList.
        val type = object :TypeToken<List<JdTraceBean?>?>(){}.type
        success.invoke(result.toString().generateList(type))
    }
}
