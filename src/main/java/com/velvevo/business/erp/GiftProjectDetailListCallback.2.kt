package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateEntity
import com.velvevo.pub.util.generateList
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import org.json.JSONObject

/**
 * The server may answer with an object or an array, so success takes Any? and gets a NewGiftBean
 * or a List<NewGiftBean>.
 */
class GiftProjectDetailListCallback(private val presenter: NewGiftPresenter,
                                    private val success: (Any?) -> Unit,
                                    private val isShowDialog: Boolean,
                                    showDialog: Boolean,
                                    activity: Activity)
    : NetworkCallbackImpl(showDialog, activity) {
    override fun successAny(result: JSONObject) {
        super.successAny(result)
        val type = object : TypeToken<NewGiftBean>() { }.type
        success(result.toString().generateEntity<NewGiftBean>(type))
    }

    override fun successArray(result: JSONArray) {
        super.successArray(result)
        // The anonymous TypeToken subclass keeps the List element type, which erasure would drop.
        val type = object : TypeToken<List<NewGiftBean>>() { }.type
        success(result.toString().generateList<NewGiftBean>(type))
    }
}
