/*
 * Delivers NewGiftBean results as a list whether the server answers with a JSON object or a JSON
 * array, so callers handle one shape. Each override runs the base handling first, then parses and
 * invokes the same success lambda.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateEntity
import com.velvevo.pub.util.generateList
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import org.json.JSONObject

class GiftProjectDetailListCallback(private val presenter: ChildPresenter,
                                    private val success: (List<NewGiftBean>) -> Unit,
                                    private val isShowDialog: Boolean,
                                    showDialog: Boolean, activity: Activity) : NetworkCallbackImpl(showDialog, activity) {
    override fun successAny(result: JSONObject) {
        super.successAny(result)
        val type=object : TypeToken<NewGiftBean?>(){}.type
        // An object response is wrapped as a one-element list; for example {"id":…} reaches
        // success as a list of size 1.
        success.invoke(listOf<NewGiftBean>(result.toString().generateEntity(type)))
    }
    override fun successArray(result: JSONArray) {
        super.successArray(result)
        // Array responses use a list TypeToken and generateList, so a three-element array becomes
        // a list of three beans.
        val type=object : TypeToken<List<NewGiftBean?>?>(){}.type
        success.invoke(result.toString().generateList(type))
    }
}
